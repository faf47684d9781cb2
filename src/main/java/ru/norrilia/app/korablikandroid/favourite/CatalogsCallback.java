/*
 * Callback that receives the list of catalogs once they have loaded.
 */
package ru.norrilia.app.korablikandroid.favourite;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.Catalog;

public interface CatalogsCallback {

    void onCatalogsLoaded(List<Catalog> catalogs);

}
