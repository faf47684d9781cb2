/*
 * Search suggestions from JSON: a product list and a category list, each with a getter and setter.
 * It does not implement Serializable, so its instances cannot go through Java serialization as
 * most sibling replies can.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.Product;

public class SearchSuggestResponse {
    @SerializedName("products")
    private List<Product> productList;

    @SerializedName("categories")
    private List<Catalog> catalogs;

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
