/*
 * Builds one instance of each service class on construction and hands them out through getters, so
 * every caller of the same container shares those instances. Each getter's return type, not its
 * name, tells which instance it returns. The constructor also requests the Firebase messaging
 * token asynchronously and only logs that a non-empty token arrived.
 */
package ru.norrilia.app.korablikandroid.network;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.api2.BasketService;
import ru.norrilia.app.korablikandroid.api2.CatalogService;
import ru.norrilia.app.korablikandroid.api2.DiscountCardService;
import ru.norrilia.app.korablikandroid.api2.FavouritesApi;
import ru.norrilia.app.korablikandroid.api2.FilterApi;
import ru.norrilia.app.korablikandroid.api2.OrderApi;
import ru.norrilia.app.korablikandroid.api2.ProductApi;
import ru.norrilia.app.korablikandroid.api2.PvzApi;
import ru.norrilia.app.korablikandroid.api2.ReviewApi;
import ru.norrilia.app.korablikandroid.api2.ShopApi;
import ru.norrilia.app.korablikandroid.api2.StockApi;
import ru.norrilia.app.korablikandroid.api2.UserApi;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class ServiceContainer {

    /**
     * Each field is assigned once in the constructor and never reassigned in this class.
     */
    private ShopApi cityService;
    private ProductApi orderService;
    private CatalogService bonusCardService;
    private ReviewApi profileService;
    private UserApi favouriteService;
    private FavouritesApi catalogService;
    private DiscountCardService basketService;
    private OrderApi filterService;
    private StockApi pickupService;
    private FilterApi favouritesService;
    private PvzApi productService;
    private BasketService baseService;

    /**
     * Every service is created eagerly here, before any getter can be called.
     */
    public ServiceContainer(){
        cityService = new ShopApi();
        favouriteService = new UserApi();
        catalogService = new FavouritesApi();
        pickupService = new StockApi();
        filterService = new OrderApi();
        bonusCardService = new CatalogService();
        basketService = new DiscountCardService();
        orderService = new ProductApi();
        productService = new PvzApi();
        favouritesService = new FilterApi();
        profileService = new ReviewApi();
        baseService = new BasketService();
        // The token request runs asynchronously, so the constructor returns before it completes.
        // Only success is listened for, and the token itself is neither logged nor stored here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                if (CommonUtils.isNotEmpty(token)) {
                    Log.e("CustomFirebaseMsgServ", "firebase token received");
                }
            }
        });
    }

    public BasketService getCityService() {
        return baseService;
    }

    public DiscountCardService getBasketService() {
        return basketService;
    }

    public CatalogService getBonusCardService() {
        return bonusCardService;
    }

    public FavouritesApi getCatalogService() {
        return catalogService;
    }

    public FilterApi getFavouritesService() {
        return favouritesService;
    }

    /**
     * Unlike the other getters, this one returns AppCache.getInstance() instead of a field of this
     * container.
     */
    public AppCache getAppSettings() {
        return AppCache.getInstance();
    }

    public OrderApi getFilterService() {
        return filterService;
    }

    public ProductApi getOrderService() {
        return orderService;
    }

    public PvzApi getProductService() {
        return productService;
    }

    public ReviewApi getProfileService() {
        return profileService;
    }

    public StockApi getPickupService() {
        return pickupService;
    }

    public ShopApi getBaseService() {
        return cityService;
    }

    public UserApi getFavouriteService() {
        return favouriteService;
    }
}
