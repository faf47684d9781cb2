/*
 * Gson fills the three keys by their serialized names, and the type parameter decides how the data
 * key is read, so one class wraps every reply. A missing error_code key leaves the int at 0, the
 * success value; the checkout step also tests data for null before use.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's envelope: error_code 0 with data on success, else a code and a message
 * (210002: login required).
 */
public class DataWithErrorResponse<T> implements Serializable {

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_message")
    private String errorMessage;

    @SerializedName("data")
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
