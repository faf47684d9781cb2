/*
 * Describes delivery for a request: a delivery-available flag, an is_region flag and the list of
 * rules; Gson fills it and the setters allow changes.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.DeliveryRule;

public class DeliveryRulesResponse implements Serializable {

    @SerializedName("delivery_available")
    private boolean deliveryAvailable;

    /**
     * The getter isRegion() and setter setRegion() refer to this field without its is prefix.
     */
    @SerializedName("is_region")
    private boolean isRegion;

    /**
     * Null if the JSON has no rules key.
     */
    @SerializedName("rules")
    private List<DeliveryRule> deliveryRuleList;


    public List<DeliveryRule> getDeliveryRuleList() {
        return deliveryRuleList;
    }

    public boolean isDeliveryAvailable() {
        return deliveryAvailable;
    }

    public boolean isRegion() {
        return isRegion;
    }

    //setters
    public void setDeliveryAvailable(boolean deliveryAvailable) {
        this.deliveryAvailable = deliveryAvailable;
    }

    public void setDeliveryRuleList(List<DeliveryRule> deliveryRuleList) {
        this.deliveryRuleList = deliveryRuleList;
    }

    public void setRegion(boolean region) {
        isRegion = region;
    }
}
