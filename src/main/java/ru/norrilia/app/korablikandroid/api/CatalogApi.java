package ru.norrilia.app.korablikandroid.api;

import f.e.o;

import j.b0.t;
import j.b0.u;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

/**
 * Retrofit definitions for catalog endpoints; query maps are sent as separate parameters.
 */
public interface CatalogApi {

    @j.b0.f_2("get_cats")
    o<DataWithErrorResponse<List<Catalog>>> getCatalogs(@t("token") String accessToken, @u Map<String, String> params);

    @j.b0.f_2("get_catalog_id_by_name")
    o<DataWithErrorResponse<Catalog>> getCatalogIdByName(@t("token") String accessToken, @t("cat_name") String catalogName);

}
