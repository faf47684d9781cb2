package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The structured part of an address: street and house, and the point under "lat"/"lon" like
 * Coordinate. Gson reads the coordinates as numbers whether they come quoted or not.
 */
public class Address implements Serializable {

    @SerializedName("street")
    private String street;

    @SerializedName("house")
    private String house;

    /**
     * A missing key leaves 0.0, which reads as a real point; an absent coordinate cannot be told
     * apart from zero.
     */
    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
