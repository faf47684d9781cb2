package ru.norrilia.app.korablikandroid.api;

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

/**
 * Retrofit definitions for basket endpoints. The access token always goes in the query; POST
 * bodies are form-encoded.
 */
public interface BasketApi {

    /**
     * Merges the current basket with the new one for the given client token.
     */
    @POST("merge_baskets")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<MergeBasketsResponse>> mergeBaskets(@Query("token") String accessToken, @retrofit2.http.Field("client_token") String clientToken
            , @retrofit2.http.Field("current_basket_token") String currentBasketToken, @retrofit2.http.Field("new_basket_token") String newBasketToken);

    @POST("basket_add_products_list")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<BasketAddProductList>> addProductsList(@Query("token") String accessToken, @retrofit2.http.FieldMap Map<String, String> parameters);

    @retrofit2.http.GET("get_basket")
    io.reactivex.Observable<DataWithErrorResponse<BasketData>> getBasket(@Query("token") String accessToken, @Query("basket_token") String basketToken);

    @POST("basket_add_product")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<BasketAddProduct>> addProduct(@Query("token") String accessToken, @retrofit2.http.FieldMap Map<String, String> parameters);

    @POST("basket_remove_product")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<StatusResponse>> removeProduct(@Query("token") String accessToken, @retrofit2.http.Field("basket_token") String basketToken, @retrofit2.http.Field("offer_id") int offerId);

    @POST("update_basket")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<StatusResponse>> updateBasket(@Query("token") String accessToken, @retrofit2.http.FieldMap Map<String, String> parameters);

    @POST("clear_basket")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<StatusResponse>> clearBasket(@Query("token") String accessToken, @retrofit2.http.Field("basket_token") String basketToken);

    @POST("get_remains_status_by_basket_token")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<List<StorePickup>>> getRemainsStatusByBasket(@Query("token") String accessToken,@retrofit2.http.Field("basket_token") String basketToken);

    /**
     * Same endpoint as getRemainsStatusByBasket, with city_id added to limit results to one city.
     */
    @POST("get_remains_status_by_basket_token")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<List<StorePickup>>> getRemainsStatusByCity(@Query("token") String accessToken,@retrofit2.http.Field("basket_token") String basketToken, @retrofit2.http.Field("city_id") int cityId);

    @POST("add_promocode")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<StatusResponse>> addPromocode(@Query("token") String accessToken, @retrofit2.http.Field("basket_token") String basketToken, @retrofit2.http.Field("promocode") String promocode);

    @POST("delete_promocode")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<StatusResponse>> deletePromocode(@Query("token") String accessToken, @retrofit2.http.Field("basket_token") String basketToken, @retrofit2.http.Field("promocode") String promocode);

    @POST("basket_add_bonus_card")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<StatusResponse>> addBonusCard(@Query("token") String accessToken, @retrofit2.http.FieldMap Map<String, String> parameters);

    @POST("basket_remove_bonus_card")
    @retrofit2.http.FormUrlEncoded
    io.reactivex.Observable<DataWithErrorResponse<StatusResponse>> removeBonusCard(@Query("token") String accessToken, @retrofit2.http.FieldMap Map<String, String> parameters);
}
