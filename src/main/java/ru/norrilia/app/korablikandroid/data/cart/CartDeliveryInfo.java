/*
 * Serializable holder for how a cart is obtained; with no annotation, Gson reads the JSON key
 * obtaining.
 */
package ru.norrilia.app.korablikandroid.data.cart;

import java.io.Serializable;

public class CartDeliveryInfo implements Serializable {
    private String obtaining; //Способ получения

    public String getObtaining() {
        return obtaining;
    }

    public void setObtaining(String obtaining) {
        this.obtaining = obtaining;
    }
}
