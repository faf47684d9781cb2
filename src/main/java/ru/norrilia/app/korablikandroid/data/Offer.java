/*
 * Describes one product offer as returned in JSON. It combines catalogue data (name, prices,
 * picture, size) with stock, courier delivery and pvz availability, an error code and message, and
 * request, remaining and unordered counts. It also carries totals, delivery and pvz dates and
 * costs, actions and barcodes. Every value is a plain field with a getter and a setter, and
 * nothing is computed here.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Offer implements Serializable {

    /**
     * requestCount, remainsCount and unOfferedCount are separate integers from the JSON, and the
     * class never checks that they agree.
     */
    @SerializedName("request_count")
    private int requestCount;

    @SerializedName("product_name")
    private String name;

    /**
     * defaultPrice and finalPrice are never compared here, so finalPrice can exceed defaultPrice
     * if the JSON says so.
     */
    @SerializedName("default_price")
    private float defaultPrice;

    @SerializedName("final_price")
    private float finalPrice;

    @SerializedName("preview_picture")
    private String previewPicture;

    @SerializedName("size_name")
    private String sizeName;

    /**
     * These flags stay false when their keys are absent, because Gson leaves primitive fields at
     * their Java default.
     */
    @SerializedName("delivery_available")
    private boolean isDeliveryAvailable;

    @SerializedName("pvz_available")
    private boolean isPvzAvailable;

    @SerializedName("remains_count")
    private int remainsCount;

    @SerializedName("in_stock")
    private boolean isInStock;

    @SerializedName("promo_message")
    private String promoMessage;

    /**
     * offerId and productId are 0 when absent, so 0 cannot be told apart from a missing id.
     */
    @SerializedName("offer_id")
    private int offerId;

    @SerializedName("product_id")
    private int productId;

    /**
     * Stays null, not empty, when the actions key is missing, so callers must check for null
     * before iterating.
     */
    @SerializedName("actions")
    private List<Action> actionList;

    /**
     * 0 when the key is missing. Non-zero codes are not interpreted in this class; they travel
     * with offerErrorMessage.
     */
    @SerializedName("offer_error_code")
    private int offerErrorCode;

    @SerializedName("offer_error_message")
    private String offerErrorMessage;

    /**
     * The key unordered_count feeds unOfferedCount. The annotation, not the field name, ties them
     * together, so keep it when renaming.
     */
    @SerializedName("unordered_count")
    private int unOfferedCount;

    /**
     * The sums are kept beside the prices. Nothing here multiplies a price by requestCount, so
     * each sum is whatever the JSON sent.
     */
    @SerializedName("default_sum")
    private float defaultSum;

    @SerializedName("final_sum")
    private float finalSum;

    /**
     * Delivery and pvz costs are ints while prices are floats. Dates are raw strings with no
     * parsing or format check.
     */
    @SerializedName("delivery_cost")
    private int deliveryCost;

    @SerializedName("delivery_date")
    private String deliveryDate;

    @SerializedName("count_stores")
    private int countStores;

    @SerializedName("pvz_date")
    private String pvzDate;

    @SerializedName("pvz_cost")
    private int pvzCost;

    private List<String> barcodes;

    public int getRequestCount() {
        return requestCount;
    }

    public String getName() {
        return name;
    }

    public float getDefaultPrice() {
        return defaultPrice;
    }

    public float getFinalPrice() {
        return finalPrice;
    }

    public String getPreviewPicture() {
        return previewPicture;
    }

    public String getSizeName() {
        return sizeName;
    }

    public boolean isDeliveryAvailable() {
        return isDeliveryAvailable;
    }

    public boolean isPvzAvailable() {
        return isPvzAvailable;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this offer.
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

    public boolean isInStock() {
        return isInStock;
    }

    public int getProductId() {
        return productId;
    }

    public int getOfferErrorCode() {
        return offerErrorCode;
    }

    public String getOfferErrorMessage() {
        return offerErrorMessage;
    }

    public int getUnOfferedCount() {
        return unOfferedCount;
    }

    public float getDefaultSum() {
        return defaultSum;
    }

    public float getFinalSum() {
        return finalSum;
    }

    public int getDeliveryCost() {
        return deliveryCost;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getCountStores() {
        return countStores;
    }

    public String getPvzDate() {
        return pvzDate;
    }

    public int getPvzCost() {
        return pvzCost;
    }

    public List<String> getBarcodes() {
        return barcodes;
    }

    /**
     * Keeps the given list reference rather than a copy. The same holds for setBarcodes.
     */
    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }

    public void setBarcodes(List<String> barcodes) {
        this.barcodes = barcodes;
    }

    public void setCountStores(int countStores) {
        this.countStores = countStores;
    }

    public void setDefaultPrice(float defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setDefaultSum(float defaultSum) {
        this.defaultSum = defaultSum;
    }

    public void setDeliveryAvailable(boolean deliveryAvailable) {
        isDeliveryAvailable = deliveryAvailable;
    }

    public void setDeliveryCost(int deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setFinalPrice(float finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFinalSum(float finalSum) {
        this.finalSum = finalSum;
    }

    public void setInStock(boolean inStock) {
        isInStock = inStock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferErrorCode(int offerErrorCode) {
        this.offerErrorCode = offerErrorCode;
    }

    public void setOfferErrorMessage(String offerErrorMessage) {
        this.offerErrorMessage = offerErrorMessage;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setPreviewPicture(String previewPicture) {
        this.previewPicture = previewPicture;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setPromoMessage(String promoMessage) {
        this.promoMessage = promoMessage;
    }

    public void setPvzAvailable(boolean pvzAvailable) {
        isPvzAvailable = pvzAvailable;
    }

    public void setPvzCost(int pvzCost) {
        this.pvzCost = pvzCost;
    }

    public void setPvzDate(String pvzDate) {
        this.pvzDate = pvzDate;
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

    public void setUnOfferedCount(int unOfferedCount) {
        this.unOfferedCount = unOfferedCount;
    }
}
