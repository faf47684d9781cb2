/*
 * Wraps BasketApi so that screens only pass the item data and a subscriber. Each method reads the
 * basket and user tokens from the app settings at call time. It then builds the request, applies
 * ApiClient's schedulers and subscribes the given BaseSubscriber, which receives the result on the
 * main thread. No state is kept here besides the Retrofit proxy, so a token changed by login or
 * merge is picked up by the next call.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.BasketApi;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.StorePickup;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.MergeBasketsResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.ApiHelper;

/**
 * The basket of the stored basket token: read, add, change, remove, clear, merge at login, and its
 * promo codes, bonus card and pickup availability.
 */
public class BasketService {

    /**
     * One proxy per BasketService instance, built from the shared Retrofit.
     */
    private BasketApi basketService = ApiClient.getInstance().getRetrofit().create(BasketApi.class);

    /**
     * Looked up on every call rather than cached, so token changes made elsewhere are seen
     * immediately.
     */
    private static AppCache cache() {
        return App.getAppState().getAppSettings();
    }

    /**
     * The form map always carries offer_id and count, plus client credentials added by ApiHelper.
     * basket_token goes through putIfNotEmpty, so a device with no stored basket token sends the
     * request without one.
     */
    public void addProductToBasket(int offerId, int count, int cityId, BaseSubscriber<DataWithErrorResponse<BasketAddProduct>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "basket_token", cache().getBasketToken());
        map.put("offer_id", offerId + "");
        // count + "" turns the int into its decimal string, so 3 becomes "3".
        map.put("count", count + "");
        ApiHelper.putIfPositive(map, "city_id", cityId);
        ApiHelper.addClientCredentials(map);
        ApiClient.applySchedulers(basketService.addProduct("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    public void getBasket(BaseSubscriber<DataWithErrorResponse<BasketData>> subscriber) {
        // The request always uses the stored basket token, so this reads the same basket that the
        // add and remove calls change.
        ApiClient.applySchedulers(basketService.getBasket("YOUR_API_KEY", cache().getBasketToken())).subscribe(subscriber);
    }

    public void removeFromBasket(int offerId, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        ApiClient.applySchedulers(basketService.removeProduct("YOUR_API_KEY", cache().getBasketToken(), offerId)).subscribe(subscriber);
    }

    /**
     * Sets each offer's count to its requested count.
     */
    public void updateBasket(List<Offer> offers, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        // Example: offers with ids 17 and 42 and requested counts 2 and 1 give offers[17]=2 and
        // offers[42]=1. If two offers share an id, the later one overwrites the earlier in the
        // HashMap. An empty list sends only basket_token.
        HashMap<String, String> map = new HashMap<>();
        map.put("basket_token", cache().getBasketToken());
        for (Offer offer : offers) {
            map.put("offers[" + offer.getOfferId() + "]", offer.getRequestCount() + "");
        }
        ApiClient.applySchedulers(basketService.updateBasket("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    public void deleteBasket(BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        ApiClient.applySchedulers(basketService.clearBasket("YOUR_API_KEY", cache().getBasketToken())).subscribe(subscriber);
    }

    /**
     * Joins the guest basket of this device with the user's basket newBasketToken.
     */
    public void mergeBaskets(String newBasketToken, BaseSubscriber<DataWithErrorResponse<MergeBasketsResponse>> subscriber) {
        // Sends the user token first, then the stored guest basket token, then newBasketToken.
        // BasketApi takes these by position, so their order must match its parameters.
        ApiClient.applySchedulers(basketService.mergeBaskets("YOUR_API_KEY", cache().getUserToken(),
                cache().getBasketToken(), newBasketToken)).subscribe(subscriber);
    }

    public void addPromoCode(String promoCode, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        ApiClient.applySchedulers(basketService.addPromocode("YOUR_API_KEY", cache().getBasketToken(), promoCode)).subscribe(subscriber);
    }

    public void deletePromoCode(String promoCode, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        ApiClient.applySchedulers(basketService.deletePromocode("YOUR_API_KEY", cache().getBasketToken(), promoCode)).subscribe(subscriber);
    }

    /**
     * card_number is added only when not empty, so an empty number sends the same map that
     * removeBonusCard sends.
     */
    public void setBonusCard(String cardNumber, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("basket_token", cache().getBasketToken());
        ApiHelper.putIfNotEmpty(map, "card_number", cardNumber);
        ApiHelper.addClientCredentials(map);
        ApiClient.applySchedulers(basketService.addBonusCard("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    public void removeBonusCard(BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("basket_token", cache().getBasketToken());
        ApiHelper.addClientCredentials(map);
        ApiClient.applySchedulers(basketService.removeBonusCard("YOUR_API_KEY", map)).subscribe(subscriber);
    }

    /**
     * Checks pickup availability for the stored basket; getPickupPointsByCity adds cityId to
     * narrow the search to one city.
     */
    public void getPickupPoints(BaseSubscriber<DataWithErrorResponse<List<StorePickup>>> subscriber) {
        ApiClient.applySchedulers(basketService.getRemainsStatusByBasket("YOUR_API_KEY", cache().getBasketToken())).subscribe(subscriber);
    }

    public void getPickupPointsByCity(int cityId, BaseSubscriber<DataWithErrorResponse<List<StorePickup>>> subscriber) {
        ApiClient.applySchedulers(basketService.getRemainsStatusByCity("YOUR_API_KEY", cache().getBasketToken(), cityId)).subscribe(subscriber);
    }
}
