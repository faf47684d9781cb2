/*
 * Sort orders named in lowercase, so name() gives strings like price_asc.
 */
package ru.norrilia.app.korablikandroid.data.filter;

public enum Sort {
    relevance_desc,
    rating_desc,
    price_asc,
    price_desc,
    discount_desc,
    new_desc;
}
