/*
 * Checks that MainActivity asks for a rating only after the first order has been flagged in
 * AppCache, and only the first time after that. Three main screens are built in turn, and
 * Robolectric's record of the latest dialog ties the steps together: it must be empty before the
 * flag, hold the rating dialog after it, and stay empty once reset.
 */
package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.MainActivity;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * The main screen asks for a rating only once an order was made, and only once.
     */
    @Test
    public void afterTheFirstOrderTheMainScreenAsksOnceForARating() {
        ShopTestSupport.providers();
        ShopTestSupport.startData();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Before the order flag is set, starting the main screen must show no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // The flag is set straight in the cache, so no order has to be placed through the shop.
        AppCache.markAfterFirstOrder();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        rate.dismiss();
        // Without this reset getLatestDialog would still return the dismissed rating dialog, and
        // the last check could not tell whether a new one was shown.
        ShadowDialog.reset();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
