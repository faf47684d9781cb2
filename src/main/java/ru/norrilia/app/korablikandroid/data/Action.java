package ru.norrilia.app.korablikandroid.data;

import com.google.gson.w.c_2;

import java.io.Serializable;

/**
 * Gson model of one action; each field is filled from the JSON key named in its annotation, so
 * renaming a field is safe but changing a key string breaks parsing.
 */
public class Action implements Serializable {
    @c_2("action_id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @c_2("label_type")
    private String labelTypeString;

    public String getLabelTypeString() {
        return labelTypeString;
    }

    public void setLabelTypeString(String labelTypeString) {
        this.labelTypeString = labelTypeString;
    }

    @c_2("label_url")
    private String labelUrlString;

    public String getLabelUrlString() {
        return labelUrlString;
    }

    public void setLabelUrlString(String labelUrlString) {
        this.labelUrlString = labelUrlString;
    }

    /**
     * Stays 0 when the key is absent, since a primitive long cannot hold null.
     */
    @c_2("activate_to")
    private long activateTo;

    public long getActivateTo() {
        return activateTo;
    }

    public void setActivateTo(long activateTo) {
        this.activateTo = activateTo;
    }

    @c_2("action_name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
