/*
 * Lists ten group kinds in lower snake case. name() and valueOf use these spellings exactly.
 */
package ru.norrilia.app.korablikandroid.data;

public enum GroupType {

    new_type,
    newspaper_type,
    sale_type,
    promo_type,
    cats_type,
    product_type,
    action_type,
    page_type,
    brands_type,
    search_type
}
