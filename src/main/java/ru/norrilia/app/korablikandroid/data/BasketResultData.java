package ru.norrilia.app.korablikandroid.data;

import com.google.gson.w.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model returned after a basket change; it repeats the BasketData sums but adds delivery,
 * payment and bonus fields.
 */
public class BasketResultData implements Serializable {
    /**
     * "synchronized" is a Java keyword, so the field takes another name.
     */
    @c_2("synchronized")
    private boolean isSynced;
    @c_2("basket_token")
    private String basketToken;
    @c_2("basket_error_code")
    private int basketErrorCode;
    @c_2("basket_error_message")
    private String basketErrorMessage;
    @c_2("basket_default_sum")
    private int basketDefaultSum;
    @c_2("basket_discount")
    private int basketDiscount;
    @c_2("delivery_price")
    private int deliveryPrice;
    @c_2("basket_final_sum")
    private int basketFinalSum;
    /**
     * basketTotal comes from its own key and is never computed here from the other sums.
     */
    @c_2("basket_total")
    private int basketTotal;
    @c_2("delivery_date")
    private String deliveryDate;
    @c_2("delivery_type")
    private int deliveryType;
    @c_2("payment_type")
    private String paymentTypeString;
    /**
     * An int count, while availableBonusesToWriteOff is a float, so mixing them needs a
     * conversion.
     */
    @c_2("number_of_bonuses_to_write_off")
    private int numberOfBonusesToWriteOff;
    /**
     * Card number held as a long; reads 0 when the key is absent.
     */
    @c_2("bonus_card")
    private long bonusCard;
    /**
     * No annotation, so Gson matches the JSON key "comment" by the field name; renaming the field
     * breaks parsing.
     */
    private String comment;
    @c_2("promocodes")
    private List<String> promoCodeList;
    @c_2("available_offers")
    private List<Offer> availableOffers;
    @c_2("unavailable_offers")
    private List<Offer> unavailableOffers;
    /**
     * These two keys match BasketDiscountCard, but here they sit flat on the result instead of in
     * a card list.
     */
    @c_2("bonus_card_confirmed")
    private boolean isBonusCardConfirmed;
    @c_2("bonus_available_to_write_off")
    private float availableBonusesToWriteOff;
    @c_2("offers")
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
