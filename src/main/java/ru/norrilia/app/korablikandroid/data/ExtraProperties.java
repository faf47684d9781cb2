package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One extra name/value property of a product ("ext_properties"); entries with an empty value are
 * not shown.
 */
public class ExtraProperties implements Serializable {

    /**
     * Null when the key is absent; nothing here guards either field.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
