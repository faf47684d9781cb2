/*
 * Three stock levels: full, part and none, named in lowercase.
 */
package ru.norrilia.app.korablikandroid.data;

public enum ProductsInStock {
    full, part, none
}
