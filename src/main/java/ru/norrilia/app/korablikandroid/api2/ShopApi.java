/*
 * Sends shop-side catalogue requests through the Retrofit CommonApi interface: address
 * suggestions, banners, FAQs, brands, cities, delivery rules, stores, URL info and search
 * suggestions. Each method builds its query values, wraps the call with ApiClient.applySchedulers
 * and subscribes the caller's BaseSubscriber, which receives the result or the error. Optional
 * fields go through ApiHelper helpers instead of plain map puts, and two methods read
 * remote-config flags to change what is sent. The interface proxy is created once per ShopApi from
 * the shared Retrofit instance.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.CommonApi;
import ru.norrilia.app.korablikandroid.data.Banner;
import ru.norrilia.app.korablikandroid.data.Brand;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.QuestionAnswer;
import ru.norrilia.app.korablikandroid.data.QuestionAnswerBonusProgram;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.UrlInfo;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.BrandListResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DeliveryRulesResponse;
import ru.norrilia.app.korablikandroid.data.response.SearchSuggestResponse;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class ShopApi {

    /**
     * Proxy created in the constructor and used by every request method.
     */
    private CommonApi api;

    public ShopApi() {
        this.api = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
    }

    public void searchAddress(String query, int cityId, BaseSubscriber<DataWithErrorResponse<List<AddressResponse>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "query", query);
        ApiHelper.putIfPositive(map, "city_id", cityId);
        ApiClient.applySchedulers(api.getAddressSuggests("YOUR_API_KEY", map)).subscribe(callback);
    }

    public void getBanners(String position, BaseSubscriber<DataWithErrorResponse<List<Banner>>> callback) {
        // A non-empty position asks for that position's banners; otherwise all mobile banners are
        // requested.
        ApiClient.applySchedulers(CommonUtils.isNotEmpty(position) ?
                api.getMobileBanners("YOUR_API_KEY", position) : api.getAllMobileBanners("YOUR_API_KEY")).subscribe(callback);
    }

    public void getBonusPrograms(BaseSubscriber<DataWithErrorResponse<List<QuestionAnswerBonusProgram>>> callback) {
        ApiClient.applySchedulers(api.getBonusProgramFaq("YOUR_API_KEY")).subscribe(callback);
    }

    public void getBrands(String name, int offset, int limit,
                          BaseSubscriber<DataWithErrorResponse<BrandListResponse>> callback) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "brand_name", name);
        // Offset and limit are always sent as decimal strings, unlike the optional brand name.
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        ApiClient.applySchedulers(api.getBrands("YOUR_API_KEY", map)).subscribe(callback);
    }

    public void getBrandList(BaseSubscriber<DataWithErrorResponse<List<Brand>>> callback) {
        ApiClient.applySchedulers(api.getBrandsZone("YOUR_API_KEY")).subscribe(callback);
    }

    public void getCities(int regionId, String coordLat, String coordLng, int cityId, String name, boolean withStores,
                          boolean withPickupPoints, int from, int count, boolean hasActiveCourierProducts,
                          BaseSubscriber<DataWithErrorResponse<List<City>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfPositive(map, "region_id", regionId);
        ApiHelper.putIfNotEmpty(map, "coord_lat", coordLat);
        ApiHelper.putIfNotEmpty(map, "coord_lon", coordLng);
        ApiHelper.putIfPositive(map, "city_id", cityId);
        ApiHelper.putIfNotEmpty(map, "name", name);
        // The remote-config check below can also set shops; put then overwrites the key with the
        // same value.
        if (withStores) ApiHelper.putIfNotEmpty(map, "shops", "true");
        if (withPickupPoints) ApiHelper.putIfNotEmpty(map, "pvz", "true");
        // Offset is sent only when a positive count is given, so paging needs a count.
        if (count > 0) map.put("offset", from + "");
        if (hasActiveCourierProducts) map.put("delivery_available", "true");
        // Without delivery enabled in the remote config only cities with shops are requested
        if (!App.getRemoteConfig().getBoolean("delivery")) {
            map.put("shops", "true");
        }
        ApiHelper.putIfPositive(map, "limit", count);
        ApiClient.applySchedulers(api.getCities("YOUR_API_KEY", map)).subscribe(callback);
    }

    public void getDeliveryRules(int cityId,
                                 BaseSubscriber<DataWithErrorResponse<DeliveryRulesResponse>> callback) {
        ApiClient.applySchedulers(api.getDeliveryRules("YOUR_API_KEY", cityId)).subscribe(callback);
    }

    public void getQuestionAnswers(BaseSubscriber<DataWithErrorResponse<List<QuestionAnswer>>> callback) {
        ApiClient.applySchedulers(api.getFaq("YOUR_API_KEY")).subscribe(callback);
    }

    /**
     * getAllStores passes 0 here for the city id.
     */
    public void getStores(int cityId,  BaseSubscriber<DataWithErrorResponse<List<Store>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfPositive(map, "city_id", cityId);
        ApiClient.applySchedulers(api.getStores("YOUR_API_KEY", map)).subscribe(callback);
    }

    public void getAllStores(BaseSubscriber<DataWithErrorResponse<List<Store>>> callback) {
        getStores(0, callback);
    }

    public void getUrlInfo(String url, BaseSubscriber<DataWithErrorResponse<UrlInfo>> callback) {
        ApiClient.applySchedulers(api.getUrlInfo("YOUR_API_KEY", url)).subscribe(callback);
    }

    public void searchSuggest(String searchString, int cityId, int storeId,
                              BaseSubscriber<DataWithErrorResponse<SearchSuggestResponse>> callback) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "search_query", searchString);
        ApiHelper.putIfPositive(map, "city_id", cityId);
        ApiHelper.putIfPositive(map, "store_id", storeId);
        // Unlike the other requests in this class, the suggest query also carries the client
        // credentials that ApiHelper adds to the map.
        ApiHelper.addClientCredentials(map);
        ApiClient.applySchedulers(api.searchSuggest("YOUR_API_KEY", map)).subscribe(callback);
    }

    public void searchProductsInCity(String searchString,
                              BaseSubscriber<DataWithErrorResponse<SearchSuggestResponse>> callback) {
        int cityId = App.getAppState().getAppSettings().getCityId();
        // The saved city filters the search only while the product_search_city_filtration flag is
        // on; otherwise 0 is passed, and the store id is always 0.
        searchSuggest(searchString, App.getRemoteConfig().getBoolean("product_search_city_filtration") ? cityId : 0, 0, callback);
    }
}
