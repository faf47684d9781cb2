/*
 * Declares one GET endpoint, get_pvz_points, whose Observable emits the DataWithErrorResponse
 * wrapper around the list of PvzPoint.
 */
package ru.norrilia.app.korablikandroid.network.api;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

/**
 * Retrofit definition for the pickup points of a city.
 */
public interface PvzApi {

    /**
     * Retrofit appends the token and city id to the URL as query parameters.
     */
    @GET("get_pvz_points")
    Observable<DataWithErrorResponse<List<PvzPoint>>> getPvzPoints(@Query("token") String accessToken, @Query("city_id") int cityId);
}
