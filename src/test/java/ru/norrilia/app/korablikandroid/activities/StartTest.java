/*
 * Follows the first start: SplashActivity, having no saved city, asks for permissions; both are
 * denied, so it starts CityListActivity for a result. The first city in the list is tapped, its
 * City travels back in the result intent, and handing that to the splash saves the city id and
 * starts MainActivity. The main screen is then built from that intent and waited on until its
 * banner pager has items from the server.
 */
package ru.norrilia.app.korablikandroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.data.City;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        // Obtained once for the class, before any screen asks the shop server for data.
        ShopTestSupport.server();
    }

    /**
     * Without a saved city and without location the splash asks for a city; the chosen one is
     * saved and the main tab shows the server's banners.
     */
    @Test
    public void aChosenCityLeadsToTheFilledMainScreen() {
        ShopTestSupport.providers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity splashShadow = shadowOf(splash);
        // The permission request comes after setup, so the test waits for it to be recorded.
        await(() -> splashShadow.getLastRequestedPermission() != null);
        // Both permissions are answered as denied, so the splash has no location and must ask for
        // a city.
        splash.onRequestPermissionsResult(splashShadow.getLastRequestedPermission().requestCode,
                splashShadow.getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The splash's next for-result start must be the city list.
        ShadowActivity.IntentForResult cityRequest = splashShadow.getNextStartedActivityForResult();
        assertEquals(CityListActivity.class.getName(), cityRequest.intent.getComponent().getClassName());
        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class, cityRequest.intent).setup().get();
        RecyclerView cities = cityList.findViewById(R.id.activity_city_list_recycler);
        await(() -> cities.getChildCount() > 0);
        // The first row is tapped; the list finishes with the chosen City as a serializable extra.
        cities.getChildAt(0).performClick();
        Intent result = shadowOf(cityList).getResultIntent();
        City city = (City) result.getSerializableExtra(CityListActivity.EXTRA_KEY_ACTIVITY_RESULT_CITY);

        // Passing the result back makes the splash save the city id and start MainActivity.
        splashShadow.receiveResult(cityRequest.intent, Activity.RESULT_OK, result);
        Intent main = splashShadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(city.getId(), App.getAppState().getAppSettings().getCityId());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The pager is looked up on each poll because it may not be in the view tree yet; it
        // counts as filled once its adapter has at least one page.
        await(() -> {
            ViewPager banners = mainActivity.findViewById(R.id.fragment_main_banner_view_pager);
            return banners != null && banners.getAdapter() != null && banners.getAdapter().getCount() > 0;
        });
        assertTrue(splash.isFinishing());
    }
}
