/*
 * Holds the full-size and preview URLs of one image, read from the JSON keys full_url and
 * preview_url. Both are plain strings with no format check, and they stay null when their keys are
 * absent.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

    @SerializedName("full_url")
    private String fullUrl;

    @SerializedName("preview_url")
    private String previewImage;

    public String getFullUrl() {
        return fullUrl;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

}
