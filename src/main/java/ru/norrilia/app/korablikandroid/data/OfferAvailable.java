/*
 * Smaller offer record from JSON: product name, size, picture, remaining and requested counts,
 * current price, offer id and actions. Two of its fields have no key annotation and can also be
 * filled through setters. Like Offer, it stores values only and computes nothing.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfferAvailable implements Serializable {

    @SerializedName("request_count")
    private int requestCount;

    @SerializedName("product_name")
    private String productName;

    private float defaultPrice;

    /**
     * Read from current_price. Offer reads final_price instead, so the two classes expect
     * different JSON for the price that applies.
     */
    @SerializedName("current_price")
    private float currentPrice;

    @SerializedName("preview_picture")
    private String previewPicture;

    @SerializedName("size_name")
    private String sizeName;

    @SerializedName("remains_count")
    private int remainsCount;

    /**
     * Like defaultPrice, it has no annotation and depends on Gson's default naming to bind the key
     * promoMessage. It is null when absent.
     */
    private String promoMessage;

    @SerializedName("offer_id")
    private int offerId;

    /**
     * Null when the actions key is missing, so check before iterating.
     */
    @SerializedName("actions")
    private List<Action> actionList;

    public int getRequestCount() {
        return requestCount;
    }

    public String getProductName() {
        return productName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public float getDefaultPrice() {
        return defaultPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes affect this object.
     */
    public List<Action> getActionList() {
        return actionList;
    }

    public int getRemainsCount() {
        return remainsCount;
    }

    public String getPromoMessage() {
        return promoMessage;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getPreviewPicture() {
        return previewPicture;
    }

    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDefaultPrice(float defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setPreviewPicture(String previewPicture) {
        this.previewPicture = previewPicture;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromoMessage(String promoMessage) {
        this.promoMessage = promoMessage;
    }

    public void setRemainsCount(int remainsCount) {
        this.remainsCount = remainsCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }
}
