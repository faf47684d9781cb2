package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's "family_status"; its code is sent back as "family_status_code".
 */
public class FamilyStatus implements Serializable {

    /**
     * Read from "status_code" here, but sent under another key, "family_status_code".
     */
    @SerializedName("status_code")
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Set on the client before the code is sent back.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
