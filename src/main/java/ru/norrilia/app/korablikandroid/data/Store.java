/*
 * Describes one store as a plain mutable bean. The annotated fields are filled by Gson from JSON
 * keys such as store_id and coord, and the rest carry no annotation. Gson matches unannotated
 * fields by their Java names unless a field naming policy is set, so renaming address, phone,
 * distance or the delivery fields can change what gets parsed. Getters and setters only read and
 * write fields; nothing is computed or validated. Being Serializable, the class needs Coordinate
 * to be serializable too for an instance to serialize.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Store implements Serializable
{
    @SerializedName(value = "store_id")
    private int id;

    @SerializedName(value = "city_id")
    private int cityId;

    @SerializedName(value = "city_name")
    private String cityName;

    @SerializedName(value = "store_name")
    private String name;

    /**
     * Nested object taken from the coord key; it is null when the key is missing, so callers must
     * check before reading its values.
     */
    @SerializedName(value = "coord")
    private Coordinate coordinate;

    /**
     * Kept as an int exactly as parsed, with no conversion applied in this class.
     */
    @SerializedName(value = "open_date")
    private int openDate;

    @SerializedName(value = "work_time")
    private String workTime;

    @SerializedName(value = "metro")
    private String metro;

    /**
     * Colour name and colour code are separate strings; nothing here ties one to the other.
     */
    @SerializedName(value = "metro_line_color_name")
    private String metroLineColor;

    @SerializedName(value = "metro_line_color_code")
    private String metroLineColorCode;

    @SerializedName(value = "metro_line_name")
    private String metroLineName;

    /**
     * The remains count comes from JSON as an int, while products_in_stock below is kept as a
     * String and is not parsed into a number here.
     */
    @SerializedName(value = "remains_count")
    private int remainsCount;

    @SerializedName(value = "products_in_stock")
    private String productInStock;

    private String pickupDeliveryStatus;
    private int pickupDeliveryType;
    private String pickupStatus;

    private String address;
    private String phone;

    /**
     * Distance is held twice, as text and as a float, and the class does not keep the two in step.
     * Whoever sets one must also set the other if both are read.
     */
    private String distance;
    private float distanceFloat;

    private int requestCount;
    private String route;

    /**
     * Pickup and delivery figures are separate fields. Setting remainsCount does not change
     * deliveryRemainsCount, and the same holds for the two request counts.
     */
    private boolean isDeliveryAvailable;
    private int deliveryRemainsCount;
    private int deliveryRequestCount;
    /**
     * Stored as a raw long with no unit conversion here.
     */
    private long deliveryDate;

    public String getAddress()
    {
        return address;
    }

    public int getCityId()
    {
        return cityId;
    }

    public String getCityName()
    {
        return cityName;
    }

    public Coordinate getCoordinate()
    {
        return coordinate;
    }

    public long getDeliveryDate()
    {
        return deliveryDate;
    }

    public int getDeliveryRemainsCount()
    {
        return deliveryRemainsCount;
    }

    public int getDeliveryRequestCount()
    {
        return deliveryRequestCount;
    }

    public String getDistance()
    {
        return distance;
    }

    public float getDistanceFloat()
    {
        return distanceFloat;
    }

    public int getId()
    {
        return id;
    }

    public String getMetro()
    {
        return metro;
    }

    public String getMetroLineColor()
    {
        return metroLineColor;
    }

    public String getMetroLineColorCode()
    {
        return metroLineColorCode;
    }

    public String getMetroLineName()
    {
        return metroLineName;
    }

    public String getName()
    {
        return name;
    }

    public int getOpenDate()
    {
        return openDate;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getPickupDeliveryStatus()
    {
        return pickupDeliveryStatus;
    }

    public int getPickupDeliveryType()
    {
        return pickupDeliveryType;
    }

    public String getPickupStatus()
    {
        return pickupStatus;
    }

    public String getProductInStock()
    {
        return productInStock;
    }

    public int getRemainsCount()
    {
        return remainsCount;
    }

    public int getRequestCount()
    {
        return requestCount;
    }

    public String getRoute()
    {
        return route;
    }

    public String getWorkTime()
    {
        return workTime;
    }

    /**
     * Boolean getter in the is-form; Gson ignores accessors and reads the isDeliveryAvailable
     * field directly.
     */
    public boolean isDeliveryAvailable()
    {
        return isDeliveryAvailable;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setCityId(int cityId)
    {
        this.cityId = cityId;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public void setCoordinate(Coordinate coordinate)
    {
        this.coordinate = coordinate;
    }

    public void setDeliveryAvailable(boolean deliveryAvailable)
    {
        isDeliveryAvailable = deliveryAvailable;
    }

    public void setDeliveryDate(long deliveryDate)
    {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryRemainsCount(int deliveryRemainsCount)
    {
        this.deliveryRemainsCount = deliveryRemainsCount;
    }

    public void setDeliveryRequestCount(int deliveryRequestCount)
    {
        this.deliveryRequestCount = deliveryRequestCount;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public void setDistanceFloat(float distanceFloat)
    {
        this.distanceFloat = distanceFloat;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setMetro(String metro)
    {
        this.metro = metro;
    }

    public void setMetroLineColor(String metroLineColor)
    {
        this.metroLineColor = metroLineColor;
    }

    public void setMetroLineColorCode(String metroLineColorCode)
    {
        this.metroLineColorCode = metroLineColorCode;
    }

    public void setMetroLineName(String metroLineName)
    {
        this.metroLineName = metroLineName;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOpenDate(int openDate)
    {
        this.openDate = openDate;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setPickupDeliveryStatus(String pickupDeliveryStatus)
    {
        this.pickupDeliveryStatus = pickupDeliveryStatus;
    }

    public void setPickupDeliveryType(int pickupDeliveryType)
    {
        this.pickupDeliveryType = pickupDeliveryType;
    }

    public void setPickupStatus(String pickupStatus)
    {
        this.pickupStatus = pickupStatus;
    }

    public void setProductInStock(String productInStock)
    {
        this.productInStock = productInStock;
    }

    public void setRemainsCount(int remainsCount)
    {
        this.remainsCount = remainsCount;
    }

    public void setRequestCount(int requestCount)
    {
        this.requestCount = requestCount;
    }

    public void setRoute(String route)
    {
        this.route = route;
    }

    public void setWorkTime(String workTime)
    {
        this.workTime = workTime;
    }
}
