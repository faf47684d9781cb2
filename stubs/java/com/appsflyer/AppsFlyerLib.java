// Stand-in for AppsFlyer (an attribution service; the real SDK can't run here: it needs referrer
// libraries that aren't served): init and start take the dev key, events are kept and sent
// nowhere, and no attribution ever arrives.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private final List<String> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context, String key) {
        devKey = key;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (devKey != null) {
            events.add(eventName);
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
    }
}
