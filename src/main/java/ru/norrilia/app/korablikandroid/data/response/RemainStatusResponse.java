/*
 * Holds the storepickup_ids array as a list of StorePickup objects, set by Gson or by the setter.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.StorePickup;

public class RemainStatusResponse implements Serializable {
    /**
     * Despite the key's ids suffix, each element is parsed as a full StorePickup object.
     */
    @SerializedName("storepickup_ids")
    private List<StorePickup> storePickupList;

    public List<StorePickup> getStorePickupList() {
        return storePickupList;
    }

    public void setStorePickupList(List<StorePickup> storePickupList) {
        this.storePickupList = storePickupList;
    }
}
