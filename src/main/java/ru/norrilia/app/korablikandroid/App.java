/*
 * Application class that, when the process starts, installs an RxJava error handler, deletes some
 * cached files once, and starts Firebase, AppMetrica with push, remote config and AppsFlyer before
 * applying the saved dark-mode choice. It also holds process-wide static state that other code
 * reads through static getters: the application context, a ServiceContainer, the remote config
 * instance, an analytics tracker and collected install details. The context and the container are
 * set in onCreate, so static callers such as startSplashActivity need onCreate to have run first.
 * AppsFlyer conversion results go from the listener into saveInstallInfo, which fills the public
 * installInfo text a single time.
 */
package ru.norrilia.app.korablikandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.gu.toolargetool.TooLargeTool;
import com.yandex.appmetrica.push.firebase.FirebasePushServiceControllerProvider;
import com.yandex.appmetrica.push.hms.HmsPushServiceControllerProvider;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.push.YandexMetricaPush;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.Map;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.SplashActivity;
import ru.norrilia.app.korablikandroid.network.ServiceContainer;
import ru.norrilia.app.korablikandroid.util.PrefsHelper;

public class App extends androidx.multidex.MultiDexApplication {

    private static ServiceContainer appState;
    public static boolean isReady = false;
    private static FirebaseRemoteConfig remoteConfig;
    private static GoogleAnalytics googleAnalytics;
    private static Tracker tracker;
    private static Context appContext;
    /**
     * Text built by saveInstallInfo; installInfoCount stays at 0 until the first conversion result
     * is recorded, then becomes 1 so later results are not appended.
     */
    public static String installInfo = "";
    public static int installInfoCount = 0;

