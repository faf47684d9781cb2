package ru.norrilia.app.korablikandroid.api;

import j.b0.o;
import j.b0.t;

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
    @o("merge_baskets")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<MergeBasketsResponse>> mergeBaskets(@t("token") String accessToken, @j.b0.c_2("client_token") String clientToken
            , @j.b0.c_2("current_basket_token") String currentBasketToken, @j.b0.c_2("new_basket_token") String newBasketToken);

    @o("basket_add_products_list")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<BasketAddProductList>> addProductsList(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    @j.b0.f_2("get_basket")
    f.e.o<DataWithErrorResponse<BasketData>> getBasket(@t("token") String accessToken, @t("basket_token") String basketToken);

    @o("basket_add_product")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<BasketAddProduct>> addProduct(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    @o("basket_remove_product")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> removeProduct(@t("token") String accessToken, @j.b0.c_2("basket_token") String basketToken, @j.b0.c_2("offer_id") int offerId);

    @o("update_basket")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> updateBasket(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    @o("clear_basket")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> clearBasket(@t("token") String accessToken, @j.b0.c_2("basket_token") String basketToken);

    @o("get_remains_status_by_basket_token")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<List<StorePickup>>> getRemainsStatusByBasket(@t("token") String accessToken,@j.b0.c_2("basket_token") String basketToken);

    /**
     * Same endpoint as getRemainsStatusByBasket, with city_id added to limit results to one city.
     */
    @o("get_remains_status_by_basket_token")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<List<StorePickup>>> getRemainsStatusByCity(@t("token") String accessToken,@j.b0.c_2("basket_token") String basketToken, @j.b0.c_2("city_id") int cityId);

    @o("add_promocode")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> addPromocode(@t("token") String accessToken, @j.b0.c_2("basket_token") String basketToken, @j.b0.c_2("promocode") String promocode);

    @o("delete_promocode")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> deletePromocode(@t("token") String accessToken, @j.b0.c_2("basket_token") String basketToken, @j.b0.c_2("promocode") String promocode);

    @o("basket_add_bonus_card")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> addBonusCard(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);

    @o("basket_remove_bonus_card")
    @j.b0.e_2
    f.e.o<DataWithErrorResponse<StatusResponse>> removeBonusCard(@t("token") String accessToken, @j.b0.d_2 Map<String, String> parameters);
}
