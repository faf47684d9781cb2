/*
 * Declares the favourites endpoints as a Retrofit interface. Add and delete post the client id,
 * client token and offer id as form fields, while the list is fetched by sending the same client
 * id and token in the query string.
 */
package ru.norrilia.app.korablikandroid.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.FavouritesListResponse;

public interface FavouritesApi {

    /**
     * Returns a raw DataWithErrorResponse, so any payload is untyped. The argument named cardId is
     * sent as offer_id.
     */
    @POST("delete_favorite")
    @FormUrlEncoded
    Observable<DataWithErrorResponse> deleteFavourite(@Query("token") String accessToken, @Field("client_id") String userId,
                                                                       @Field("client_token") String clientToken, @Field("offer_id") String cardId);
    @POST("add_favorite")
    @FormUrlEncoded
    Observable<DataWithErrorResponse> addFavourite(@Query("token") String accessToken, @Field("client_id") String userId,
                                                                 @Field("client_token") String clientToken, @Field("offer_id") String cardId);

    @GET("get_favorites")
    Observable<DataWithErrorResponse<FavouritesListResponse>> getFavourites(@Query("token") String accessToken, @Query("client_id") String userId,
                                                                     @Query("client_token") String clientToken);
}
