package ru.norrilia.app.korablikandroid.data.response;

import ru.norrilia.app.korablikandroid.data.OrderInfo;

/**
 * Filled only by OrderInfoConverter; the order info stays null when the body has no "id".
 */
public class OrderInfoResponse {
    /**
     * Set at most once by the converter; null when the body had no "id".
     */
    private OrderInfo orderInfo;

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
