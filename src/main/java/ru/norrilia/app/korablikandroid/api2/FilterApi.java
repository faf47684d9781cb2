/*
 * Requests the filter set for a product listing by building a map of optional parameters from the
 * caller's grouping, search, category and city values, then subscribes the caller's subscriber to
 * the result.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;

import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.util.ApiHelper;

public class FilterApi {

    private ru.norrilia.app.korablikandroid.api.FilterApi filterService = ApiClient.getInstance().getRetrofit()
            .create(ru.norrilia.app.korablikandroid.api.FilterApi.class);

    public void getFilters(String groupType, int groupId, String searchQuery, int catId, int cityId,
            BaseSubscriber<DataWithErrorResponse<CategoryFilter>> toSubscriber) {
        // Text values go through putIfNotEmpty and ids through putIfPositive, so those helpers,
        // not this method, decide which keys reach the request.
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "group_type", groupType);
        ApiHelper.putIfPositive(map, "group_id", groupId);
        ApiHelper.putIfNotEmpty(map, "search_query", searchQuery);
        ApiHelper.putIfPositive(map, "cat_id", catId);
        ApiHelper.putIfPositive(map, "city_id", cityId);

        ApiClient.applySchedulers(filterService.getFilters("YOUR_API_KEY", map))
                .subscribe(toSubscriber);
    }
}