    private static void fetchRemoteConfig() {
        // fetch(0) asks for values with a zero minimum interval, so this request ignores the
        // one-hour interval set in createRemoteConfig; on success, fetchAndActivate activates
        // fetched values so that getters return them instead of the defaults.
        remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.fetchAndActivate();
                }
            }
        });
    }

    public static Context getAppContext(){
        return appContext;
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        // Created lazily; onCreate calls this at startup, so the instance and its first fetch
        // normally exist before any screen asks for it.
        if(remoteConfig == null){
            remoteConfig = createRemoteConfig();
            fetchRemoteConfig();
        }
        return remoteConfig;
    }

    public static ServiceContainer getAppState() {
        // Creates a new container if onCreate has not set one yet; onCreate itself assigns a fresh
        // container every time it runs.
        if(appState == null){
            appState = new ServiceContainer();
        }
        return appState;
    }

    // Deletes the listed cache files once, remembered by the "fixed" flag
    private void clearLegacyCache(){
        try{
            SharedPreferences prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
            // The deletes run and the flag is written only while the flag is absent. Delete
            // results are not checked, so a file that was never there still counts as done. Any
            // exception skips the rest and leaves the flag unset, so the attempt repeats on the
            // next launch.
            if(!prefs.contains("fixed")){
                File zoomTablesFile = new File(getFilesDir(), "ZoomTables.data");
                File clientParamsFile = new File(getFilesDir(), "SavedClientParameters.data.cs");
                File serverParamsFile = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                File serverParamsV1File = new File(getFilesDir(),  "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
                zoomTablesFile.delete();
                clientParamsFile.delete();
                serverParamsFile.delete();
                serverParamsV1File.delete();
                prefs.edit().putBoolean("fixed", true).apply();
            }
        }catch (Exception ignored){ }
    }

    private void initAppsFlyer(){
        // Conversion data is logged key by key and passed to saveInstallInfo; app-open attribution
        // and both failure callbacks are only logged.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("log_tag_appsflyer", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                //collect info
                saveInstallInfo(conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("log_tag_appsflyer", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("log_tag_appsflyer", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("log_tag_appsflyer", "error onAttributionFailure : " + errorMessage);
            }
        };

        // init registers the listener with the dev key from resources; start then begins tracking
        // for this application with the same key.
        AppsFlyerLib.getInstance().init(getString(R.string.af_dev_key), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().start(this, getString(R.string.af_dev_key));
    }

    private void applyDarkMode(){
        // The presence of the key chooses between an explicit mode and the system default; the
        // stored boolean then picks night or day.
        if(!PrefsHelper.containsKey("darkModeEnable")){
            //follow system
            AppCompatDelegate.setDefaultNightMode(-1);
        }else{
            if(PrefsHelper.getBoolean("darkModeEnable")){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so that errors raised during the rest of startup reach it;
        // UndeliverableException is logged and any other error type is ignored by this handler.
        RxJavaPlugins.setErrorHandler(e -> {
            if(e instanceof UndeliverableException) Log.e("log_tag", "UndeliverableException: " + e.getMessage());
        });

        clearLegacyCache();
        TooLargeTool.startLogging(this);
        // Firebase must be initialised before getRemoteConfig, because
        // FirebaseRemoteConfig.getInstance uses the default app, and before the Firebase push
        // provider in initYandexMetrica.
        FirebaseApp.initializeApp(getApplicationContext());
        initYandexMetrica();
        // Set here; getAppContext returns null until this line runs, and startSplashActivity needs
        // it.
        appContext = getApplicationContext();
        appState = new ServiceContainer();
        applyDarkMode();
        getRemoteConfig();
        initAppsFlyer();
    }

    private static FirebaseRemoteConfig createRemoteConfig() {
        FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        // Fetches that use the configured interval reuse cached values for up to 3600 seconds (one
        // hour); the XML defaults answer getters until fetched values are activated.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        rc.setConfigSettingsAsync(configSettings);
        rc.setDefaultsAsync(R.xml.remote_config_defaults);
        return rc;
    }

    private void initYandexMetrica(){
        // A session ends after 1800 seconds (30 minutes) without activity.
        YandexMetricaConfig metricaConfig = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").withSessionTimeout(1800).build();
        YandexMetrica.activate(getApplicationContext(), metricaConfig);

        // Push is initialised with both a Firebase and an HMS controller provider.
        YandexMetricaPush.init(getApplicationContext(), new FirebasePushServiceControllerProvider(this), new HmsPushServiceControllerProvider(this));
        YandexMetrica.enableActivityAutoTracking(this);
    }

    public static void startSplashActivity(){
        Intent intent = new Intent(appContext, SplashActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing SplashActivity and reuses
        // that instance; NEW_TASK is required because the start comes from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public synchronized Tracker getTracker() {
        // tracker is static but guarded by this instance's lock. It is built once from the
        // analytics XML with advertising ID collection turned on, and the log line marks each
        // creation.
        if (tracker == null) {
            googleAnalytics = GoogleAnalytics.getInstance(this);

            tracker = googleAnalytics.newTracker(R.xml.analytics);
            tracker.enableAdvertisingIdCollection(true);

            Log.e("log_tag", "google analytic tracker recreated");
        }

        return tracker;
    }

    public static void saveInstallInfo(Map<String, Object> conversionData){
        // Only the first call appends text, guarded by installInfoCount. An absent key yields the
        // text null through string concatenation. For example, a map holding only
        // af_status=Organic gives "Install Type: Organic" followed by four lines ending in null.
        if(installInfoCount == 0){
            String installType = "Install Type: " + conversionData.get("af_status") + "\n";
            String mediaSource = "Media Source: " + conversionData.get("media_source") + "\n";
            String installTime = "Install Time(GMT): " + conversionData.get("install_time") + "\n";
            String clickTime = "Click Time(GMT): " + conversionData.get("click_time") + "\n";
            String isFirstLaunch = "Is First Launch: " + conversionData.get("is_first_launch") + "\n";

            installInfo += installType + mediaSource + installTime + clickTime + isFirstLaunch;
            installInfoCount ++;
        }
    }
}
