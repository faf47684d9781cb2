/*
 * Three banner positions, each named after what it follows.
 */
package ru.norrilia.app.korablikandroid.data;

public enum PlaceBanners {
    after_newspaper,
    after_new,
    after_sale
}
