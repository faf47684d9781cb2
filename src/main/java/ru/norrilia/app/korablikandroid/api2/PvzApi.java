/*
 * Fetches the pickup points for a city through a Retrofit service and hands the response to the
 * caller's subscriber.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;

public class PvzApi {

    /**
     * This interface comes from the network.api package, not from the api package that the
     * favourites, filter, order, product and stock wrappers use.
     */
    private ru.norrilia.app.korablikandroid.network.api.PvzApi pvzService = ApiClient.getInstance().getRetrofit()
            .create(ru.norrilia.app.korablikandroid.network.api.PvzApi.class);

    public void getPvzPoints(int cityId, BaseSubscriber<DataWithErrorResponse<List<PvzPoint>>> subscriber) {
        ApiClient.applySchedulers(pvzService.getPvzPoints("YOUR_API_KEY", cityId)).subscribe(subscriber);
    }
}
