/*
 * Keeps the app's settings in preferences through PrefsHelper keys: user and basket tokens, store
 * and city ids, filter params and recent products as JSON, and search history. It also holds the
 * store and catalog lists in static fields filled over the network. startLoading saves a
 * completion subscriber, starts the city lookup, and runs a chain of stores, then catalogs, then
 * basket. The chain's last step completes that subscriber once and clears it. Store and catalog
 * errors show activity dialogs whose retry reruns the step, while basket errors still finish the
 * chain. getInstance creates the singleton lazily and gives it the CityRepository that the city
 * lookups need.
 */
package ru.norrilia.app.korablikandroid.api.cache;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.reactivestreams.Subscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.DefaultFilterParams;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.CityDataCallback;
import ru.norrilia.app.korablikandroid.favourite.CityRepository;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.PrefsHelper;

public class AppCache {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppCache instance;
    /**
     * Static, so it is shared by every instance; it stays null until loadStores receives a
     * non-empty list, and isDataLoaded and getStoreById read it.
     */
    private static List<Store> stores;
    /**
     * Null until loadCatalogs succeeds, and then set to whatever data the response carries, which
     * can itself be null.
     */
    private static List<Catalog> catalogs;
    private CityRepository cityLoader;
    /**
     * Subscriber handed to startLoading; finishCallback completes it and then nulls it, so each
     * loading run signals completion at most once.
     */
    private static Subscriber onCompleteCallback;
    /**
     * City kept only in memory, while its id is persisted under cityIdV7; it is filled by setCity,
     * loadCity and loadDefaultCity.
     */
    private City city;

