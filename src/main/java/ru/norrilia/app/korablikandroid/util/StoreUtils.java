/*
 * Prepares store lists for the store screen: distances from the user, city filtering, availability
 * from pickup responses, and sorting by availability. The view mode selects one of two flows.
 * SHOW_INFO and CHOOSE write productInStock in applyStockFromPickups and order by it in
 * sortStoresByStock, while CHOOSE_DELIVERY writes the pickup and pickup-delivery statuses in
 * applyPickupData and orders by them in sortStoresByPickupStatus. Each sort reads fields written
 * by the apply step of the same mode, so the apply call comes first. Both sorts rebuild the
 * caller's list in place; other modes leave lists untouched.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.PickupStatus;
import ru.norrilia.app.korablikandroid.data.ProductsInStock;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.StorePickup;

public class StoreUtils {
    /**
     * Kilometres from currentLocation as a float and as a one-decimal comma label; for example,
     * 12340 m gives 12.34 and "12,3 км". Null stores and missing coordinates are skipped, and a
     * null list does nothing.
     */
    public static void updateStoreDistances(Location currentLocation, List<Store> stores) {
        if (stores == null) {
            return;
        }

        for (int i = 0; i < stores.size(); i++) {

            if (stores.get(i) != null && stores.get(i).getCoordinate() != null) {
                // The provider name is empty; only the coordinates matter.
                Location storeLocation = new Location("");
                storeLocation.setLatitude(stores.get(i).getCoordinate().getLatitude());
                storeLocation.setLongitude(stores.get(i).getCoordinate().getLongitude());

                stores.get(i).setDistanceFloat(currentLocation.distanceTo(storeLocation) / 1000);

                stores.get(i).setDistance(
                        String.format(Locale.getDefault(), "%.1f км",
                                stores.get(i).getDistanceFloat()).replace(".", ","));
            }
        }
    }

    /**
     * Buckets in output order: full pickup, full delivery, partial pickup, partial delivery,
     * nothing available, each keeping the original relative order. Tests are first-match with the
     * pickup status ahead of the delivery status, so pickup partially_available with delivery
     * all_available lands in partial pickup, after full delivery.
     */
    private static void sortStoresByPickupStatus(List<Store> sortableStores) {
        if (sortableStores == null) {
            return;
        }
        //продукт полностью доступен для самовывоза
        List<Store> fullAvailableStores = new ArrayList<>();
        //продукт полностью доступен для доставки
        List<Store> fullDeliverableStores = new ArrayList<>();
        //продукт частично доступен для самовывоза
        List<Store> partiallyStores = new ArrayList<>();
        //продукт частично доступен для доставки
        List<Store> partiallyDeliverableStores = new ArrayList<>();
        //продукт не доступен для самовывоза или доставки
        List<Store> notAvailableStores = new ArrayList<>();

        // Null entries and stores whose statuses match none of the tests below get no bucket.
        for (int i = 0; i < sortableStores.size(); i++) {
            if (sortableStores.get(i) != null) {
                String pickupStatus = sortableStores.get(i).getPickupStatus();
                String pickupDeliveryStatus = sortableStores.get(i).getPickupDeliveryStatus();
                if (CommonUtils.isNotEmpty(pickupStatus) && pickupStatus.equals(PickupStatus.all_available.name())) {
                    fullAvailableStores.add(sortableStores.get(i));
                } else if (CommonUtils.isNotEmpty(pickupStatus) && pickupStatus.equals(PickupStatus.partially_available.name())) {
                    partiallyStores.add(sortableStores.get(i));
                } else if (CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus.equals(PickupStatus.all_available.name())) {
                    fullDeliverableStores.add(sortableStores.get(i));
                } else if (CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus.equals(PickupStatus.partially_available.name())) {
                    partiallyDeliverableStores.add(sortableStores.get(i));
                } else if (CommonUtils.isNotEmpty(pickupStatus) && pickupStatus.equals(PickupStatus.nothing_available.name())
                        || CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus.equals(PickupStatus.nothing_available.name())) {
                    notAvailableStores.add(sortableStores.get(i));
                }
            }
        }

        // Clearing and refilling changes the caller's list itself; stores that got no bucket do
        // not come back.
        sortableStores.clear();
        for (Store store: fullAvailableStores) {
            sortableStores.add(store);
        }
        for (Store store: fullDeliverableStores) {
            sortableStores.add(store);
        }
        for (Store store: partiallyStores) {
            sortableStores.add(store);
        }
        for (Store store: partiallyDeliverableStores) {
            sortableStores.add(store);
        }
        for (Store store: notAvailableStores) {
            sortableStores.add(store);
        }
    }

    /**
     * Picks the stock-based order for SHOW_INFO and CHOOSE and the status-based order for
     * CHOOSE_DELIVERY; other modes leave the list as it is.
     */
    public static void sortStoresByMode(int storeViewMode, List<Store> sortableStores) {
        if (storeViewMode == StoreListActivity.ADAPTER_MODE_SHOW_INFO || storeViewMode == StoreListActivity.ADAPTER_MODE_CHOOSE) {
            sortStoresByStock(sortableStores);
        } else if (storeViewMode == StoreListActivity.ADAPTER_MODE_CHOOSE_DELIVERY) {
            sortStoresByPickupStatus(sortableStores);
        }
    }

    /**
     * Stable three-way split into full, part and none by productInStock. Null entries and stores
     * with an empty stock value are dropped when the list is rebuilt.
     */
    private static void sortStoresByStock(List<Store> sortableStores) {
        if (sortableStores == null) {
            return;
        }
        List<Store> fullStock = new ArrayList<>();
        List<Store> partStock = new ArrayList<>();
        List<Store> noneStock = new ArrayList<>();

        for (int i = 0; i < sortableStores.size(); i++) {
            if (sortableStores.get(i) != null) {
                if (CommonUtils.isNotEmpty(sortableStores.get(i).getProductInStock())) {
                    // Enum valueOf throws IllegalArgumentException for a value naming no
                    // ProductsInStock constant, so values must be that enum's names, as
                    // applyStockFromPickups writes them.
                    ProductsInStock productsInStock = ProductsInStock.valueOf(
                            sortableStores.get(i).getProductInStock());
                    switch (productsInStock) {
                        case full: {
                            fullStock.add(sortableStores.get(i));
                            break;
                        }
                        case part: {
                            partStock.add(sortableStores.get(i));
                            break;
                        }
                        case none: {
                            noneStock.add(sortableStores.get(i));
                            break;
                        }
                    }
                }
            }
        }

        sortableStores.clear();
        for (Store store : fullStock) {
            sortableStores.add(store);
        }
        for (Store store : partStock) {
            sortableStores.add(store);
        }
        for (Store store : noneStock) {
            sortableStores.add(store);
        }
    }

    /**
     * A null list gives null, and a null city or a city id of zero or less returns the same list
     * unfiltered. Otherwise a new list holds only the non-null stores whose city id equals the
     * city's; for example, city 5 keeps stores with cityId 5.
     */
    public static List<Store> filterStoresByCity(List<Store> storeList, City city) {
        if (storeList == null) {
            return null;
        }
        if (city == null) {
            return storeList;
        }
        if (city.getId() <= 0) {
            return storeList;
        }
        List<Store> filteredPickupStores = new ArrayList<>();
        for (Store store: storeList) {
            if (store != null) {
                if (store.getCityId() == city.getId()) {
                    filteredPickupStores.add(store);
                }
            }
        }
        return filteredPickupStores;
    }

    public static List<Store> filterStoresByCurrentCity(List<Store> storeList) {
        // Reads the city from the app-wide settings on every call.
        return filterStoresByCity(storeList, App.getAppState().getAppSettings().getCity());
    }

    /**
     * Starts with the day and month, or "Завтра " when lDate falls on the same day as
     * DateUtils.timestampAfterDays(1). It then adds whole_order when every product comes on that
     * date, or else the count: 5 total and 3 nearest give "<day month>  3 из 5 товаров", with two
     * spaces because ret already ends in one.
     */
    public static String formatDeliveryLabel(Context context, long lDate, int totalProductsCount, int nearestDeliveryProductCount) {
        String ret = DateUtils.formatDayMonth(lDate) + " ";
        long timestampNextDay = DateUtils.timestampAfterDays(1);
        if (DateUtils.isSameDay(timestampNextDay, lDate)) {
            ret = "Завтра ";
        }
        if (totalProductsCount == nearestDeliveryProductCount) {
            ret += context.getString(R.string.whole_order);
        } else {
            ret = ret + " " + formatItemCount(totalProductsCount, nearestDeliveryProductCount);
        }
        return ret;
    }

    /**
     * For example, 3 and 5 give "3 из 5 товаров"; the noun form stays the same for every count.
     */
    public static String formatItemCount(int totalProductsCount, int nearestDeliveryProductCount) {
        return nearestDeliveryProductCount +
                " из " + totalProductsCount + " товаров";
    }

    /**
     * A null store is unavailable. Otherwise any one of these suffices, checked in this order:
     * full or part stock, an all or partially available pickup status, or the same for the
     * pickup-delivery status.
     */
    public static boolean isStoreAvailable(Store store) {
        if (store == null) {
            return false;
        }

        if (CommonUtils.isNotEmpty(store.getProductInStock())
                && (store.getProductInStock().equals(ProductsInStock.full.name())
                    || store.getProductInStock().equals(ProductsInStock.part.name()))) {
            return true;
        }

        if (CommonUtils.isNotEmpty(store.getPickupStatus()) &&
                (store.getPickupStatus().equals(PickupStatus.all_available.name())
                        || store.getPickupStatus().equals(PickupStatus.partially_available.name()))) {
            return true;
        }

        if (CommonUtils.isNotEmpty(store.getPickupDeliveryStatus()) &&
                (store.getPickupDeliveryStatus().equals(PickupStatus.all_available.name())
                        || store.getPickupDeliveryStatus().equals(PickupStatus.partially_available.name()))) {
            return true;
        }
        return false;
    }

    /**
     * True only for an available store in CHOOSE or SHOW_INFO mode, the stock-based modes.
     */
    public static boolean isPickupOrDeliveryMode(boolean available, int storeViewMode) {
        return available && (storeViewMode == StoreListActivity.ADAPTER_MODE_CHOOSE || storeViewMode == StoreListActivity.ADAPTER_MODE_SHOW_INFO);
    }

    //доступно и выбран режим доставки
    public static boolean isDeliveryMode(boolean available, int storeViewMode) {
        return available && storeViewMode == StoreListActivity.ADAPTER_MODE_CHOOSE_DELIVERY;
    }

    /**
     * Clears every pickup-derived field so a store missing from the new response keeps no values
     * from an earlier one; null stores in the list would throw.
     */
    private static void resetStoreAvailability(List<Store> stores) {
        for (Store store : stores) {
            store.setDeliveryAvailable(false);
            store.setPickupStatus("");
            store.setPickupDeliveryStatus("");
            store.setDeliveryDate(0);
            store.setRequestCount(0);
            store.setRemainsCount(0);
            store.setDeliveryRequestCount(0);
            store.setDeliveryRemainsCount(0);
        }
    }

    /**
     * Every store is compared with every pickup, so the cost grows with the product of their
     * counts, and a later matching pickup that passes the check overwrites an earlier one. Values
     * are copied only when both the pickup and the pickup-delivery status are non-empty; otherwise
     * the store keeps the reset values. Each matched pickup needs non-null getPickup and
     * getPickupDelivery.
     */
    private static void applyPickupData(List<Store> stores, List<StorePickup> pickups) {
        resetStoreAvailability(stores);
        for (int i = 0; i < stores.size(); i++) {
            for (StorePickup pickup : pickups) {
                if (stores.get(i).getId() == pickup.getStoreId()) {
                    final String pickupStatus = pickup.getPickup().getPickupStatus();
                    final String pickupDeliveryStatus = pickup.getPickupDelivery().getPickupStatus();

                    if (CommonUtils.isNotEmpty(pickupStatus) && CommonUtils.isNotEmpty(pickupDeliveryStatus)) {
                        stores.get(i).setDeliveryAvailable(pickup.isPickupDeliveryStatus());
                        stores.get(i).setPickupStatus(pickupStatus);
                        stores.get(i).setPickupDeliveryStatus(pickupDeliveryStatus);
                        stores.get(i).setDeliveryDate(pickup.getPickupDelivery().getDeliveryDate());
                        stores.get(i).setRequestCount(pickup.getPickup().getRequestCount());
                        stores.get(i).setRemainsCount(pickup.getPickup().getRemainsCount());
                        stores.get(i).setDeliveryRequestCount(pickup.getPickupDelivery().getRequestCount());
                        stores.get(i).setDeliveryRemainsCount(pickup.getPickupDelivery().getRemainsCount());
                    }
                }
            }
        }
    }

    /**
     * Uses the same mode split as sortStoresByMode, so each sort finds the fields it reads already
     * filled.
     */
    public static void applyPickupDataByMode(int storeViewMode, List<Store> sortableStores,
                                             List<StorePickup> pickups) {
        if (storeViewMode == StoreListActivity.ADAPTER_MODE_SHOW_INFO || storeViewMode == StoreListActivity.ADAPTER_MODE_CHOOSE) {
            applyStockFromPickups(sortableStores, pickups);
        } else if (storeViewMode == StoreListActivity.ADAPTER_MODE_CHOOSE_DELIVERY) {
            applyPickupData(sortableStores, pickups);
        }
    }

    /**
     * Exact name match against the PickupStatus constants. Null, empty or unknown text maps to
     * nothing_available instead of throwing as valueOf would.
     */
    private static PickupStatus parsePickupStatus(String value) {
        for (PickupStatus status : PickupStatus.values()) {
            if (status.name().equals(value)) {
                return status;
            }
        }
        return PickupStatus.nothing_available;
    }

    /**
     * Every store is set to none first, so stores without a matching pickup sort last under
     * sortStoresByStock. A match copies the remains count and maps all_available to full and
     * partially_available to part, while nothing_available leaves the value as it is.
     */
    private static void applyStockFromPickups(List<Store> stores, List<StorePickup> currentPickups) {
        for (int i = 0; i < stores.size(); i++) {
            stores.get(i).setProductInStock(ProductsInStock.none.name());
        }
        for (int i = 0; i < stores.size(); i++) {
            for (StorePickup pickup : currentPickups) {
                if (pickup.getStoreId() == stores.get(i).getId()) {
                    stores.get(i).setRemainsCount(pickup.getRemainsCount());
                    // A status naming no PickupStatus constant counts as nothing available.
                    PickupStatus pickupStatus = parsePickupStatus(pickup.getPickupStatus());
                    switch (pickupStatus) {
                        case all_available: {
                            stores.get(i).setProductInStock(ProductsInStock.full.name());
                            break;
                        }
                        case partially_available: {
                            stores.get(i).setProductInStock(ProductsInStock.part.name());
                            break;
                        }
                        case nothing_available: {
                            break;
                        }
                    }
                }
            }
        }
    }
}
