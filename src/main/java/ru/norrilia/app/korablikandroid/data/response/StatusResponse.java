package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data of an answer that only reports that the change was made.
 */
public class StatusResponse implements Serializable {

    /**
     * Has no getter: callers judge success by the envelope's error_code, not by this value.
     */
    @SerializedName("status")
    private String status;
}
