/*
 * Input values for a city contract: a city id, whether closing is allowed and whether delivery is
 * available; each constructor sets only part of them.
 */
package ru.norrilia.app.korablikandroid.data.contracts.inputs;

public class CityContractInput {
    /**
     * Defaults apply to whatever a constructor leaves out: cityId 0, canClose true, delivery
     * false; for example new CityContractInput(false) yields city 0 without delivery.
     */
    private int cityId = 0;
    private boolean canClose = true;
    private boolean isDeliveryAvailable;

    public CityContractInput(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public boolean isDeliveryAvailable() {
        return isDeliveryAvailable;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDeliveryAvailable(boolean deliveryAvailable) {
        isDeliveryAvailable = deliveryAvailable;
    }

    public CityContractInput(boolean canClose) {
        this.canClose = canClose;
    }

    public CityContractInput(int cityId, boolean isDeliveryAvailable) {
        this.cityId = cityId;
        this.isDeliveryAvailable = isDeliveryAvailable;
    }
}
