package ru.norrilia.app.korablikandroid.api;

import f.e.o;

import j.b0.t;
import j.b0.u;

import java.util.Map;

import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

/**
 * Filter lookup; the filtering criteria are supplied through the params map.
 */
public interface FilterApi {

    @j.b0.f_2("get_filters")
    o<DataWithErrorResponse<CategoryFilter>> getFilters(@t("token") String accessToken, @u Map<String, String> params);

}
