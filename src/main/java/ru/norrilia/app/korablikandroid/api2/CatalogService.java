package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.CatalogApi;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.ApiHelper;

/**
 * The catalog tree of the chosen city: its top level, one catalog with its children, and a
 * catalog looked up by name.
 */
public class CatalogService {

    private CatalogApi catalogService = ApiClient.getInstance().getRetrofit().create(CatalogApi.class);

    public void loadCatalogs(BaseSubscriber<DataWithErrorResponse<List<Catalog>>> subscriber) {
        // Passes 0, the same id that getCatalog documents as the top level.
        getCatalog(0, subscriber);
    }

    /**
     * The catalog catalogId (its children in childrenList) as the one element of the list; 0 gives
     * the top level.
     */
    public void getCatalog(int catalogId, BaseSubscriber<DataWithErrorResponse<List<Catalog>>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfPositive(map, "cat_id", catalogId);
        // The city is read from settings on every call, so a change of city applies to the next
        // request.
        ApiHelper.putIfPositive(map, "city_id", App.getAppState().getAppSettings().getCityId());
        ApiClient.applySchedulers(catalogService.getCatalogs("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    public void getCatalogByName(String catalogName, BaseSubscriber<DataWithErrorResponse<Catalog>> subscriber) {
        // Only the key and the name are sent, with no city.
        ApiClient.applySchedulers(catalogService.getCatalogIdByName("YOUR_API_KEY", catalogName)).subscribe(subscriber);
    }
}
