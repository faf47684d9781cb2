// Stand-in for AppMetrica (the real library refuses the app's placeholder API key, so it can't run
// here): an analytics service that keeps the events reported after activation and sends them
// nowhere.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class YandexMetrica {

    private static YandexMetricaConfig config;
    private static final List<String[]> events = new ArrayList<>();

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName, String jsonValue) {
        if (config != null) {
            events.add(new String[] {eventName, jsonValue});
        }
    }

    /** A reporter for another API key (a library's own statistics); its events are kept beside the app's. */
    public static IReporter getReporter(Context context, String apiKey) {
        return (eventName, jsonValue) -> events.add(new String[] {eventName, jsonValue});
    }

    /**
     * The events reported so far, each as {name, JSON value}.
     */
    public static List<String[]> getReportedEvents() {
        return events;
    }
}
