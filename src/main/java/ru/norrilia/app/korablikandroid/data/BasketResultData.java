/*
 * Gson-mapped, Serializable basket record. Besides the sync flag, token, error fields, totals,
 * promo codes and offer lists, it holds checkout choices: delivery type, payment type string,
 * bonuses to write off, the bonus card number and its confirmation, and a comment. All fields are
 * private and reached only through plain getters and setters, so no total is recomputed and no
 * list is copied. Absent primitive keys read as 0 or false, and absent strings and lists stay
 * null.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BasketResultData implements Serializable {
    /**
     * The JSON key synchronized is a Java keyword, so the annotation maps it onto isSynced.
     */
    @SerializedName("synchronized")
    private boolean isSynced;
    @SerializedName("basket_token")
    private String basketToken;
    @SerializedName("basket_error_code")
    private int basketErrorCode;
    @SerializedName("basket_error_message")
    private String basketErrorMessage;
    @SerializedName("basket_default_sum")
    private int basketDefaultSum;
    @SerializedName("basket_discount")
    private int basketDiscount;
    @SerializedName("delivery_price")
    private int deliveryPrice;
    @SerializedName("basket_final_sum")
    private int basketFinalSum;
    /**
     * basket_total is a separate int from basket_final_sum and basket_default_sum; the class
     * stores each as sent and never derives one from another.
     */
    @SerializedName("basket_total")
    private int basketTotal;
    @SerializedName("delivery_date")
    private String deliveryDate;
    /**
     * delivery_type is an int code, while payment_type is kept as a raw string, so the caller must
     * interpret each in its own way.
     */
    @SerializedName("delivery_type")
    private int deliveryType;
    @SerializedName("payment_type")
    private String paymentTypeString;
    /**
     * number_of_bonuses_to_write_off is an int, whereas bonus_available_to_write_off below is a
     * float, so copying the available amount into this field needs an explicit cast, which drops
     * the fraction.
     */
    @SerializedName("number_of_bonuses_to_write_off")
    private int numberOfBonusesToWriteOff;
    /**
     * The bonus card number is a long, so any leading zeros in a card code are lost;
     * BasketDiscountCard keeps card_code as a String instead.
     */
    @SerializedName("bonus_card")
    private long bonusCard;
    /**
     * comment has no annotation, so Gson matches it by the field name itself under its default
     * naming.
     */
    private String comment;
    @SerializedName("promocodes")
    private List<String> promoCodeList;
    @SerializedName("available_offers")
    private List<Offer> availableOffers;
    @SerializedName("unavailable_offers")
    private List<Offer> unavailableOffers;
    /**
     * Bonus card confirmation and available bonuses sit directly on this record, unlike
     * BasketData, where they live per card in bonus_cards.
     */
    @SerializedName("bonus_card_confirmed")
    private boolean isBonusCardConfirmed;
    @SerializedName("bonus_available_to_write_off")
    private float availableBonusesToWriteOff;
    /**
     * The full offers list sits alongside the available and unavailable lists, and nothing here
     * keeps the three in step.
     */
    @SerializedName("offers")
    private List<Offer> offerList;

    public float getAvailableBonusesToWriteOff() {
        return availableBonusesToWriteOff;
    }

    public List<Offer> getAvailableOffers() {
        return availableOffers;
    }

    public int getBasketDefaultSum() {
        return basketDefaultSum;
    }

    public int getBasketDiscount() {
        return basketDiscount;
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

    public int getBasketTotal() {
        return basketTotal;
    }

    public long getBonusCard() {
        return bonusCard;
    }

    public String getComment() {
        return comment;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getDeliveryPrice() {
        return deliveryPrice;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public int getNumberOfBonusesToWriteOff() {
        return numberOfBonusesToWriteOff;
    }

    public List<Offer> getOfferList() {
        return offerList;
    }

    public String getPaymentTypeString() {
        return paymentTypeString;
    }

    public List<String> getPromoCodeList() {
        return promoCodeList;
    }

    public List<Offer> getUnavailableOffers() {
        return unavailableOffers;
    }

    public boolean isBonusCardConfirmed() {
        return isBonusCardConfirmed;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setAvailableBonusesToWriteOff(float availableBonusesToWriteOff) {
        this.availableBonusesToWriteOff = availableBonusesToWriteOff;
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

    public void setBasketTotal(int basketTotal) {
        this.basketTotal = basketTotal;
    }

    public void setBonusCard(long bonusCard) {
        this.bonusCard = bonusCard;
    }

    public void setBonusCardConfirmed(boolean bonusCardConfirmed) {
        isBonusCardConfirmed = bonusCardConfirmed;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryPrice(int deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setNumberOfBonusesToWriteOff(int numberOfBonusesToWriteOff) {
        this.numberOfBonusesToWriteOff = numberOfBonusesToWriteOff;
    }

    public void setOfferList(List<Offer> offerList) {
        this.offerList = offerList;
    }

    public void setPaymentTypeString(String paymentTypeString) {
        this.paymentTypeString = paymentTypeString;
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
