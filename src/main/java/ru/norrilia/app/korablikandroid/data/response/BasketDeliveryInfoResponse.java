/*
 * Carries four delivery-option flags read by Gson from a JSON object; each getter returns one flag
 * and each setter overwrites it.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasketDeliveryInfoResponse implements Serializable {

    /**
     * The JSON key delivery maps to the courier flag; a missing key leaves false, so absent
     * options read as unavailable.
     */
    @SerializedName("delivery")
    private boolean isCourierAvailable;

    @SerializedName("expressdelivery")
    private boolean isExpressDeliveryAvailable;

    /**
     * The stock key, not a key named pickup, feeds the pickup flag.
     */
    @SerializedName("stock")
    private boolean isPickupAvailable;

    /**
     * Filled from the pvz key; false when the key is missing.
     */
    @SerializedName("pvz")
    private boolean isPvzAvailable;

    public boolean isCourierAvailable() {
        return isCourierAvailable;
    }

    public boolean isExpressDeliveryAvailable() {
        return isExpressDeliveryAvailable;
    }

    public boolean isPickupAvailable() {
        return isPickupAvailable;
    }

    public boolean isPvzAvailable() {
        return isPvzAvailable;
    }

    //setters
    public void setCourierAvailable(boolean courierAvailable) {
        isCourierAvailable = courierAvailable;
    }

    public void setExpressDeliveryAvailable(boolean expressDeliveryAvailable) {
        isExpressDeliveryAvailable = expressDeliveryAvailable;
    }

    public void setPickupAvailable(boolean pickupAvailable) {
        isPickupAvailable = pickupAvailable;
    }

    public void setPvzAvailable(boolean pvzAvailable) {
        isPvzAvailable = pvzAvailable;
    }
}
