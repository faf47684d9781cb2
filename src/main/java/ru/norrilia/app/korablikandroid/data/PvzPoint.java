package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pickup point of get_pvz_points. The id and type are Strings because they are sent back as
 * "pvz_id" and "pvz_type"; the other keys follow Store ("city_name", "work_time", "coord").
 * Passed to the info screen and back as an extra, so Serializable.
 */
public class PvzPoint implements Serializable {

    /**
     * Gson also reads a JSON number into this String field as its text, so the id goes back in the
     * form it came.
     */
    @SerializedName("pvz_id")
    private String id;

    @SerializedName("pvz_name")
    private String name;

    @SerializedName("pvz_type")
    private String type;

    @SerializedName("address")
    private String address;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("work_time")
    private String workTime;

    @SerializedName("route")
    private String route;

    /**
     * Null when the key is absent; code that puts the point on a map or measures a distance must
     * check it first.
     */
    @SerializedName("coord")
    private Coordinate coordinate;

    /**
     * Filled on the client from the current location, in both forms; the setters do not keep them
     * in step, so whoever sets one sets the other.
     */
    private String distance;
    /**
     * 0 until set, so a point that was never measured reads as zero distance.
     */
    private float distanceFloat;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getRoute() {
        return route;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public float getDistanceFloat() {
        return distanceFloat;
    }

    /**
     * Does not touch distance; whoever calls one setter calls the other.
     */
    public void setDistanceFloat(float distanceFloat) {
        this.distanceFloat = distanceFloat;
    }
}
