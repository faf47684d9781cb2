/*
 * Declares the GET endpoints for promotions: one promotion chosen by query parameters, the list of
 * one category, and all promotions. Each returns the DataWithErrorResponse envelope as an
 * Observable.
 */
package ru.norrilia.app.korablikandroid.api;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import ru.norrilia.app.korablikandroid.data.Stock;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StockListResponse;

/**
 * Retrofit definitions for promotions (stocks).
 */
public interface NewsApi {

    /**
     * The promotion is selected entirely by the caller's QueryMap.
     */
    @GET("get_stock")
    Observable<DataWithErrorResponse<Stock>> getStock(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    /**
     * categoryId is a String here; Retrofit omits a null query value, which makes the request look
     * like getAllStocks with cat_id missing.
     */
    @GET("get_stock_list")
    Observable<DataWithErrorResponse<StockListResponse>> getStockList(@Query("token") String accessToken, @Query("cat_id") String categoryId);

    @GET("get_all_stocks")
    Observable<DataWithErrorResponse<StockListResponse>> getAllStocks(@Query("token") String accessToken);
}
