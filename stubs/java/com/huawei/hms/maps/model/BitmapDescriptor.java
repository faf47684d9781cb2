// Stand-in for Huawei HMS Maps (not served here): a marker icon, kept as the drawable resource it names.
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
