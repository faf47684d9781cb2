/*
 * Callback with separate notifications for a favourite being added and deleted.
 */
package ru.norrilia.app.korablikandroid.favourite;

public interface FavouriteCallback {

    void onFavouriteAdded();
    void onFavouriteDeleted();

}
