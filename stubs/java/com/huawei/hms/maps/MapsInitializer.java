// Stand-in for Huawei HMS Maps (not served here): there is no map engine to initialise, so this does nothing.
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
