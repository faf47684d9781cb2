/*
 * Declares the product lookup endpoints as a Retrofit interface that returns RxJava Observables.
 * Info requests come in a short form and a full form. Each form also has a variant that adds
 * client_id and client_token on the same path.
 */
package ru.norrilia.app.korablikandroid.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.ProductListResponse;
import ru.norrilia.app.korablikandroid.data.response.RemainStatusResponse;

public interface ProductApi {

    @GET("get_products_by_group_id")
    Observable<DataWithErrorResponse<ProductListResponse>> getProductsByGroupId(@Query("token") String accessToken, @QueryMap Map<String, String> parameters);

    /**
     * Retrofit repeats a List query parameter once per element, so ids ["12", "34"] are sent as
     * product_ids[]=12 and product_ids[]=34. An empty list sends no ids at all.
     */
    @GET("get_products_info_short")
    Observable<DataWithErrorResponse<List<Product>>> getProductsInfoShort(@Query("token") String accessToken, @Query("city_id") int cityId, @Query("product_ids[]") List<String> productIds);

    @GET("get_products_info")
    Observable<DataWithErrorResponse<List<Product>>> getProductsInfo(@Query("token") String accessToken, @Query("city_id") int cityId, @Query("product_ids[]") List<String> productIds);

    @GET("get_products_info")
    Observable<DataWithErrorResponse<List<Product>>> getProductsInfoForClient(@Query("token") String accessToken, @Query("city_id") int cityId,
                                                                @Query("client_id") int clientId, @Query("client_token") String clientToken, @Query("product_ids[]") List<String> productIds);

    @GET("get_products_info_short")
    Observable<DataWithErrorResponse<List<Product>>> getProductsInfoShortForClient(@Query("token") String accessToken, @Query("city_id") int cityId,
                                                                     @Query("client_id") int clientId, @Query("client_token") String clientToken, @Query("product_ids[]") List<String> productIds);

    /**
     * Both maps become query parameters next to the token. The Integer values of productsMap are
     * converted to strings, so an entry {p1: 2} adds p1=2.
     */
    @GET("get_remains_status")
    Observable<DataWithErrorResponse<RemainStatusResponse>> getRemainsStatus(@Query("token") String accessToken, @QueryMap Map<String, String> params, @QueryMap Map<String, Integer> productsMap);

}
