/*
 * Payment status reply filled by Gson: payment id, status, general status, payment page and a paid
 * flag. Only the payment id has a setter, so the other fields come just from parsing.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentStatusResponse implements Serializable{

    @SerializedName("payment_id")
    private String paymentIdString;

    @SerializedName("status")
    private String statusString;

    /**
     * Mapped from the key paid by default naming; false if absent.
     */
    private boolean paid;

    @SerializedName("general_status")
    private String generalStatusString;

    /**
     * The payment page is kept as a plain string.
     */
    @SerializedName("payment_page")
    private String paymentPageString;

    //getters

    public String getGeneralStatusString() {
        return generalStatusString;
    }

    public String getPaymentIdString() {
        return paymentIdString;
    }

    public String getPaymentPageString() {
        return paymentPageString;
    }

    public String getStatusString() {
        return statusString;
    }

    public boolean isPaid() {
        return paid;
    }

    //setters
    public void setPaymentIdString(String paymentIdString) {
        this.paymentIdString = paymentIdString;
    }
}
