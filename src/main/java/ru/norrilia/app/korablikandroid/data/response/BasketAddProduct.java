/*
 * Holds the reply to adding a product to a basket: Gson fills the basket token, offer count and
 * status from JSON, and the setters let code build or change one by hand.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasketAddProduct implements Serializable {

    @SerializedName("basket_token")
    String basketToken;

    @SerializedName("offers_count")
    private int offerCount;

    /**
     * With no annotation, Gson's default naming reads this from a JSON key named status; if that
     * key is absent it stays null.
     */
    String status;

    public String getBasketToken() {
        return basketToken;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public String getStatus() {
        return status;
    }


    //setters
    public void setBasketToken(String basketToken) {
        this.basketToken = basketToken;
    }

    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
