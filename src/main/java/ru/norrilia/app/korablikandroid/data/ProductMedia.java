package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;

/**
 * One page of the product gallery: a photo, or a video shown over its photo. Passed in fragment
 * arguments, so Serializable.
 */
public class ProductMedia implements Serializable {

    /**
     * videoUrl is null for a photo-only page; a video page is drawn over its photo, so photoUrl is
     * expected in both cases.
     */
    private String photoUrl;
    private String videoUrl;

    public ProductMedia(String photoUrl, String videoUrl) {
        this.photoUrl = photoUrl;
        this.videoUrl = videoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
