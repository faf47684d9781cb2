/*
 * Describes one delivery pricing rule read from JSON: a cost with price bounds (price_from,
 * price_to) and weight bounds (weight_from, weight_to). The class only stores these integers.
 * Nothing here checks that from is below to, or decides whether a bound is inclusive.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryRule implements Serializable {

    @SerializedName("price_from")
    private int priceFrom;

    @SerializedName("price_to")
    private int priceTo;

    private int cost;

    @SerializedName("weight_from")
    private int weightFrom;

    @SerializedName("weight_to")
    private int weightTo;

    public int getCost() {
        return cost;
    }

    public int getPriceFrom() {
        return priceFrom;
    }

    public int getPriceTo() {
        return priceTo;
    }

    public int getWeightFrom() {
        return weightFrom;
    }

    public int getWeightTo() {
        return weightTo;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setPriceFrom(int priceFrom) {
        this.priceFrom = priceFrom;
    }

    public void setPriceTo(int priceTo) {
        this.priceTo = priceTo;
    }

    public void setWeightFrom(int weightFrom) {
        this.weightFrom = weightFrom;
    }

    public void setWeightTo(int weightTo) {
        this.weightTo = weightTo;
    }
}
