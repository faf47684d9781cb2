package ru.norrilia.app.korablikandroid.api;

import f.e.o;

import j.b0.t;
import j.b0.u;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.ProductListResponse;
import ru.norrilia.app.korablikandroid.data.response.RemainStatusResponse;

/**
 * Retrofit definitions for product endpoints.
 */
public interface ProductApi {

    @j.b0.f_2("get_products_by_group_id")
    o<DataWithErrorResponse<ProductListResponse>> getProductsByGroupId(@t("token") String accessToken, @u Map<String, String> parameters);

    @j.b0.f_2("get_products_info_short")
    o<DataWithErrorResponse<List<Product>>> getProductsInfoShort(@t("token") String accessToken, @t("city_id") int cityId, @t("product_ids[]") List<String> productIds);

    @j.b0.f_2("get_products_info")
    o<DataWithErrorResponse<List<Product>>> getProductsInfo(@t("token") String accessToken, @t("city_id") int cityId, @t("product_ids[]") List<String> productIds);

    /**
     * Same endpoint as getProductsInfo, also sending client id and token.
     */
    @j.b0.f_2("get_products_info")
    o<DataWithErrorResponse<List<Product>>> getProductsInfoForClient(@t("token") String accessToken, @t("city_id") int cityId,
                                                                @t("client_id") int clientId, @t("client_token") String clientToken, @t("product_ids[]") List<String> productIds);

    @j.b0.f_2("get_products_info_short")
    o<DataWithErrorResponse<List<Product>>> getProductsInfoShortForClient(@t("token") String accessToken, @t("city_id") int cityId,
                                                                     @t("client_id") int clientId, @t("client_token") String clientToken, @t("product_ids[]") List<String> productIds);

    @j.b0.f_2("get_remains_status")
    o<DataWithErrorResponse<RemainStatusResponse>> getRemainsStatus(@t("token") String accessToken, @u Map<String, String> params, @u Map<String, Integer> productsMap);

}
