// Stand-in for Google Analytics (play-services-analytics-impl, not served here): a tracker that keeps its settings and sends nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    /** Drops the hit: there is no analytics service to send it to. */
    public void send(Map<String, String> hit) {
    }
}
