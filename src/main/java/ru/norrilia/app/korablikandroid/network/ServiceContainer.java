package ru.norrilia.app.korablikandroid.network;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.api2.BasketService;
import ru.norrilia.app.korablikandroid.api2.CatalogService;
import ru.norrilia.app.korablikandroid.api2.DiscountCardService;
import ru.norrilia.app.korablikandroid.network.api2.FavouritesService;
import ru.norrilia.app.korablikandroid.network.api2.FilterService;
import ru.norrilia.app.korablikandroid.network.api2.OrderService;
import ru.norrilia.app.korablikandroid.network.api2.ProductService;
import ru.norrilia.app.korablikandroid.api2.PvzApi;
import ru.norrilia.app.korablikandroid.api2.ReviewApi;
import ru.norrilia.app.korablikandroid.api2.ShopApi;
import ru.norrilia.app.korablikandroid.api2.StockApi;
import ru.norrilia.app.korablikandroid.api2.UserApi;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

/**
 * Builds one instance of each API service and hands them out through getters. Field and getter
 * names don't match the types they hold, so go by the return type.
 */
public class ServiceContainer {

    private ShopApi cityService;
    private ProductService orderService;
    private CatalogService bonusCardService;
    private ReviewApi profileService;
    private UserApi favouriteService;
    private FavouritesService catalogService;
    private DiscountCardService basketService;
    private OrderService filterService;
    private StockApi pickupService;
    private FilterService favouritesService;
    private PvzApi productService;
    private BasketService baseService;

    public ServiceContainer(){
        cityService = new ShopApi();
        favouriteService = new UserApi();
        catalogService = new FavouritesService();
        pickupService = new StockApi();
        filterService = new OrderService();
        bonusCardService = new CatalogService();
        basketService = new DiscountCardService();
        orderService = new ProductService();
        productService = new PvzApi();
        favouritesService = new FilterService();
        profileService = new ReviewApi();
        baseService = new BasketService();
        // The token is only used here to log that it arrived; its value is not stored.
        FirebaseMessaging.getInstance().getToken().f(new d.a.a.d.l.f_2<String>() {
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

    public FavouritesService getCatalogService() {
        return catalogService;
    }

    public FilterService getFavouritesService() {
        return favouritesService;
    }

    /**
     * Returns the shared AppCache singleton, not a field of this container.
     */
    public AppCache getAppSettings() {
        return AppCache.getInstance();
    }

    public OrderService getFilterService() {
        return filterService;
    }

    public ProductService getOrderService() {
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
