/*
 * Declares two calls that share the access token as a query parameter and the
 * DataWithErrorResponse wrapper. The GET call reads a product's review list, and the form POST
 * call adds one review.
 */
package ru.norrilia.app.korablikandroid.network.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import ru.norrilia.app.korablikandroid.data.PublishReview;
import ru.norrilia.app.korablikandroid.data.Review;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

/**
 * Retrofit definitions for product reviews.
 */
public interface ReviewApi {

    @GET("get_reviews")
    Observable<DataWithErrorResponse<List<Review>>> getReviews(@Query("token") String accessToken, @Query("product_id") String productId);

    @FormUrlEncoded
    @POST("add_review")
    Observable<DataWithErrorResponse<PublishReview>> addReview(@Query("token") String accessToken, @FieldMap Map<String, String> params);
}
