/*
 * Read-only summary of one order's status. It has no setters or constructor of its own, so its
 * fields are filled only by reflective deserialization such as Gson's, through the @SerializedName
 * keys, and otherwise stay 0 or null.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStatusInfo implements Serializable {

    /**
     * A long here, while Order and OrderInfo hold the order id as a String.
     */
    @SerializedName("order_id")
    private long orderId;
    @SerializedName("order_datetime")
    private long orderDatetime;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("total_amount")
    private int totalAmount;
    @SerializedName("delivery_date")
    private long deliveryDate;
    @SerializedName("status_title")
    private String statusTitle;
    @SerializedName("delivery_type_title")
    private String deliveryTypeTitle;

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTypeTitle() {
        return deliveryTypeTitle;
    }

    public long getOrderDatetime() {
        return orderDatetime;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public int getTotalAmount() {
        return totalAmount;
    }
}
