/*
 * One selectable value of a filter option, with a string id and name read from value_id and
 * value_name.
 */
package ru.norrilia.app.korablikandroid.data.filter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryFilterOptionValue implements Serializable{
    @SerializedName("value_id")
    private String valueId;
    @SerializedName("value_name")
    private String valueName;

    /**
     * Gson can use this empty constructor; the two-argument one lets code build a value directly.
     */
    public CategoryFilterOptionValue() {}

    public CategoryFilterOptionValue(String valueId, String valueName) {
        this.valueId = valueId;
        this.valueName = valueName;
    }

    public String getValueId() {
        return valueId;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
