/*
 * Gson-mapped, Serializable snapshot of a basket with a sync flag, error fields, money totals,
 * delivery city and date, token, promo codes, three offer lists and bonus cards. Every field is
 * private and paired with a plain getter and setter, and nothing is computed, so totals and counts
 * are exactly what the JSON held. Primitive fields fall back to 0 or false when their key is
 * absent, while strings and lists stay null.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BasketData implements Serializable {
    /**
     * The JSON key synchronized is a Java keyword and cannot be a field name, so the annotation
     * maps it onto isSynced.
     */
    @SerializedName("synchronized")
    private boolean isSynced;
    @SerializedName("offers_count")
    private int offersCount;
    /**
     * basket_error_code is an int, so an absent key reads as 0 and cannot be told apart here from
     * an explicit 0.
     */
    @SerializedName("basket_error_code")
    private int basketErrorCode;
    @SerializedName("basket_error_message")
    private String basketErrorMessage;
    /**
     * Sums, discount and delivery price are whole ints. The class never checks that basketFinalSum
     * equals the default sum minus the discount plus delivery; it stores each value as received.
     */
    @SerializedName("basket_default_sum")
    private int basketDefaultSum;
    @SerializedName("basket_discount")
    private int basketDiscount;
    @SerializedName("delivery_price")
    private int deliveryPrice;
    @SerializedName("basket_final_sum")
    private int basketFinalSum;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("delivery_date")
    private String deliveryDate;
    @SerializedName("basket_token")
    private String basketToken;
    /**
     * offers, available_offers and unavailable_offers are three independent lists; nothing here
     * keeps them consistent with each other or with offersCount.
     */
    @SerializedName("offers")
    private List<Offer> offerList;
    @SerializedName("promocodes")
    private List<String> promoCodeList;
    @SerializedName("available_offers")
    private List<Offer> availableOffers;
    @SerializedName("unavailable_offers")
    private List<Offer> unavailableOffers;
    /**
     * The bonus_cards key fills a list of BasketDiscountCard, each carrying its own confirmation
     * flag and error fields.
     */
    @SerializedName("bonus_cards")
    private List<BasketDiscountCard> basketDiscountCardList;

    public List<Offer> getAvailableOffers() {
        return availableOffers;
    }

    public int getBasketDefaultSum() {
        return basketDefaultSum;
    }

    public int getBasketDiscount() {
        return basketDiscount;
    }

    public List<BasketDiscountCard> getBasketDiscountCardList() {
        return basketDiscountCardList;
    }

    public int getBasketErrorCode() {
        return basketErrorCode;
    }

    public String getBasketErrorMessage() {
        return basketErrorMessage;
    }

    public int getBasketFinalSum() {
        return basketFinalSum;
    }

    public String getBasketToken() {
        return basketToken;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getDeliveryPrice() {
        return deliveryPrice;
    }

    public List<Offer> getOfferList() {
        return offerList;
    }

    public int getOffersCount() {
        return offersCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getPromoCodeList() {
        return promoCodeList;
    }

    public List<Offer> getUnavailableOffers() {
        return unavailableOffers;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setAvailableOffers(List<Offer> availableOffers) {
        this.availableOffers = availableOffers;
    }

    public void setBasketDefaultSum(int basketDefaultSum) {
        this.basketDefaultSum = basketDefaultSum;
    }

    public void setBasketDiscount(int basketDiscount) {
        this.basketDiscount = basketDiscount;
    }

    public void setBasketDiscountCardList(List<BasketDiscountCard> basketDiscountCardList) {
        this.basketDiscountCardList = basketDiscountCardList;
    }

    public void setBasketErrorCode(int basketErrorCode) {
        this.basketErrorCode = basketErrorCode;
    }

    public void setBasketErrorMessage(String basketErrorMessage) {
        this.basketErrorMessage = basketErrorMessage;
    }

    public void setBasketFinalSum(int basketFinalSum) {
        this.basketFinalSum = basketFinalSum;
    }

    public void setBasketToken(String basketToken) {
        this.basketToken = basketToken;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryPrice(int deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setOfferList(List<Offer> offerList) {
        this.offerList = offerList;
    }

    public void setOffersCount(int offersCount) {
        this.offersCount = offersCount;
    }

    public void setPromoCodeList(List<String> promoCodeList) {
        this.promoCodeList = promoCodeList;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public void setUnavailableOffers(List<Offer> unavailableOffers) {
        this.unavailableOffers = unavailableOffers;
    }
}
