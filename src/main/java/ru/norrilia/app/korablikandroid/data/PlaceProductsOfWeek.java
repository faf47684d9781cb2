/*
 * Two positions for products of the week, each named after what it follows.
 */
package ru.norrilia.app.korablikandroid.data;

public enum PlaceProductsOfWeek {
    after_catalog,
    after_footer_banners
}
