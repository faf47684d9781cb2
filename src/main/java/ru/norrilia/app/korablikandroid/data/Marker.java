/*
 * Wraps a Google marker, a clustering item or a Huawei marker behind one type. Code can then read
 * a position and get or set a tag the same way for either map SDK. Each constructor stores one
 * source and snapshots its position into a LatLng.
 */
package ru.norrilia.app.korablikandroid.data;

public class Marker {

    private com.google.android.gms.maps.model.Marker gMarker;
    private GoogleMapItem googleMapItem;
    private com.huawei.hms.maps.model.Marker hMarker;
    private LatLng latLng;

    public Marker(com.google.android.gms.maps.model.Marker gMarker) {
        this.gMarker = gMarker;
        // The position is captured once, here. Later moves of the underlying marker do not show in
        // getPosition.
        this.latLng = new LatLng(gMarker.getPosition());
    }

    public Marker(GoogleMapItem googleMapItem) {
        this.googleMapItem = googleMapItem;
        this.latLng = new LatLng(googleMapItem.getPosition());
    }

    public Marker(com.huawei.hms.maps.model.Marker hMarker) {
        this.hMarker = hMarker;
        this.latLng = new LatLng(hMarker.getPosition());
    }

    public LatLng getPosition() {
        return latLng;
    }

    public Object getTag() {
        // Checks sources in this order: Google marker, cluster item, Huawei marker. Each
        // constructor sets exactly one source, so the first non-null one answers.
        if (gMarker != null) {
            return gMarker.getTag();
        } else if (googleMapItem != null) {
            return googleMapItem.getTag();
        } else if (hMarker != null) {
            return hMarker.getTag();
        }
        return null;
    }

    public void setTag(Object object) {
        // Uses independent ifs rather than else-if. With one source set per instance, the effect
        // is the same as a chain.
        if (gMarker != null) {
            gMarker.setTag(object);
        }
        if (googleMapItem != null) {
            googleMapItem.setTag(object);
        }
        if (hMarker != null) {
            hMarker.setTag(object);
        }
    }
}
