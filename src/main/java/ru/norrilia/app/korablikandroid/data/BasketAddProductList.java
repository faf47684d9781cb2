/*
 * Gson-mapped, Serializable holder of a basket token, an offer count and an offer list, read from
 * basket_token, offers_count and offers.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BasketAddProductList implements Serializable {
    @SerializedName("basket_token")
    String basketToken;
    /**
     * offerCount is stored apart from offerList, so nothing here keeps it equal to the list size;
     * basketToken and offerList are package-private, not private.
     */
    @SerializedName("offers_count")
    private int offerCount;
    @SerializedName("offers")
    List<Offer> offerList;

    public String getBasketToken() {
        return basketToken;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public List<Offer> getOfferList() {
        return offerList;
    }

    public void setBasketToken(String basketToken) {
        this.basketToken = basketToken;
    }

    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    public void setOfferList(List<Offer> offerList) {
        this.offerList = offerList;
    }
}
