/*
 * Two catalog kinds, normal and promotions; Catalog defaults to normal.
 */
package ru.norrilia.app.korablikandroid.data;

public enum CatalogType {
    normal,
    promotions
}
