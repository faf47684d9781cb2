/*
 * Page of orders from JSON: all_count gives the total and orders the list, each with a getter and
 * setter.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Order;

public class OrdersResponse implements Serializable {

    @SerializedName("all_count")
    private int allCount;

    @SerializedName("orders")
    private List<Order> orderList;

    //getters

    public int getAllCount() {
        return allCount;
    }

    /**
     * Returns this list itself, so edits by callers change it here too.
     */
    public List<Order> getOrderList() {
        return orderList;
    }


    //setters
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }
}
