/*
 * Holds the phone_verified_token string from an SMS validation reply, read and set through one
 * getter and setter.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidationSmsResponse implements Serializable {

    /**
     * Null until parsed or set.
     */
    @SerializedName("phone_verified_token")
    private String phoneVerifiedToken;

    public String getPhoneVerifiedToken() {
        return phoneVerifiedToken;
    }

    public void setPhoneVerifiedToken(String phoneVerifiedToken) {
        this.phoneVerifiedToken = phoneVerifiedToken;
    }
}
