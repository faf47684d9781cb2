package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city of get_cities, keyed like the city fields of Store and the basket ("city_id",
 * "city_name", "coord"). Passed between screens as an extra, so Serializable.
 */
public class City implements Serializable {

    /**
     * A missing city_id leaves 0, as it does for a city built in code until setId is called.
     */
    @SerializedName("city_id")
    private int id;

    @SerializedName("city_name")
    private String name;

    /**
     * Null when the server sends no coordinate, and for cities built in code.
     */
    @SerializedName("coord")
    private Coordinate coordinate;

    /**
     * Not annotated: set on the client to mark the current city in the picker.
     */
    private boolean selected;

    /**
     * For cities built in code; they start with id 0, no name and no coordinate, and there is no
     * setter for the coordinate.
     */
    public City() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Not transient, so the flag travels with the city in Java serialization.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
