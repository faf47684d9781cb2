/*
 * Order-creation reply in a second format: the type key stored as the delivery type, a list of
 * error strings and an order number.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OldCreateOrderResponse implements Serializable {

    @SerializedName("type")
    private String deliveryType;

    /**
     * The error key holds a list; null, not empty, when the key is missing.
     */
    @SerializedName("error")
    private List<String> errorList;

    /**
     * The number is a string here, unlike the int order id in CreateOrderResponse.
     */
    @SerializedName("number")
    private String orderNumber;


    public String getDeliveryType() {
        return deliveryType;
    }

    public List<String> getErrorList() {
        return errorList;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    //setters
    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
