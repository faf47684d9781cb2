package ru.norrilia.app.korablikandroid.data;

/**
 * Names where a product list or action comes from, such as the cart, favorites, search or orders.
 */
public enum SourceType {
    cart, cats_type, buy_with_this, recently_see, favorites, sale_type, new_type, newspaper_type, search_type,
    brands_type, promo_type, order_type
}
