package ru.norrilia.app.korablikandroid.api;

import j.b0.o;
import j.b0.t;

import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.FavouritesListResponse;

/**
 * Favourites endpoints; every call needs the client id and client token.
 */
public interface FavouritesApi {

    @o("delete_favorite")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse> deleteFavourite(@t("token") String accessToken, @j.b0.c_2("client_id") String userId,
                                                                       @j.b0.c_2("client_token") String clientToken, @j.b0.c_2("offer_id") String cardId);
    @o("add_favorite")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse> addFavourite(@t("token") String accessToken, @j.b0.c_2("client_id") String userId,
                                                                 @j.b0.c_2("client_token") String clientToken, @j.b0.c_2("offer_id") String cardId);

    @j.b0.f_2("get_favorites")
    f.e.o<DataWithErrorResponse<FavouritesListResponse>> getFavourites(@t("token") String accessToken, @t("client_id") String userId,
                                                                     @t("client_token") String clientToken);
}
