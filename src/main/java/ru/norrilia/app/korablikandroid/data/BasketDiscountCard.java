/*
 * Gson-mapped, Serializable bonus card entry of a basket: the bonuses that can be written off,
 * whether the card is confirmed, the card code, and an error code and message.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasketDiscountCard implements Serializable {
    /**
     * This is a float, unlike the int sums in the basket classes, so fractional bonus amounts
     * survive deserialization.
     */
    @SerializedName("bonus_available_to_write_off")
    private float availableBonusesToWriteOff;

    public float getAvailableBonusesToWriteOff() {
        return availableBonusesToWriteOff;
    }

    public void setAvailableBonusesToWriteOff(float availableBonusesToWriteOff) {
        this.availableBonusesToWriteOff = availableBonusesToWriteOff;
    }

    @SerializedName("bonus_card_confirmed")
    private boolean isBonusCardConfirmed;

    public boolean isBonusCardConfirmed() {
        return isBonusCardConfirmed;
    }

    public void setBonusCardConfirmed(boolean bonusCardConfirmed) {
        isBonusCardConfirmed = bonusCardConfirmed;
    }

    @SerializedName("card_code")
    private String cardCode;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * cardErrorCode is a String here, while basket_error_code is an int in BasketData, so compare
     * it as text; an absent key leaves it null.
     */
    @SerializedName("card_error_code")
    private String cardErrorCode;

    public String getCardErrorCode() {
        return cardErrorCode;
    }

    public void setCardErrorCode(String cardErrorCode) {
        this.cardErrorCode = cardErrorCode;
    }

    @SerializedName("card_error_message")
    private String cardErrorMessage;

    public String getCardErrorMessage() {
        return cardErrorMessage;
    }

    public void setCardErrorMessage(String cardErrorMessage) {
        this.cardErrorMessage = cardErrorMessage;
    }
}
