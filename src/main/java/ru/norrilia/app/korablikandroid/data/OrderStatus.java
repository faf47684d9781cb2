package ru.norrilia.app.korablikandroid.data;

/**
 * One step of an order's progress: the status name and the label shown for it.
 */
public class OrderStatus {

    /**
     * Final and without getters; both values are fixed when the step is made.
     */
    private final String status;
    private final String title;

    public OrderStatus(String status, String title) {
        this.status = status;
        this.title = title;
    }
}
