// Stand-in for Huawei HMS Maps (not served here): an empty Fragment whose getMapAsync never calls back.
package com.huawei.hms.maps;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /** There is no HMS map engine, so no map is ever ready and the callback is never called. */
    public void getMapAsync(OnMapReadyCallback callback) {
    }
}
