/*
 * Wraps the product endpoints. getProducts and getProductsByStoreIds are thin fronts over
 * getFilteredProducts and getProductList. The lookups by id pick either a client endpoint or an
 * anonymous one, depending on whether settings hold a user id and token. Each method subscribes
 * the caller's subscriber to the call wrapped by ApiClient.applySchedulers.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.ProductListResponse;
import ru.norrilia.app.korablikandroid.data.response.RemainStatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class ProductApi {

    private ru.norrilia.app.korablikandroid.api.ProductApi productService = ApiClient.getInstance().getRetrofit()
            .create(ru.norrilia.app.korablikandroid.api.ProductApi.class);

    public void getRemainStatus(int cityId, List<String> resultIds, List<Integer> storeIds,
            BaseSubscriber<DataWithErrorResponse<RemainStatusResponse>> subscriber) {
        // City and offer entries go into separate maps with different value types, matching the
        // two map parameters of getRemainsStatus.
        HashMap<String, String> _cityId = new HashMap<>();
        HashMap<String, Integer> arrayValues = new HashMap<>();
        ApiHelper.putIfPositive(_cityId, "city_id", cityId);
        // The raw casts require both lists to be ArrayList instances or null; any other List
        // implementation throws ClassCastException here, before any request is made.
        ApiHelper.putIndexedEntries("offers_info", arrayValues, (ArrayList) resultIds, (ArrayList) storeIds);

        ApiClient.applySchedulers(productService.getRemainsStatus("YOUR_API_KEY", _cityId, arrayValues)).subscribe(subscriber);
    }

    public void getProducts(String groupType, int grouping, String sortType, int cityId, List<Integer> storeIds,
            int offset, int limit, BaseSubscriber<DataWithErrorResponse<ProductListResponse>> subscriber) {
        // An empty search, category 0 and null filters make this a plain group listing.
        getFilteredProducts("", groupType, grouping, sortType, cityId, storeIds, offset, limit, 0, null, subscriber);
    }

    public void getFilteredProducts(String searchQuery, String groupType, int grouping, String sortType, int cityId,
            List<Integer> storeIds, int offset, int limit, int catId, HashMap<String, String> filtersMap,
            BaseSubscriber<DataWithErrorResponse<ProductListResponse>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "search_query", searchQuery);
        ApiHelper.putIfNotEmpty(map, "group_type", groupType);
        ApiHelper.putIfPositive(map, "group_id", grouping);
        ApiHelper.putIfPositive(map, "cat_id", catId);
        ApiHelper.putIfNotEmpty(map, "sort", sortType);
        // Offset is always sent, even when it is 0, so the first page is requested explicitly.
        map.put("offset", offset + "");
        ApiHelper.putIfPositive(map, "limit", limit);

        // Store ids take the place of the city: [12, 40] gives store_id[0] = 12 and store_id[1] =
        // 40 with no city_id. City_id is tried only when the list is null or empty.
        if (storeIds != null && storeIds.size() > 0) {
            for (int i = 0; i < storeIds.size(); i++) {
                map.put("store_id[" + i + "]", storeIds.get(i) + "");
            }
        } else {
            ApiHelper.putIfPositive(map, "city_id", cityId);
        }
        ApiHelper.addClientCredentials(map);

        // putAll runs last, so a filter entry with the same key as any entry set above replaces
        // it.
        if (filtersMap != null && !filtersMap.isEmpty()) {
            map.putAll(filtersMap);
        }

        ApiClient.applySchedulers(productService.getProductsByGroupId("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    public void getProductsByIds(List<String> ids, int cityId,
            BaseSubscriber<DataWithErrorResponse<List<Product>>> subscriber) {
        // These locals hold the stored user id and token. The client endpoint is used only when
        // the id is non-zero and the token non-empty; otherwise the anonymous endpoint gets just
        // the city and the ids.
        int regionId = App.getAppState().getAppSettings().getUserId();
        String regionCode = App.getAppState().getAppSettings().getUserToken();

        if (regionId != 0 && CommonUtils.isNotEmpty(regionCode)) {
            ApiClient.applySchedulers(productService.getProductsInfoForClient("YOUR_API_KEY", cityId, regionId, regionCode, ids))
                    .subscribe(subscriber);
        } else {
            ApiClient.applySchedulers(productService.getProductsInfo("YOUR_API_KEY", cityId, ids)).subscribe(subscriber);
        }
    }

    public void getProductList(List<String> ids, int cityId,
            BaseSubscriber<DataWithErrorResponse<List<Product>>> subscriber) {
        int regionId = App.getAppState().getAppSettings().getUserId();
        String regionCode = App.getAppState().getAppSettings().getUserToken();

        // Makes the same choice as getProductsByIds, but against the short-info endpoints.
        if (regionId != 0 && CommonUtils.isNotEmpty(regionCode)) {
            ApiClient.applySchedulers(productService.getProductsInfoShortForClient("YOUR_API_KEY", cityId, regionId, regionCode, ids))
                    .subscribe(subscriber);
        } else {
            ApiClient.applySchedulers(productService.getProductsInfoShort("YOUR_API_KEY", cityId, ids)).subscribe(subscriber);
        }
    }

    public void getProductsByStoreIds(List<Integer> ids, int cityId,
            BaseSubscriber<DataWithErrorResponse<List<Product>>> subscriber) {
        // Each Integer becomes its decimal string; a null list yields an empty list, and the
        // request is still made through getProductList.
        List<String> list = new ArrayList<>();

        if (ids != null) {
            for (Integer id : ids) {
                list.add(id + "");
            }
        }

        getProductList(list, cityId, subscriber);
    }
}
