/*
 * Callbacks for removing a cart product, updating counts, or stopping updates.
 */
package ru.norrilia.app.korablikandroid.adapter;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.Offer;

public interface CartListener {

    void onRemoveProduct(int productId);

    void onUpdateProductCount(List<Offer> products);

    void stopUpdateData();

}
