/*
 * Gson-mapped, Serializable record of one card operation: type, three dates, card number, credit
 * amount, reason and operation number, each behind a plain getter and setter.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardOperation implements Serializable {
    // values of operationType
    public static final int INCREASE = 1;
    public static final int DECREASE = 2;

    /**
     * date, credits and reason have no annotation, so Gson reads them from keys spelled like the
     * field names under its default naming.
     */
    private long date;

    /**
     * operationType is a plain int, so a value other than INCREASE (1) or DECREASE (2) is stored
     * unchanged, and callers comparing it against the constants must handle other values.
     */
    @SerializedName("operation_type")
    private int operationType;

    /**
     * All three dates are longs kept as received; nothing here converts them or checks their
     * order.
     */
    @SerializedName("decrement_date")
    private long decrementDate;

    @SerializedName("active_date")
    private long activeDate;

    @SerializedName("card")
    private String cardNumber;

    /**
     * credits is a float, and nothing here ties its sign to operationType.
     */
    private float credits;
    private String reason;

    @SerializedName("operation_number")
    private String operationNumber;

    public long getActiveDate() {
        return activeDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public float getCredits() {
        return credits;
    }

    public long getDate() {
        return date;
    }

    public long getDecrementDate() {
        return decrementDate;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getReason() {
        return reason;
    }

    public void setActiveDate(long activeDate) {
        this.activeDate = activeDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCredits(float credits) {
        this.credits = credits;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDecrementDate(long decrementDate) {
        this.decrementDate = decrementDate;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
