/*
 * Gson-mapped, Serializable record of one action: each private field is filled from the JSON key
 * named in its @SerializedName annotation and is read or replaced through a plain getter and
 * setter pair. Nothing is checked or derived, so the values are exactly what the JSON held.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Action implements Serializable {
    @SerializedName("action_id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Label type and label URL stay raw strings and are not parsed here, so callers get the text
     * as sent, or null when the key is absent.
     */
    @SerializedName("label_type")
    private String labelTypeString;

    public String getLabelTypeString() {
        return labelTypeString;
    }

    public void setLabelTypeString(String labelTypeString) {
        this.labelTypeString = labelTypeString;
    }

    @SerializedName("label_url")
    private String labelUrlString;

    public String getLabelUrlString() {
        return labelUrlString;
    }

    public void setLabelUrlString(String labelUrlString) {
        this.labelUrlString = labelUrlString;
    }

    @SerializedName("activate_to")
    private long activateTo;

    public long getActivateTo() {
        return activateTo;
    }

    public void setActivateTo(long activateTo) {
        this.activateTo = activateTo;
    }

    @SerializedName("action_name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
