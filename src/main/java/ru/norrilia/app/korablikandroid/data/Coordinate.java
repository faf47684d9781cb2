/*
 * Holds a point's latitude and longitude as text from the JSON keys lat and lon, and turns each
 * into a double only when it is read.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class Coordinate implements Serializable {

    @SerializedName("lat")
    private String latitude;

    @SerializedName("lon")
    private String longitude;

    /**
     * When CommonUtils.isNotEmpty accepts the text it is parsed, so "55.75" gives 55.75; otherwise
     * 0 is returned. Text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public double getLatitude() {
        if (CommonUtils.isNotEmpty(latitude)) {
            return Double.parseDouble(latitude);
        } else {
            return 0;
        }
    }

    /**
     * Same rule as getLatitude, applied to the lon text.
     */
    public double getLongitude() {
        if (CommonUtils.isNotEmpty(longitude)) {
            return Double.parseDouble(longitude);
        } else {
            return 0;
        }
    }

}
