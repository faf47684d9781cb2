// Stand-in for AppsFlyer (an attribution service; the real SDK can't run here: it needs referrer
// libraries that aren't served): init, start and events go nowhere, and no attribution
// ever arrives.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The listener is never called, unlike AppsFlyer's.
     */
    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        return this;
    }

    public void start(Context context, String key) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }
}
