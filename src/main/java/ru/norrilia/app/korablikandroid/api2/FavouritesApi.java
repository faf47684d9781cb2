/*
 * Wraps the favourites endpoints of a Retrofit service. Each public method turns its arguments
 * into string parameters, passes the call through ApiClient.applySchedulers and subscribes the
 * caller's BaseSubscriber, which receives the response. Adding and removing resolve the offer id
 * from a Product in the same way, so both target the same entry, and adding also sends two
 * analytics events first.
 */
package ru.norrilia.app.korablikandroid.api2;

import android.app.Activity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.FavouritesListResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;

public class FavouritesApi {
    /**
     * The name is fully qualified because the interface shares its simple name with this class;
     * Retrofit builds one implementation for each FavouritesApi instance.
     */
    private ru.norrilia.app.korablikandroid.api.FavouritesApi favouritesService = ApiClient.getInstance()
            .getRetrofit().create(ru.norrilia.app.korablikandroid.api.FavouritesApi.class);

    public void addToFavourites(Activity activity, int favouritesUid, String token, Product product,
                                BaseSubscriber<DataWithErrorResponse> toSubscriber) {

        // Both events go out before the request, so they are recorded even if adding then fails.
        Analytics.Companion.sendEvent(activity, activity.getString(R.string.button),
                activity.getString(R.string.analytic_add_product_to_favouite), product.getName(), (long) product.getPrice());
        Analytics.Companion.sendFirebaseAddInFavouriteProductEvent(activity,  product.getCatName(), product.getId(), product.getName(), (long) product.getPrice());

        int offerId = product.getOfferId();

        // A product whose own offer id is 0 falls back to its first offer. With offerId 0 and
        // offers [17, 23] the request sends "17"; with null or empty offers it sends "0".
        if (offerId == 0 && product.getOffers() != null && product.getOffers().size() > 0) {
            offerId = product.getOffers().get(0).getOfferId();
        }

        ApiClient.applySchedulers(favouritesService.addFavourite("YOUR_API_KEY", favouritesUid + "", token, offerId + ""))
                .subscribe(toSubscriber);
    }

    public void getFavourites(int favouritesUid, String token, BaseSubscriber<DataWithErrorResponse<FavouritesListResponse>> toSubscriber) {
        ApiClient.applySchedulers(favouritesService.getFavourites("YOUR_API_KEY", favouritesUid + "", token))
                .subscribe(toSubscriber);
    }

    public void removeFromFavourites(int favouritesUid, String token, Product product,
                                     BaseSubscriber<DataWithErrorResponse> toSubscriber) {
        int offerId = product.getOfferId();

        if (offerId == 0 && product.getOffers() != null && product.getOffers().size() > 0) {
            offerId = product.getOffers().get(0).getOfferId();
        }
        ApiClient.applySchedulers(favouritesService.deleteFavourite("YOUR_API_KEY", favouritesUid + "", token, offerId + ""))
                .subscribe(toSubscriber);
    }
}
