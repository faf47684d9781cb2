/*
 * Models a loyalty card read from JSON: its number and type, balances, spent and acquired credits,
 * bonus and card expiry values, and two integer codes. The write-off amount and the confirmation
 * flag have no key annotation and can be filled through their setters. Three pairs of constants
 * give a text label and a key for each of three status levels.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountCard implements Serializable {

    /**
     * These labels and keys are only declared here. No method of this class compares typeCard or
     * any other field against them.
     */
    public static final String CARD_STATUS_VALUE_DIAMOND = "Бриллиантовый";
    public static final String CARD_STATUS_DIAMOND = "diamond_status";

    public static final String CARD_STATUS_VALUE_GOLDEN = "Золотой";
    public static final String CARD_STATUS_GOLD = "gold_status";

    public static final String CARD_STATUS_VALUE_PLATINUM = "Платиновый";
    public static final String CARD_STATUS_PLATINUM = "platinum_status";

    @SerializedName("card_number")
    private String cardNumber;

    /**
     * Balances and credits are floats, so fractional amounts in the JSON are kept.
     */
    @SerializedName("active_balance")
    private float activeBalance;

    /**
     * Both expiry values are longs. This class does not fix their unit, so readers must agree on
     * it with whatever produces the JSON.
     */
    @SerializedName("bonus_expire")
    private long bonusExpire;

    @SerializedName("type_card")
    private String typeCard;

    @SerializedName("card_expire")
    private long cardExpire;

    @SerializedName("spent_credits")
    private float spentCredits;

    /**
     * operationsType and bonusType are raw integer codes, and this class maps neither to a
     * meaning.
     */
    @SerializedName("operations_type")
    private int operationsType;

    @SerializedName("acquired_credits")
    private float acquiredCredits;

    @SerializedName("bonus_type")
    private int bonusType;

    @SerializedName("status_balance")
    private float statusBalance;

    private float availableBonusesToWriteOff;

    /**
     * Stays false until setBonusCardConfirmed is called or a matching JSON key is parsed.
     */
    private boolean isBonusCardConfirmed;

    public float getAcquiredCredits() {
        return acquiredCredits;
    }

    public float getActiveBalance() {
        return activeBalance;
    }

    public float getAvailableBonusesToWriteOff() {
        return availableBonusesToWriteOff;
    }

    public long getBonusExpire() {
        return bonusExpire;
    }

    public int getBonusType() {
        return bonusType;
    }

    public long getCardExpire() {
        return cardExpire;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getOperationsType() {
        return operationsType;
    }

    public float getSpentCredits() {
        return spentCredits;
    }

    public float getStatusBalance() {
        return statusBalance;
    }

    public String getTypeCard() {
        return typeCard;
    }

    public boolean isBonusCardConfirmed() {
        return isBonusCardConfirmed;
    }

    public void setAcquiredCredits(float acquiredCredits) {
        this.acquiredCredits = acquiredCredits;
    }

    public void setActiveBalance(float activeBalance) {
        this.activeBalance = activeBalance;
    }

    public void setAvailableBonusesToWriteOff(float availableBonusesToWriteOff) {
        this.availableBonusesToWriteOff = availableBonusesToWriteOff;
    }

    public void setBonusCardConfirmed(boolean bonusCardConfirmed) {
        isBonusCardConfirmed = bonusCardConfirmed;
    }

    public void setBonusExpire(long bonusExpire) {
        this.bonusExpire = bonusExpire;
    }

    public void setBonusType(int bonusType) {
        this.bonusType = bonusType;
    }

    public void setCardExpire(long cardExpire) {
        this.cardExpire = cardExpire;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setOperationsType(int operationsType) {
        this.operationsType = operationsType;
    }

    public void setSpentCredits(float spentCredits) {
        this.spentCredits = spentCredits;
    }

    public void setStatusBalance(float statusBalance) {
        this.statusBalance = statusBalance;
    }

    public void setTypeCard(String typeCard) {
        this.typeCard = typeCard;
    }
}
