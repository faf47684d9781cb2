/*
 * Maps a store's status strings to a green, orange or gray check icon by comparing them with enum
 * constant names. Each method returns a drawable resource id and reads the store without a null
 * check.
 */
package ru.norrilia.app.korablikandroid.util;

import ru.norrilia.app.korablikandroid.R;
import ru.norrilia.app.korablikandroid.data.PickupStatus;
import ru.norrilia.app.korablikandroid.data.ProductsInStock;
import ru.norrilia.app.korablikandroid.data.Store;

public class StoreIcons {
    public static int getPickupStatusIcon(Store store) {
        String pickupStatus = store.getPickupStatus();
        String pickupDeliveryStatus = store.getPickupDeliveryStatus();

        // Either status field can give green, and green is tested before orange. So all_available
        // in one field and partially_available in the other gives green, and null or unknown
        // strings fall through to gray.
        if((CommonUtils.isNotEmpty(pickupStatus) && pickupStatus.equals(PickupStatus.all_available.name())) ||
                CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus.equals(PickupStatus.all_available.name())){
            return R.drawable.ic_check_green;
        }else if((CommonUtils.isNotEmpty(pickupStatus) && pickupStatus.equals(PickupStatus.partially_available.name())) ||
                CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus.equals(PickupStatus.partially_available.name())){
            return R.drawable.ic_check_orange;
        }
        return R.drawable.ic_check_gray;
    }

    public static int getProductStockIcon(Store store) {
        // full gives green and part gives orange; an empty or unmatched value gives gray.
        if(CommonUtils.isNotEmpty(store.getProductInStock())) {
            if(store.getProductInStock().equals(ProductsInStock.full.name())){
                return R.drawable.ic_check_green;
            }else if(store.getProductInStock().equals(ProductsInStock.part.name())){
                return R.drawable.ic_check_orange;
            }
        }
        return R.drawable.ic_check_gray;
    }
}
