/*
 * Callback that passes a chosen Store to whoever registered it.
 */
package ru.norrilia.app.korablikandroid.adapter;

import ru.norrilia.app.korablikandroid.data.Store;

public interface StoreSelectionListener {

    void onStoreSelected(Store store);
}
