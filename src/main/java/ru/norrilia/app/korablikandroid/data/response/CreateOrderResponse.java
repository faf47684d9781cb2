/*
 * Result of creating an order, filled by Gson: the order id, payment state with its id and page, a
 * status string and the offers left out of the order. Every field has a getter and setter.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Offer;

public class CreateOrderResponse implements Serializable {

    @SerializedName("order_id")
    private int orderId;

    /**
     * No annotation, so Gson reads the JSON key paid; a missing key means false.
     */
    private boolean paid;

    /**
     * Kept as a String even though the order id beside it is an int.
     */
    @SerializedName("payment_id")
    private String paymentIdString;

    @SerializedName("payment_page")
    private String paymentPage;

    private String status;

    /**
     * Offers that did not make it into the order; null rather than empty when the key is absent.
     */
    @SerializedName("unordered_offers")
    private List<Offer> unorderedOffers;

    public int getOrderId() {
        return orderId;
    }

    public String getPaymentIdString() {
        return paymentIdString;
    }

    public String getPaymentPage() {
        return paymentPage;
    }

    public String getStatus() {
        return status;
    }

    public List<Offer> getUnorderedOffers() {
        return unorderedOffers;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPaymentIdString(String paymentIdString) {
        this.paymentIdString = paymentIdString;
    }

    public void setPaymentPage(String paymentPage) {
        this.paymentPage = paymentPage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnorderedOffers(List<Offer> unorderedOffers) {
        this.unorderedOffers = unorderedOffers;
    }
}
