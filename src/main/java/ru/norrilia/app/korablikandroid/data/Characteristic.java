package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;

/**
 * A title/value row of the characteristics table, built in code. Product holds a list of them, so
 * it is Serializable like Product.
 */
public class Characteristic implements Serializable {

    private String title;
    private String value;

    /**
     * Both values are kept as given, null included; nothing here trims or checks them.
     */
    public Characteristic(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
