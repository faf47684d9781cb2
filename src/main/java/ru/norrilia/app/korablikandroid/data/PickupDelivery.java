/*
 * Pickup availability as read from JSON: a delivery type code, a status text, two counts and a
 * delivery date. Plain getters and setters store each value as given, with no checks between them.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupDelivery implements Serializable {
    @SerializedName("delivery_type")
    private int deliveryType;
    /**
     * Kept as raw text; converting it with PickupStatus.valueOf throws IllegalArgumentException
     * for text that matches no constant.
     */
    @SerializedName("pickup_status")
    private String pickupStatus;
    /**
     * The two counts are stored as given; nothing here keeps remainsCount at or below
     * requestCount.
     */
    @SerializedName("request_count")
    private int requestCount;
    @SerializedName("remains_count")
    private int remainsCount;
    @SerializedName("delivery_date")
    private long deliveryDate;

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getPickupStatus() {
        return pickupStatus;
    }

    public int getRemainsCount() {
        return remainsCount;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setPickupStatus(String pickupStatus) {
        this.pickupStatus = pickupStatus;
    }

    public void setRemainsCount(int remainsCount) {
        this.remainsCount = remainsCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }
}
