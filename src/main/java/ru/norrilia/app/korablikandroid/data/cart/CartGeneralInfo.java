/*
 * Cart-wide totals that Gson reads from default_sum and final_sum as whole numbers.
 */
package ru.norrilia.app.korablikandroid.data.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartGeneralInfo implements Serializable{
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    @SerializedName("default_sum")
    int defaultSum;
    @SerializedName("final_sum")
    int finalSum;

    public int getDefaultSum() {
        return defaultSum;
    }

    public int getFinalSum() {
        return finalSum;
    }

    public void setDefaultSum(int defaultSum) {
        this.defaultSum = defaultSum;
    }

    public void setFinalSum(int finalSum) {
        this.finalSum = finalSum;
    }
}
