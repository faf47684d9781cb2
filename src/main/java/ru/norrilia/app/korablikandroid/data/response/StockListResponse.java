/*
 * Stock listing reply shaped like ProductListResponse, with items parsed as Stock instead of
 * Product: a total count, the stock list and categories.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.Stock;

public class StockListResponse implements Serializable {

    /**
     * Server total, not computed from stockList.
     */
    @SerializedName("all_count")
    private int allCount;

    /**
     * Null if the items key is missing, so callers need a check before iterating.
     */
    @SerializedName("items")
    private List<Stock> stockList;

    @SerializedName("categories")
    private List<Catalog> catalogList;


    public int getAllCount() {
        return allCount;
    }

    public List<Catalog> getCatalogList() {
        return catalogList;
    }

    public List<Stock> getStockList() {
        return stockList;
    }


    //setters
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setCatalogList(List<Catalog> catalogList) {
        this.catalogList = catalogList;
    }


    public void setStockList(List<Stock> stockList) {
        this.stockList = stockList;
    }
}
