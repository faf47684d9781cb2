/*
 * Maps a catalog lookup reply: Gson reads cat_name and cat_id into two strings, read-only here.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogIdByNameResponse implements Serializable {

    @SerializedName("cat_name")
    private String name;

    /**
     * The id arrives as a string rather than a number.
     */
    @SerializedName("cat_id")
    private String id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
