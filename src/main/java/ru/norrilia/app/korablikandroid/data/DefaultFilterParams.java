/*
 * Mutable holder for three filter defaults: a courier-delivery flag, a city id and a store id,
 * each false or 0 until a setter changes it.
 */
package ru.norrilia.app.korablikandroid.data;

public class DefaultFilterParams {

    private boolean isDeliveryByCourier = false;

    /**
     * 0 is the starting value for both ids, so a caller cannot tell an unset id from an explicit
     * 0.
     */
    private int cityId = 0;

    private int storeId = 0;

    public int getCityId() {
        return cityId;
    }

    public int getStoreId() {
        return storeId;
    }

    public boolean isDeliveryByCourier() {
        return isDeliveryByCourier;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDeliveryByCourier(boolean deliveryByCourier) {
        isDeliveryByCourier = deliveryByCourier;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
