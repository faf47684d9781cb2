// Stand-in for Huawei HMS Maps (not served here): the callback getMapAsync would call with a ready map.
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
