/*
 * Declares the shop's read-only GET endpoints for reference data: address suggestions, banners,
 * FAQs, brands, cities, delivery rules, stores, URL info and search suggestions. Each call sends
 * the access token as the "token" query parameter. Each result is wrapped in a
 * DataWithErrorResponse envelope and returned as an RxJava Observable, which callers pass through
 * ApiClient.applySchedulers.
 */
package ru.norrilia.app.korablikandroid.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import ru.norrilia.app.korablikandroid.data.Banner;
import ru.norrilia.app.korablikandroid.data.Brand;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.QuestionAnswer;
import ru.norrilia.app.korablikandroid.data.QuestionAnswerBonusProgram;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.UrlInfo;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.BrandListResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DeliveryRulesResponse;
import ru.norrilia.app.korablikandroid.data.response.SearchSuggestResponse;

/**
 * Retrofit definitions for the shop's common endpoints: cities, stores, banners, brands, FAQ.
 */
public interface CommonApi {

    /**
     * Each QueryMap entry becomes one more query parameter after token, so the caller decides
     * which filters are sent.
     */
    @GET("get_address_suggests")
    Observable<DataWithErrorResponse<List<AddressResponse>>> getAddressSuggests(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    /**
     * Same path as getAllMobileBanners; the only difference is the added "position" parameter that
     * narrows the banners.
     */
    @GET("get_mobile_banners")
    Observable<DataWithErrorResponse<List<Banner>>> getMobileBanners(@Query("token") String accessToken, @Query("position") String position);

    /**
     * Omits "position", so the server receives only the token.
     */
    @GET("get_mobile_banners")
    Observable<DataWithErrorResponse<List<Banner>>> getAllMobileBanners(@Query("token") String accessToken);

    @GET("get_bonus_program_faq")
    Observable<DataWithErrorResponse<List<QuestionAnswerBonusProgram>>> getBonusProgramFaq(@Query("token") String accessToken);

    /**
     * Unlike getBrandsZone, the data is a BrandListResponse object rather than a bare list.
     */
    @GET("get_brands")
    Observable<DataWithErrorResponse<BrandListResponse>> getBrands(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    @GET("get_brands_zone")
    Observable<DataWithErrorResponse<List<Brand>>> getBrandsZone(@Query("token") String accessToken);

    @GET("get_cities")
    Observable<DataWithErrorResponse<List<City>>> getCities(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    /**
     * The city id is sent as an int; Retrofit writes it as its decimal string, so 0 is sent as
     * "city_id=0" rather than being dropped.
     */
    @GET("get_delivery_rules")
    Observable<DataWithErrorResponse<DeliveryRulesResponse>> getDeliveryRules(@Query("token") String accessToken, @Query("city_id") int cityId);

    @GET("get_faq")
    Observable<DataWithErrorResponse<List<QuestionAnswer>>> getFaq(@Query("token") String accessToken);

    @GET("get_stores")
    Observable<DataWithErrorResponse<List<Store>>> getStores(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    /**
     * Retrofit URL-encodes the url value as a query parameter, so a full link can be passed
     * unchanged.
     */
    @GET("get_url_info")
    Observable<DataWithErrorResponse<UrlInfo>> getUrlInfo(@Query("token") String accessToken, @Query("url") String url);

    @GET("search_suggest")
    Observable<DataWithErrorResponse<SearchSuggestResponse>> searchSuggest(@Query("token") String accessToken, @QueryMap Map<String, String> params);
}
