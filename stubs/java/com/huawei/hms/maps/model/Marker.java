// Stand-in for Huawei HMS Maps (not served here): a marker on a HuaweiMap, with its position and tag.
package com.huawei.hms.maps.model;

public final class Marker {
    private final LatLng position;
    private Object tag;

    /** Used by the HuaweiMap stand-in when a marker is added. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
