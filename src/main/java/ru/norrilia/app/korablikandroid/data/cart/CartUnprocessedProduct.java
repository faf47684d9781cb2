/*
 * Entry for a product listed as unprocessed in the cart response, carrying its id, count, and the
 * error code and text Gson reads from error_code and error_text.
 */
package ru.norrilia.app.korablikandroid.data.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartUnprocessedProduct implements Serializable {
    /**
     * Count arrives as a String while id is an int, so any numeric use of the count needs parsing.
     */
    private String count;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_text")
    private String errorText;
    private int id;

    public String getCount() {
        return count;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public int getId() {
        return id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setId(int id) {
        this.id = id;
    }
}
