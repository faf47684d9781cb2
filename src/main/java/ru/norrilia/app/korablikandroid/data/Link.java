/*
 * Text-and-URL pair from the JSON keys text and url. Both are stored as plain strings, with no
 * parsing or check that urlString is a valid address.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {

    @SerializedName("text")
    private String textString;

    @SerializedName("url")
    private String urlString;

    public String getTextString() {
        return textString;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

}
