/*
 * Result of a store contract: the chosen store, its city and a store id, each set separately so
 * nothing here keeps storeId in step with selectedStore.
 */
package ru.norrilia.app.korablikandroid.data.contracts.outputs;

import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.Store;

public class StoreContractOutput {
    private Store selectedStore;
    private City storeCity;
    /**
     * Defaults to 0 when no setter has run.
     */
    private int storeId;

    public Store getSelectedStore() {
        return selectedStore;
    }

    public City getStoreCity() {
        return storeCity;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setSelectedStore(Store selectedStore) {
        this.selectedStore = selectedStore;
    }

    public void setStoreCity(City storeCity) {
        this.storeCity = storeCity;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
