// Stand-in for Google Analytics (play-services-analytics-impl, not served here): hands out trackers that send nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker configuration resource is not read: the tracker sends nowhere anyway. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
