// Stand-in for Firebase Remote Config (firebase-config, not served here): a local config whose values are the XML defaults; fetching never reaches a server.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    /** A defaults resource that could not be read yet because FirebaseApp was not initialised; 0 if none. */
    private int pendingDefaultsResId;

    private FirebaseRemoteConfig() {
    }

    /**
     * Works before FirebaseApp is initialised in this stub, unlike Firebase, whose getInstance
     * throws IllegalStateException in that case.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** There is no server: the fetch fails at once and nothing changes. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forException(new FirebaseException("Remote Config has no server in this build"));
    }

    /** Nothing is fetched, so nothing new is activated: completes with false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    /**
     * The settings are kept, but nothing here reads them, unlike Firebase, where they set the
     * fetch timeout and the minimum fetch interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    /** Reads {@code <entry><key>..</key><value>..</value></entry>} pairs from an XML resource. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        synchronized (this) {
            // A resource set before FirebaseApp is initialised stays pending and is parsed on the
            // next getString or getBoolean; the Firebase client never reaches this state, since
            // its instance needs an initialised app.
            pendingDefaultsResId = xmlResId;
            loadPendingDefaults();
        }
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        String value = getValue(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getValue(key);
        return value != null && TRUE.matcher(value.trim()).matches();
    }

    private synchronized String getValue(String key) {
        loadPendingDefaults();
        return defaults.get(key);
    }

    private void loadPendingDefaults() {
        if (pendingDefaultsResId == 0) {
            return;
        }
        Context context = applicationContext();
        if (context == null) {
            return;
        }
        int resId = pendingDefaultsResId;
        pendingDefaultsResId = 0;
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    } else if ("value".equals(tag)) {
                        value = "";
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = value + parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        parsed.put(key, value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not read the defaults resource " + resId, e);
            return;
        }
        defaults.clear();
        defaults.putAll(parsed);
    }

    private static Context applicationContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialised) {
            return null;
        }
    }
}
