/*
 * Filter state for a catalog category: Gson fills the general block and option list, while sort
 * order, city, store, courier flag and an empty-filter max price are set by the app. The
 * constructor seeds city and store from the current app settings, and deepClone copies a whole
 * filter through Java serialization.
 */
package ru.norrilia.app.korablikandroid.data.filter;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;

public class CategoryFilter implements Serializable {
    @SerializedName("general")
    private CategoryFilterGeneral categoryFilterGeneral;
    @SerializedName("options")
    private List<CategoryFilterOption> optionList;
    private String sort;
    private int cityId;
    private int storeId;
    private boolean isDeliveryByCourier = false;
    private int maxPriceForEmptyCategoryFilter = 0;

    /**
     * Gson calls a no-argument constructor when one exists, so deserialized filters also start
     * with the current settings' city and store, unless the JSON carries keys named cityId or
     * storeId.
     */
    public CategoryFilter() {
        cityId = App.getAppState().getAppSettings().getCityId();
        storeId = App.getAppState().getAppSettings().getStoreId();
    }

    /**
     * Writes the object to a byte array and reads it back, giving an independent copy; every
     * reachable object must be Serializable. On any failure it prints the trace and returns null,
     * so callers must cast and check. Java deserialization skips the constructor above, so the
     * copy keeps the source's city and store.
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.flush();
            oos.close();
            bos.close();
            ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
            return new ObjectInputStream(bais).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public CategoryFilterGeneral getCategoryFilterGeneral() {
        return categoryFilterGeneral;
    }

    public int getCityId() {
        return cityId;
    }

    public int getMaxPriceForEmptyCategoryFilter() {
        return maxPriceForEmptyCategoryFilter;
    }

    public List<CategoryFilterOption> getOptionList() {
        return optionList;
    }

    public String getSort() {
        return sort;
    }

    public int getStoreId() {
        return storeId;
    }

    public boolean isDeliveryByCourier() {
        return isDeliveryByCourier;
    }

    public void setCategoryFilterGeneral(CategoryFilterGeneral categoryFilterGeneral) {
        this.categoryFilterGeneral = categoryFilterGeneral;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDeliveryByCourier(boolean deliveryByCourier) {
        isDeliveryByCourier = deliveryByCourier;
    }

    public void setMaxPriceForEmptyCategoryFilter(int maxPriceForEmptyCategoryFilter) {
        this.maxPriceForEmptyCategoryFilter = maxPriceForEmptyCategoryFilter;
    }

    public void setOptionList(List<CategoryFilterOption> optionList) {
        this.optionList = optionList;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
