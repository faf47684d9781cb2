/*
 * Declares one Retrofit GET that fetches a CategoryFilter using the token plus query parameters
 * the caller supplies in a map.
 */
package ru.norrilia.app.korablikandroid.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

public interface FilterApi {

    @GET("get_filters")
    Observable<DataWithErrorResponse<CategoryFilter>> getFilters(@Query("token") String accessToken, @QueryMap Map<String, String> params);

}
