package ru.norrilia.app.korablikandroid.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class LocalSettingsTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * The search history holds the five latest queries, newest first: a sixth query drops the
     * oldest, and a repeated query moves to the front instead of appearing twice.
     */
    @Test
    public void searchHistoryKeepsTheFiveLatestNewestFirst() {
        AppCache cache = App.getAppState().getAppSettings();
        // Six queries are one more than the five kept, so "коляска", the oldest, drops out.
        for (String query : List.of("коляска", "кукла", "пазл", "каша", "самокат", "конструктор")) {
            cache.addSearchHistory(query);
        }
        assertEquals(List.of("конструктор", "самокат", "каша", "пазл", "кукла"), cache.getSearchHistory());

        // "пазл" is already in the history: it moves to the front, and the size stays five.
        cache.addSearchHistory("пазл");
        assertEquals(List.of("пазл", "конструктор", "самокат", "каша", "кукла"), cache.getSearchHistory());
    }

    /**
     * The one-time clearing of an old install's settings (it has the legacy "cityId") keeps the
     * mark of a first order made and drops everything else.
     */
    @Test
    public void theFirstOrderMarkSurvivesTheClearingOfOldSettings() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("shared_pref_name", Context.MODE_PRIVATE);
        // The legacy "cityId" key marks an old install, which is what the clearing acts on.
        PrefsHelper.putString("cityId", "1");
        App.getAppState().getAppSettings().setUser(1001, "token");
        // The keys that markAfterFirstOrder adds are found as a difference, so the test does not
        // depend on the mark's key name.
        Set<String> before = new HashSet<>(prefs.getAll().keySet());
        AppCache.markAfterFirstOrder();
        Set<String> mark = new HashSet<>(prefs.getAll().keySet());
        mark.removeAll(before);

        PrefsHelper.clearExceptFirstOrder();

        // Exactly one key was added, and after the clearing it is the only key left.
        assertEquals(1, mark.size());
        assertEquals(mark, prefs.getAll().keySet());
    }
}
