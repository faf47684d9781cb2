/*
 * Product listing reply: a total count, the items array as products and the categories array as
 * catalogs, filled by Gson and replaceable through setters.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.Product;

public class ProductListResponse implements Serializable {

    /**
     * Total of all matches, read separately from the size of productList.
     */
    @SerializedName("all_count")
    private int allCount;

    @SerializedName("items")
    private List<Product> productList;

    /**
     * Categories come alongside the items in the same reply; null if the key is absent.
     */
    @SerializedName("categories")
    private List<Catalog> catalogList;


    public int getAllCount() {
        return allCount;
    }

    public List<Catalog> getCatalogList() {
        return catalogList;
    }

    public List<Product> getProductList() {
        return productList;
    }


    //setters
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setCatalogList(List<Catalog> catalogList) {
        this.catalogList = catalogList;
    }


    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
