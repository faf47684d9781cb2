/*
 * Declares two catalog GET endpoints as a Retrofit interface: one lists categories using
 * caller-supplied query parameters, the other looks up a catalog by its name.
 */
package ru.norrilia.app.korablikandroid.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

public interface CatalogApi {

    /**
     * The map's entries become query parameters alongside the token.
     */
    @GET("get_cats")
    Observable<DataWithErrorResponse<List<Catalog>>> getCatalogs(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    @GET("get_catalog_id_by_name")
    Observable<DataWithErrorResponse<Catalog>> getCatalogIdByName(@Query("token") String accessToken, @Query("cat_name") String catalogName);

}
