/*
 * Checks, against the shop server started once for the class, that the calls made at app start
 * come back through Retrofit into the app's models. The city lookup goes through CityRepository's
 * callback. A basket is then created so that its token can be saved along with city 2 before
 * ShopTestSupport.loadStartData() runs the start loading. The assertions then read the stores,
 * catalogs and basket count straight from AppCache.
 */
package ru.norrilia.app.korablikandroid.service;

import static org.junit.Assert.assertEquals;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.call;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.CityDataCallback;
import ru.norrilia.app.korablikandroid.favourite.CityRepository;

@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * One call of each wrapper family the start needs, through Retrofit to the server and back into
     * the app's models: the saved city through CityRepository, then AppCache.startLoading's stores,
     * catalogs and the basket of the saved basket token (its count of items).
     */
    @Test
    public void theStartCallsFillTheAppsModelsFromTheServer() {
        List<City> cities = new ArrayList<>();
        // The callback fills the list; the error branch throws with the server's message instead
        // of leaving the list empty.
        new CityRepository().loadCitiesById(2, new CityDataCallback() {
            @Override
            public void onCityDataLoaded(List<City> response) {
                cities.addAll(response);
            }

            @Override
            public void onCityDataError(int errorType, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        // loadCitiesById answers asynchronously, so await polls until the callback has filled the
        // list.
        await(() -> !cities.isEmpty());
        assertEquals(1, cities.size());
        assertEquals("Санкт-Петербург", cities.get(0).getName());

        AppCache cache = App.getAppState().getAppSettings();
        BasketAddProduct added = ShopTestSupport.<DataWithErrorResponse<BasketAddProduct>>call(
                s -> App.getAppState().getCityService().addProductToBasket(50011, 2, 2, s)).getData();
        // The token and the city must be saved before loading, because the start loading reads
        // them from AppCache to choose which basket and which city to ask for.
        cache.setBasketToken(added.getBasketToken());
        cache.setCityId(2);
        ShopTestSupport.loadStartData();

        List<Integer> storeIds = new ArrayList<>();
        for (Store store : cache.getStores()) {
            storeIds.add(store.getId());
        }
        // List equality checks the order as well as the ids, so a store list in another order
        // fails here.
        assertEquals(List.of(101, 102, 103, 104, 105, 106, 107, 108), storeIds);
        // getStoreById looks the store up among the stores just loaded.
        assertEquals("Магазин на Невском", cache.getStoreById(104).getName());
        List<String> catalogs = new ArrayList<>();
        for (Catalog catalog : cache.getCatalogs()) {
            catalogs.add(catalog.getName());
        }
        assertEquals(List.of("Игрушки", "Детское питание", "Одежда и обувь", "Коляски и автокресла", "Гигиена и уход"), catalogs);
        assertEquals(2, cache.getProductCountInBasket());
    }
}
