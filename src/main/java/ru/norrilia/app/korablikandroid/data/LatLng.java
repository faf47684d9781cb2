/*
 * Coordinate that wraps either a Google or a Huawei map LatLng. It copies the latitude and
 * longitude into public final fields, so callers need not know which map SDK produced them.
 */
package ru.norrilia.app.korablikandroid.data;

public class LatLng {

    private com.google.android.gms.maps.model.LatLng gLatLng;
    private com.huawei.hms.maps.model.LatLng hLatLng;

    public final double latitude;
    public final double longitude;

    /**
     * Each constructor sets only one of gLatLng and hLatLng; the other stays null.
     */
    public LatLng(com.google.android.gms.maps.model.LatLng gLatLng) {
        this.gLatLng = gLatLng;
        latitude = gLatLng.latitude;
        longitude = gLatLng.longitude;
    }

    public LatLng(com.huawei.hms.maps.model.LatLng hLatLng) {
        this.hLatLng = hLatLng;
        latitude = hLatLng.latitude;
        longitude = hLatLng.longitude;
    }
}
