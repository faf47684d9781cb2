package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category of a catalog's "path", from the root down. Keyed like the categories themselves
 * (Catalog reads its name from "cat_name").
 */
public class CategoryPath implements Serializable {

    /**
     * Null when the entry has no cat_name; entries carry no id, so only their position orders
     * them.
     */
    @SerializedName("cat_name")
    private String name;

    public String getName() {
        return name;
    }
}
