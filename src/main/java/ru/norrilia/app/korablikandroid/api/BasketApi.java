/*
 * Declares the basket endpoints as a Retrofit interface that returns RxJava Observables, so no
 * request is sent until something subscribes. Every method sends the access token as the token
 * query parameter, even on POST. Every method except getBasket sends its other arguments as a
 * form-encoded body. Each response wraps the endpoint's payload in DataWithErrorResponse.
 */
package ru.norrilia.app.korablikandroid.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.BasketAddProductList;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.StorePickup;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.MergeBasketsResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;

public interface BasketApi {

    /**
     * Sends the client token together with two basket tokens, the current one and the new one.
     */
    @POST("merge_baskets")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<MergeBasketsResponse>> mergeBaskets(@Query("token") String accessToken, @Field("client_token") String clientToken
            , @Field("current_basket_token") String currentBasketToken, @Field("new_basket_token") String newBasketToken);

    /**
     * The caller builds every form field in the map. Retrofit rejects a null key or value in a
     * FieldMap, so leave unset options out of the map instead of mapping them to null.
     */
    @POST("basket_add_products_list")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<BasketAddProductList>> addProductsList(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    /**
     * This is the only GET here, so both tokens go in the query string. Retrofit drops a query
     * parameter whose value is null.
     */
    @GET("get_basket")
    Observable<DataWithErrorResponse<BasketData>> getBasket(@Query("token") String accessToken, @Query("basket_token") String basketToken);

    /**
     * Follows the same form-map rule as addProductsList, but returns a single BasketAddProduct
     * payload.
     */
    @POST("basket_add_product")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<BasketAddProduct>> addProduct(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    @POST("basket_remove_product")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> removeProduct(@Query("token") String accessToken, @Field("basket_token") String basketToken, @Field("offer_id") int offerId);

    @POST("update_basket")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> updateBasket(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    @POST("clear_basket")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> clearBasket(@Query("token") String accessToken, @Field("basket_token") String basketToken);

    /**
     * Posts to the same path as getRemainsStatusByCity but sends no city_id field.
     */
    @POST("get_remains_status_by_basket_token")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<List<StorePickup>>> getRemainsStatusByBasket(@Query("token") String accessToken,@Field("basket_token") String basketToken);

    /**
     * Uses the same path as getRemainsStatusByBasket and adds an int city_id form field.
     */
    @POST("get_remains_status_by_basket_token")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<List<StorePickup>>> getRemainsStatusByCity(@Query("token") String accessToken,@Field("basket_token") String basketToken, @Field("city_id") int cityId);

    /**
     * addPromocode and deletePromocode take the same three arguments and differ only in their
     * path.
     */
    @POST("add_promocode")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> addPromocode(@Query("token") String accessToken, @Field("basket_token") String basketToken, @Field("promocode") String promocode);

    @POST("delete_promocode")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> deletePromocode(@Query("token") String accessToken, @Field("basket_token") String basketToken, @Field("promocode") String promocode);

    @POST("basket_add_bonus_card")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> addBonusCard(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);

    @POST("basket_remove_bonus_card")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> removeBonusCard(@Query("token") String accessToken, @FieldMap Map<String, String> parameters);
}
