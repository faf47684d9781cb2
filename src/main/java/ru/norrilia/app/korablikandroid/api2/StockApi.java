/*
 * Fetches a single stock, the stocks of a category, or all stocks through a Retrofit service typed
 * as NewsApi, subscribing the caller's subscriber to each response.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;

import ru.norrilia.app.korablikandroid.data.Stock;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StockListResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.util.ApiHelper;

public class StockApi {
    private ru.norrilia.app.korablikandroid.api.NewsApi stockService = ApiClient.getInstance().getRetrofit()
            .create(ru.norrilia.app.korablikandroid.api.NewsApi.class);

    public void getStock(int adId, BaseSubscriber<DataWithErrorResponse<Stock>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        // The id is sent under the key action_id and goes through putIfPositive, so whether it is
        // included depends on that helper.
        ApiHelper.putIfPositive(map, "action_id", adId);

        ApiClient.applySchedulers(stockService.getStock("YOUR_API_KEY", map))
                .subscribe(subscriber);
    }

    public void getStockList(int categoryId, BaseSubscriber<DataWithErrorResponse<StockListResponse>> subscriber) {
        // The category id is always sent as a string, 0 included, unlike the guarded id in
        // getStock.
        ApiClient.applySchedulers(stockService.getStockList("YOUR_API_KEY", categoryId + ""))
                .subscribe(subscriber);
    }

    public void getAllStocks(BaseSubscriber<DataWithErrorResponse<StockListResponse>> subscriber) {
        ApiClient.applySchedulers(stockService.getAllStocks("YOUR_API_KEY"))
                .subscribe(subscriber);
    }
}
