/*
 * Gson-mapped, Serializable basket option that holds a delivery_available value kept as a string
 * and a list of alternative pickup stores.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BasketOption implements Serializable {
    @SerializedName("delivery_available")
    private String deliveryAvailable;

    public String getDeliveryAvailable() {
        return deliveryAvailable;
    }

    public void setDeliveryAvailable(String deliveryAvailable) {
        this.deliveryAvailable = deliveryAvailable;
    }
    /**
     * The JSON key alternative_pickup_shops maps to this Store list, which stays null when the key
     * is absent.
     */
    @SerializedName("alternative_pickup_shops")
    private List<Store> alternativePickupStores;

    public List<Store> getAlternativePickupStores() {
        return alternativePickupStores;
    }

    public void setAlternativePickupStores(List<Store> alternativePickupStores) {
        this.alternativePickupStores = alternativePickupStores;
    }
}
