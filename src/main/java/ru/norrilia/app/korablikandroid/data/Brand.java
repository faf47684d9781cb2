package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One brand of the brand lists (get_brands, get_brands_zone) and of the filter's "brand_values".
 * The keys follow the entity-prefixed style of the other models (store_id, cat_id, banner_id);
 * Product names the same brand "brand_id" and "brand_name".
 */
public class Brand implements Serializable {

    /**
     * A missing or null brand_id leaves 0, because a primitive field keeps its default.
     */
    @SerializedName("brand_id")
    private int id;

    @SerializedName("brand_name")
    private String name;

    /**
     * Logo URL; null when the key is absent.
     */
    @SerializedName("picture")
    private String picture;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
