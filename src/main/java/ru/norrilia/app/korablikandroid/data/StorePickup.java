/*
 * Holds a store's pickup data as parsed by Gson, including two PickupDelivery objects under
 * different JSON keys and a list of offers. The offer list has no getter; it is reached only
 * through getRemainsCount, which totals it.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StorePickup implements Serializable
{
    @SerializedName(value = "store_id")
    private int storeId;

    @SerializedName(value = "store_name")
    private String storeName;

    @SerializedName(value = "pickupdelivery")
    private PickupDelivery pickupDelivery;
    @SerializedName(value = "pickup")
    private PickupDelivery pickup;

    /**
     * This status is a boolean, while pickup_status below is a String, so the two are read
     * differently.
     */
    @SerializedName(value = "pickupdelivery_status")
    private boolean pickupDeliveryStatus;
    @SerializedName(value = "pickup_status")
    private String pickupStatus;

    /**
     * Null when offers is missing from the JSON; getRemainsCount guards against that.
     */
    @SerializedName(value = "offers")
    private List<Offer> offerList;

    public PickupDelivery getPickup()
    {
        return pickup;
    }

    public PickupDelivery getPickupDelivery()
    {
        return pickupDelivery;
    }

    public String getPickupStatus()
    {
        return pickupStatus;
    }

    /**
     * Sums each offer's remains count; a null or empty list gives 0, and offers with 2 and 3 give
     * 5. The total is recomputed on every call, not cached.
     */
    public int getRemainsCount()
    {
        int remainsCount = 0;

        if (offerList != null && offerList.size() != 0)
            for (Offer offer : offerList)
                remainsCount += offer.getRemainsCount();

        return remainsCount;
    }

    public int getStoreId()
    {
        return storeId;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public boolean isPickupDeliveryStatus()
    {
        return pickupDeliveryStatus;
    }

    public void setPickup(PickupDelivery pickup)
    {
        this.pickup = pickup;
    }

    public void setPickupDelivery(PickupDelivery pickupDelivery)
    {
        this.pickupDelivery = pickupDelivery;
    }

    public void setPickupDeliveryStatus(boolean pickupDeliveryStatus)
    {
        this.pickupDeliveryStatus = pickupDeliveryStatus;
    }

    public void setPickupStatus(String pickupStatus)
    {
        this.pickupStatus = pickupStatus;
    }

    public void setStoreId(int storeId)
    {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }
}
