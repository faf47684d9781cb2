/*
 * Page of favourite products from JSON: a total count and the product list, both settable.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Product;

public class FavouritesListResponse implements Serializable{

    /**
     * Total from all_count, kept apart from the list's size.
     */
    @SerializedName("all_count")
    private int allCount;

    /**
     * The JSON key favorites is spelled without the u used in the field name.
     */
    @SerializedName("favorites")
    private List<Product> favouriteProductList;

    public int getAllCount() {
        return allCount;
    }

    public List<Product> getFavouriteProductList() {
        return favouriteProductList;
    }

    //setters
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setFavouriteProductList(List<Product> favouriteProductList) {
        this.favouriteProductList = favouriteProductList;
    }
}
