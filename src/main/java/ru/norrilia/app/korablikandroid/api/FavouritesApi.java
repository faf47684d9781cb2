package ru.norrilia.app.korablikandroid.api;

import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.FavouritesListResponse;

/**
 * Favourites endpoints; every call needs the client id and client token.
 */
public interface FavouritesApi {

    @POST("delete_favorite")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse> deleteFavourite(@Query("token") String accessToken, @retrofit2.http.Field("client_id") String userId,
                                                                       @retrofit2.http.Field("client_token") String clientToken, @retrofit2.http.Field("offer_id") String cardId);
    @POST("add_favorite")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse> addFavourite(@Query("token") String accessToken, @retrofit2.http.Field("client_id") String userId,
                                                                 @retrofit2.http.Field("client_token") String clientToken, @retrofit2.http.Field("offer_id") String cardId);

    @retrofit2.http.GET("get_favorites")
    io.reactivex.Observable<DataWithErrorResponse<FavouritesListResponse>> getFavourites(@Query("token") String accessToken, @Query("client_id") String userId,
                                                                     @Query("client_token") String clientToken);
}
