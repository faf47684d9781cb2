/*
 * Reply to merging baskets: Gson sets the resulting basket token and a status; there are no
 * setters.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MergeBasketsResponse implements Serializable {

    @SerializedName("result_basket_token")
    private String resultBasketToken;

    /**
     * Read from the key status by default naming.
     */
    private String status;

    public String getResultBasketToken() {
        return resultBasketToken;
    }

    public String getStatus() {
        return status;
    }
}
