/*
 * Mutable bundle of inputs for a store contract: the stores and selected city, the offer ids,
 * display titles and flags for showing availability, plus an adapter mode number. It has no
 * constructor, so every field starts at 0, false or null until a setter runs, and the lists are
 * kept as the references passed in.
 */
package ru.norrilia.app.korablikandroid.data.contracts.inputs;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.Store;

public class StoreContractInput {
    /**
     * Raw int; its values get meaning only from the code that reads it.
     */
    private int adapterMode;
    private boolean isShowAvailableProductCount;
    /**
     * The boolean setters drop the is prefix, so setShowAvailable writes isShowAvailable.
     */
    private boolean isShowAvailable;
    /**
     * Stored and returned by reference, like storeList, so later edits by the caller show through.
     */
    private List<Integer> offerIdList;
    private City selectedCity;
    private List<Store> storeList;
    /**
     * Three separate titles, each null until set.
     */
    private String titleAvailableString;
    private String titleNotAvailableString;
    private String titleString;

    public int getAdapterMode() {
        return adapterMode;
    }

    public List<Integer> getOfferIdList() {
        return offerIdList;
    }

    public City getSelectedCity() {
        return selectedCity;
    }

    public List<Store> getStoreList() {
        return storeList;
    }

    public String getTitleAvailableString() {
        return titleAvailableString;
    }

    public String getTitleNotAvailableString() {
        return titleNotAvailableString;
    }

    public String getTitleString() {
        return titleString;
    }

    public boolean isShowAvailable() {
        return isShowAvailable;
    }

    public boolean isShowAvailableProductCount() {
        return isShowAvailableProductCount;
    }

    public void setAdapterMode(int adapterMode) {
        this.adapterMode = adapterMode;
    }

    public void setOfferIdList(List<Integer> offerIdList) {
        this.offerIdList = offerIdList;
    }

    public void setSelectedCity(City selectedCity) {
        this.selectedCity = selectedCity;
    }

    public void setShowAvailable(boolean showAvailable) {
        isShowAvailable = showAvailable;
    }

    public void setShowAvailableProductCount(boolean showAvailableProductCount) {
        isShowAvailableProductCount = showAvailableProductCount;
    }

    public void setStoreList(List<Store> storeList) {
        this.storeList = storeList;
    }

    public void setTitleAvailableString(String titleAvailableString) {
        this.titleAvailableString = titleAvailableString;
    }

    public void setTitleNotAvailableString(String titleNotAvailableString) {
        this.titleNotAvailableString = titleNotAvailableString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }
}
