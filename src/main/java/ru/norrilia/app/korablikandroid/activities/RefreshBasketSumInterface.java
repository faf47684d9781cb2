/*
 * Callback for refreshing the basket sum from a list of offers.
 */
package ru.norrilia.app.korablikandroid.activities;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.Offer;

public interface RefreshBasketSumInterface {
    void refreshSumData(List<Offer> offers, boolean pointShot);
}
