/*
 * Reads a product's reviews and submits new ones through a Retrofit review service, subscribing
 * the caller's subscriber to each call.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.PublishReview;
import ru.norrilia.app.korablikandroid.data.Review;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class ReviewApi {

    /**
     * Created from the network.api interface, once for each ReviewApi instance.
     */
    private ru.norrilia.app.korablikandroid.network.api.ReviewApi reviewService = ApiClient.getInstance().getRetrofit()
            .create(ru.norrilia.app.korablikandroid.network.api.ReviewApi.class);

    public void getReviews(int productId, BaseSubscriber<DataWithErrorResponse<List<Review>>> toSubscriber) {
        // The product id is sent as a string, so 0 is sent as "0".
        ApiClient.applySchedulers(reviewService.getReviews("YOUR_API_KEY", productId + ""))
                .subscribe(toSubscriber);
    }

    public void addReview(String name, String email, String comment, int productId, String rating,
            BaseSubscriber<DataWithErrorResponse<PublishReview>> toSubscriber) {
        // Name, email, comment and product id are always put, even when empty. Only rating is
        // optional and is left out when CommonUtils.isNotEmpty rejects it.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        map.put("comment", comment);
        map.put("product_id", productId + "");
        if (CommonUtils.isNotEmpty(rating)) {
            map.put("rating", rating);
        }

        ApiClient.applySchedulers(reviewService.addReview("YOUR_API_KEY", map)).subscribe(toSubscriber);
    }
}
