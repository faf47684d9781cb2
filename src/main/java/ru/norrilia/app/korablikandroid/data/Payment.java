/*
 * One payment option as read from JSON: its type text, whether it can be chosen, and whether
 * bonuses may pay for it.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {
    @SerializedName("payment_type")
    private String paymentType;
    /**
     * Without an annotation Gson reads this from the JSON key "available"; a missing key leaves it
     * false.
     */
    private boolean available;
    @SerializedName("pay_with_bonuses")
    private boolean isPayWithBonuses;

    public String getPaymentType() {
        return paymentType;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isPayWithBonuses() {
        return isPayWithBonuses;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setPayWithBonuses(boolean payWithBonuses) {
        isPayWithBonuses = payWithBonuses;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
