/*
 * Marker data for the Google Maps clustering utility. It holds a fixed position, an optional title
 * and snippet, an icon resource id, and a free-form tag that callers attach after construction.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.maps.android.clustering.ClusterItem;

public class GoogleMapItem implements ClusterItem {

    private com.google.android.gms.maps.model.LatLng position;
    private String title;
    private String snippet;
    private int iconResourceId;
    /**
     * Arbitrary object set through setTag. The Marker wrapper reads and writes it when it wraps
     * this item.
     */
    private Object tag;

    /**
     * Short form for markers without text. Title and snippet stay null, and getTitle and
     * getSnippet then return null.
     */
    public GoogleMapItem(double lat, double lng, int iconResourceId) {
        this.position = new com.google.android.gms.maps.model.LatLng(lat, lng);
        this.iconResourceId = iconResourceId;
    }

    public GoogleMapItem(double lat, double lng, String title, String snippet, int iconResourceId) {
        this.position = new com.google.android.gms.maps.model.LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
        this.iconResourceId = iconResourceId;
    }

    @Override
    public com.google.android.gms.maps.model.LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