    public static AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        // Checked separately from instance creation so the singleton always has a CityRepository
        // before loadCity or loadDefaultCity use it.
        if (instance.cityLoader == null) {
            instance.cityLoader = new CityRepository();
        }
        return instance;
    }

    public static boolean isDataLoaded() {
        // Both lists must be assigned; a catalog response whose data is null leaves this false
        // even after the chain has run.
        return (stores != null && catalogs != null);
    }

   public static boolean shouldShowRateUs() {
        String rateUs = PrefsHelper.getString("isShowRateUs");
        // True when the flag is empty by CommonUtils.isNotEmpty or holds any other value, so it
        // only turns false after markRateUsNotNeeded writes notNeedRateUs.
        return !CommonUtils.isNotEmpty(rateUs) || !rateUs.equals("notNeedRateUs");
    }

    public static void markStartNotificationShown() {
        PrefsHelper.putBlank("isShowStartNotification");
    }

    public static void markAfterFirstOrder() {
        PrefsHelper.putString("afterFirstOrder", "afterFirstOrder");
    }

    public static void markRateUsNotNeeded() {
        PrefsHelper.putString("isShowRateUs", "notNeedRateUs");
    }

    public DefaultFilterParams getDefaultFilterParams() {
        Gson gson = new Gson();
        String json = PrefsHelper.getString("defaultFilterParamsV7");
        // Gson returns null for a missing string, and then a fresh DefaultFilterParams is built,
        // so callers never receive null.
        DefaultFilterParams params = gson.fromJson(json, DefaultFilterParams.class);
        if (params == null) {
            params = new DefaultFilterParams();
        }
        return params;
    }

    public String getFirebaseToken() {
        return PrefsHelper.getString("firebaseToken");
    }

    public String getHuaweiToken() {
        return PrefsHelper.getString("huaweiToken");
    }

    public int getProductCountInBasket() {
        return PrefsHelper.getInt("productCountInBasket");
    }

    public int getProductListViewMode() {
        return PrefsHelper.getInt("productListViewMode");
    }

    public Store getStore() {
        // Resolves the stored id through the app settings' store lookup rather than through this
        // class's own store list.
        return App.getAppState().getAppSettings().getStoreById(getStoreId());
    }

    public int getStoreId() {
        // PrefsHelper.migrateStringToInt runs on the key before every read and write of storeIdV7.
        PrefsHelper.migrateStringToInt("storeIdV7");
        return PrefsHelper.getInt("storeIdV7");
    }

    public void clearBasketToken() {
        PrefsHelper.removeKey("basketToken");
    }

    public void clearProductCountInBasket() {
        PrefsHelper.removeKey("productCountInBasket");
    }

    public void clearUser() {
        PrefsHelper.removeKey("userId");
        PrefsHelper.removeKey("userToken");
    }

    public void setBasketToken(String value) {
        // Empty values are ignored, so an existing token is never replaced by an empty one.
        if (!CommonUtils.isNotEmpty(value)) return;
        PrefsHelper.putString("basketToken", value);
    }

    public void setCityId(int id) {
        // A non-positive id is not written; the default-city lookup runs instead and saves its own
        // id later, asynchronously.
        if (id <= 0) {
            loadDefaultCity();
            return;
        }
        PrefsHelper.migrateStringToInt("cityIdV7");
        PrefsHelper.putInt("cityIdV7", id);
    }

    public void setCity(City city) {
        if (city == null) {
            return;
        }
        // The id goes through setCityId first, so a city with id 0 or less triggers the default
        // lookup, yet this.city is still set to it.
        setCityId(city.getId());
        this.city = city;
    }

    public void setDefaultFilterParams(DefaultFilterParams value) {
        // Null is ignored; anything else is stored as Gson JSON, which getDefaultFilterParams
        // reads back.
        if (value == null) return;
        Gson gson = new Gson();
        String json = gson.toJson(value);
        PrefsHelper.putString("defaultFilterParamsV7", json);
    }

    public void setFirebaseToken(String value) {
        if (!CommonUtils.isNotEmpty(value)) return;
        PrefsHelper.putString("firebaseToken", value);
    }

    public void setHuaweiToken(String value) {
        if (!CommonUtils.isNotEmpty(value)) return;
        PrefsHelper.putString("huaweiToken", value);
    }

    public void setRecentProductIds(List<Integer> productIds) {
        Gson gson = new Gson();
        String array = gson.toJson(productIds);
        PrefsHelper.putString("idRecentProductListV7", array);
    }

    public void setProductCountInBasket(int value) {
        PrefsHelper.putInt("productCountInBasket", value);
    }

    public void setProductListViewMode(int mode) {
        PrefsHelper.putInt("productListViewMode", mode);
    }

    /**
     * Moves the product's id to the front of the recent list kept in the app settings and saves
     * the list back. Example: [5,3,8] with product 3 becomes [5,8], then [3,5,8].
     */
    public void addRecentProduct(Product product) {
        if (product == null) return;
        List<Integer> recentProducts = App.getAppState().getAppSettings().getRecentProductIds();
        if (recentProducts == null) {
            recentProducts = new ArrayList<>();
        }
        for (int i = 0; i < recentProducts.size(); i++) {
            // The Integer is unboxed for comparison with the int id, and only the first match is
            // removed.
            if (recentProducts.get(i) == product.getId()) {
                recentProducts.remove(i);
                break;
            }
        }
        // Keep at most ten ids, the newest one first
        while (recentProducts.size() > 9) {
            recentProducts.remove(recentProducts.size() - 1);
        }
        recentProducts.add(0, product.getId());
        App.getAppState().getAppSettings().setRecentProductIds(recentProducts);
    }

    public void addSearchHistory(String searchQuery) {
        // Empty queries are not recorded.
        if (!CommonUtils.isNotEmpty(searchQuery)) return;
        List<String> searchHistory = getSearchHistory();
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        for (int i = 0; i < searchHistory.size(); i++) {
            // Compared with equals, so a repeated query moves to the front instead of appearing
            // twice.
            if (searchQuery.equals(searchHistory.get(i))) {
                searchHistory.remove(i);
            }
        }
        // Removes the last, oldest entry to stay within five items before the new query goes in at
        // the front.
        if (searchHistory.size() >= 5) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        searchHistory.add(0, searchQuery);
        // Saved as a JSON list, so getSearchHistory reads it back newest first.
        PrefsHelper.putString("searchHistoryListV7", new Gson().toJson(searchHistory));

    }

    public void setStoreId(int storeId) {
        PrefsHelper.migrateStringToInt("storeIdV7");
        PrefsHelper.putInt("storeIdV7", storeId);
    }

    public void setUser(int userId, String userToken) {
        // Both keys are written together or not at all: a zero id or an empty token skips the
        // whole call.
        if (userId == 0 || !CommonUtils.isNotEmpty(userToken)) {
            return;
        }
        PrefsHelper.putInt("userId", userId);
        PrefsHelper.putString("userToken", userToken);
    }

    /**
     * Unlike clearUser, this also drops the login string, the client pass, the basket token and
     * the basket count, and it uses removeKeyIfValid for the first four keys.
     */
    public void clearUserData() {
        PrefsHelper.removeKeyIfValid("userId");
        PrefsHelper.removeKeyIfValid("userToken");
        PrefsHelper.removeKeyIfValid("loginString");
        PrefsHelper.removeKeyIfValid("clientPass");
        clearBasketToken();
        clearProductCountInBasket();
    }

    public void clearSearchHistory() {
        PrefsHelper.removeKey("searchHistoryListV7");
    }

    /**
     * Completes the pending subscriber and clears it, so a second call in the same run does
     * nothing.
     */
    private void finishCallback() {
        if (onCompleteCallback != null) {
            onCompleteCallback.onComplete();
        } else {
            return;
        }
        onCompleteCallback = null;
    }

    /**
     * Last step of the startLoading chain. Without a basket token it finishes at once; otherwise
     * it fetches the basket and stores its offers count. Both error paths also finish, so a basket
     * failure does not hold up completion.
     */
    private void loadBasket() {
        BaseSubscriber<DataWithErrorResponse<BasketData>> callback = new BaseSubscriber<DataWithErrorResponse<BasketData>>() {
            @Override
            public void onGetError(Throwable error) {
                finishCallback();
            }

            @Override
            public void onInternetError(Throwable error) {
                finishCallback();
            }

            @Override
            public void repeatRequest() {
                // Retry reruns the whole method with a fresh subscriber.
                loadBasket();
            }

            @Override
            public void onGetData(DataWithErrorResponse<BasketData> basketDataDataWithErrorResponse) {
                // A null response or null data leaves the stored basket count as it was, but
                // loading still finishes.
                if (basketDataDataWithErrorResponse != null && basketDataDataWithErrorResponse.getData() != null) {
                    setProductCountInBasket(basketDataDataWithErrorResponse.getData().getOffersCount());
                }
                finishCallback();
            }
        };
        if (!CommonUtils.isNotEmpty(App.getAppState().getAppSettings().getBasketToken())) {
            finishCallback();
        } else {
            App.getAppState().getCityService().getBasket(callback);
        }
    }

    /**
     * Second step of the chain: fetches the catalogs, then continues with loadBasket. Server and
     * connection errors show a dialog tied to the activity and this subscriber, whose
     * repeatRequest issues the call again.
     */
    private void loadCatalogs(AppCompatActivity activity) {
        BaseSubscriber<DataWithErrorResponse<List<Catalog>>> callback = new BaseSubscriber<DataWithErrorResponse<List<Catalog>>>() {
            @Override
            public void onGetError(Throwable error) {
                DialogUtils.showServerErrorDialog(activity, this);
            }

            @Override
            public void onInternetError(Throwable error) {
                DialogUtils.showInternetErrorDialog(activity, this);
            }

            @Override
            public void repeatRequest() {
                loadCatalogs(activity);
            }

            @Override
            public void onGetData(DataWithErrorResponse<List<Catalog>> catalogDataWithErrorResponse) {
                // Assigned without a null or empty check, unlike the store list.
                catalogs = catalogDataWithErrorResponse.getData();
                loadBasket();
            }
        };
        App.getAppState().getBonusCardService().loadCatalogs(callback);
    }

    /**
     * Looks up cities by a fixed name. Only an answer of exactly one city is taken: it becomes the
     * in-memory city, and its id is saved through the app settings. Errors are ignored, so the
     * city stays as it was.
     */
    private void loadDefaultCity() {
        cityLoader.loadCitiesByName("\u041c\u043e\u0441\u043a\u0432\u0430", 1, new CityDataCallback() {
            @Override
            public void onCityDataLoaded(List<City> cities) {
                if (cities != null && cities.size() == 1) {
                    city = cities.get(0);
                    App.getAppState().getAppSettings().setCityId(cities.get(0).getId());
                }
            }

            @Override
            public void onCityDataError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * First network step of startLoading: fetches every store. A null or empty list is handled
     * like a connection error and shows the retry dialog; otherwise the stores are saved and
     * loadCatalogs runs next.
     */
    private void loadStores(AppCompatActivity activity) {
        BaseSubscriber<DataWithErrorResponse<List<Store>>> callback = new BaseSubscriber<DataWithErrorResponse<List<Store>>>() {
            @Override
            public void onGetError(Throwable error) {
                DialogUtils.showServerErrorDialog(activity, this);
            }

            @Override
            public void onInternetError(Throwable error) {
                DialogUtils.showInternetErrorDialog(activity, this);
            }

            @Override
            public void repeatRequest() {
                loadStores(activity);
            }

            @Override
            public void onGetData(DataWithErrorResponse<List<Store>> storeDataWithErrorResponse) {
                if (storeDataWithErrorResponse == null || storeDataWithErrorResponse.getData() == null ||
                        storeDataWithErrorResponse.getData().size() == 0) {
                    DialogUtils.showInternetErrorDialog(activity, this);
                } else {
                    stores = storeDataWithErrorResponse.getData();
                    loadCatalogs(activity);
                }
            }
        };
        App.getAppState().getBaseService().getAllStores(callback);
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public int getUserId() {
        return PrefsHelper.getInt("userId");
    }

    public String getUserToken() {
        return PrefsHelper.getString("userToken");
    }

    public List<Integer> getRecentProductIds() {
        String array = PrefsHelper.getString("idRecentProductListV7");
        // Nothing stored gives an empty, modifiable list; otherwise the JSON array written by
        // setRecentProductIds is parsed.
        if (!CommonUtils.isNotEmpty(array)) return new ArrayList<>();
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        Gson gson = new Gson();
        return (List<Integer>) gson.fromJson(array, type);
    }

    public List<String> getSearchHistory() {
        String array = PrefsHelper.getString("searchHistoryListV7");
        // Same scheme as getRecentProductIds, reading the list that addSearchHistory saves newest
        // first.
        if (!CommonUtils.isNotEmpty(array)) return new ArrayList<>();
        return new Gson().fromJson(array, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public Store getStoreById(int storeId) {
        // Linear search over the cached stores, so loadStores must have filled the list; no match
        // returns null.
        for (Store store : stores) {
            if (store.getId() == storeId) {
                return store;
            }
        }
        return null;
    }

    public List<Store> getStores() {
        return stores;
    }

    /**
     * Uses the saved city id: a non-positive id falls back to the default-city lookup. Otherwise
     * the city is fetched by id and kept only when exactly one result comes back, and errors leave
     * it unchanged.
     */
    public void loadCity() {
        int cityId = getCityId();
        if (cityId <= 0) {
            loadDefaultCity();
            return;
        }
        cityLoader.loadCitiesById(cityId, new CityDataCallback() {
            @Override
            public void onCityDataLoaded(List<City> cities) {
                if (cities.size() == 1) {
                    city = cities.get(0);
                }
            }

            @Override
            public void onCityDataError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Null products count as unchanged. Example: saved ids [4,7] against products with ids [7,4]
     * have equal sizes but differ at index 0, so the result is true.
     */
    public boolean isRecentListChanged(List<Product> products) {
        List<Integer> recentProducts = getRecentProductIds();
        if (products == null) {
            return false;
        }
        // The list is unchanged only when the shown products carry the saved ids in the same order.
        if (recentProducts.size() != products.size()) {
            return true;
        }
        for (int i = 0; i < products.size(); i++) {
            // The saved Integer is unboxed to compare with the product id.
            if (products.get(i).getId() != recentProducts.get(i)) {
                return true;
            }
        }
        return false;
    }

    public String getBasketToken() {
        return PrefsHelper.getString("basketToken");
    }

    public City getCity() {
        return city;
    }

    public int getCityId() {
        PrefsHelper.migrateStringToInt("cityIdV7");
        return PrefsHelper.getInt("cityIdV7");
    }

    /**
     * The city lookup is not awaited: only the store, catalog and basket chain completes the
     * subscriber, so onComplete can fire before the city arrives.
     */
    public void startLoading(AppCompatActivity activity, Subscriber completable) {
        onCompleteCallback = completable;
        loadCity();
        loadStores(activity);
    }
}
