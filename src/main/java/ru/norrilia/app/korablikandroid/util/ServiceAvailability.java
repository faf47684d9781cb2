/*
 * Picks which mobile-services stack the maps use and keeps that choice in a static field for the
 * life of the process. Google Play services wins when it reports usable. Huawei Mobile Services is
 * used only when Google's is not usable, and GMS stays the fallback when neither is.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

public class ServiceAvailability {
    public static final int GMS_ENABLED = 1;
    public static final int HMS_ENABLED = 2;

    /**
     * 0 means not yet decided. Both real values are nonzero, so the first decision is kept even if
     * availability changes later.
     */
    private static int cachedProvider;

    public static int getMapProvider(Context context) {
        if (cachedProvider != 0) return cachedProvider;

        cachedProvider = GMS_ENABLED;

        if (isGmsAvailable(context)) {
            cachedProvider = GMS_ENABLED;
        } else if (isHmsAvailable(context)) {
            cachedProvider = HMS_ENABLED;
        }

        return cachedProvider;
    }

    public static boolean isGmsAvailable(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Besides SUCCESS, the updating and update-required states also count as available.
        return result == ConnectionResult.SUCCESS
                || result == ConnectionResult.SERVICE_UPDATING
                || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    public static boolean isHmsAvailable(Context context) {
        int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        // Accepts SUCCESS, the update-required state and result code 9004.
        return result == com.huawei.hms.api.ConnectionResult.SUCCESS
                || result == 9004
                || result == com.huawei.hms.api.ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

}
