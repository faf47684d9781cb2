package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one question and answer pair from "title" and "description" JSON keys, plus an open flag
 * that starts false and changes through setOpen.
 */
public class QuestionAnswer implements Serializable {

    @SerializedName("title")
    private String titleString;

    @SerializedName("description")
    private String descriptionString;

    private boolean open = false;

    public String getDescriptionString() {
        return descriptionString;
    }

    public String getTitleString() {
        return titleString;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
