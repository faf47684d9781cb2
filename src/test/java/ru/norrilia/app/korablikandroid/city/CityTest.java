/*
 * Robolectric tests of the city picker: each test builds CityListActivity from the intent
 * CityContract makes, acts on the screen, then reads the finish result back through the same
 * contract's parseResult. The host activity comes from Screens.startData, so the default city is
 * already set before the list opens. An int input marks a current city and lets the screen close;
 * a boolean input keeps it open until a city is chosen. Location is fed in by Screens.locate after
 * the permission is granted by hand.
 */
package ru.norrilia.app.korablikandroid.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.CityListActivity;
import ru.norrilia.app.korablikandroid.contract.CityContract;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput;

/** Issue 10, choosing the city: CityListActivity opened through CityContract as its callers do. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before the first test; every list below fills from what this sets up.
        ShopTestSupport.server();
    }

    private static CityListActivity open(CityContractInput input) {
        // The host from startData is passed so the contract builds the intent exactly as callers
        // do, with the default city already stored.
        Intent intent = new CityContract().createIntent(Screens.startData(), input);
        // setup() drives the activity through create, start and resume. Rows may still arrive
        // later, so callers await them.
        return Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
    }

    private static City chosen(Activity screen) {
        return new CityContract().parseResult(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Settings opens the list with the current city: it is marked; a search (from three letters) narrows the list; a tap returns the city. */
    @Test
    public void theListMarksTheCurrentCitySearchesAndReturnsTheTappedCity() {
        // The int form carries id 1, which the last test shows to be Москва, so Москва is the row
        // expected to be marked.
        CityListActivity screen = open(new CityContractInput(1));
        RecyclerView list = screen.findViewById(R.id.activity_city_list_recycler);
        // Rows load asynchronously; more than one row means the server list has arrived.
        await(() -> list.getChildCount() > 1);
        List<String> cities = Screens.rows(list, R.id.view_item_city_text);
        assertTrue(cities.toString(), cities.contains("Москва") && cities.contains("Казань"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // The radio image is the mark: visible only on the current city's row. The city name
            // is the failure message.
            boolean marked = list.getChildAt(i).findViewById(R.id.view_item_city_radio_button_image).getVisibility() == View.VISIBLE;
            assertEquals(cities.get(i), cities.get(i).equals("Москва"), marked);
        }

        // Two letters stay under the three-letter threshold, so the list must be unchanged.
        Screens.search(screen, "Ка");
        assertEquals(cities, Screens.rows(list, R.id.view_item_city_text));
        // A query with no match swaps the list for the empty view rather than showing an empty
        // list.
        Screens.search(screen, "Нет такого");
        View empty = screen.findViewById(R.id.activity_city_list_empty_list_view);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Lower-case "каз" still finds Казань, so the match ignores case.
        Screens.search(screen, "каз");
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(List.of("Казань"), Screens.rows(list, R.id.view_item_city_text));
        // A tap both sets the result and finishes; both are checked below.
        ShopTestSupport.tap(list, "Казань");
        assertTrue(screen.isFinishing());
        assertEquals("Казань", chosen(screen).getName());
    }

    /** The auto-location row asks for the permission; once granted, the city closest to the location is offered and taken. */
    @Test
    public void theCityClosestToTheLocationIsOfferedAndTaken() {
        // The boolean form has no current city; the last test shows false keeps the screen from
        // closing.
        CityListActivity screen = open(new CityContractInput(false));
        screen.findViewById(R.id.activity_city_list_auto_location_layout).performClick();
        // The row's click must have asked for fine location among its permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granting in the shadow application alone does not call the screen back, so the result
        // callback is delivered by hand next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Two GRANTED entries, one for each permission the row is expected to ask for.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Coordinates near Казань, so the nearest city offered must be Казань.
        Screens.locate(screen, 55.79, 49.12);

        View dialog = Screens.dialog();
        assertTrue(ShopTestSupport.texts(dialog).toString(), ShopTestSupport.texts(dialog).toString().contains("Казань"));
        // Confirming with the yes button takes the offered city.
        ShopTestSupport.tap(dialog, screen.getString(R.string.yes));
        assertTrue(screen.isFinishing());
        assertEquals("Казань", chosen(screen).getName());
    }

    /** The splash asks with can_close=false: neither the toolbar arrow nor back leave, only a chosen city does. */
    @Test
    public void withCanCloseFalseOnlyAChosenCityClosesTheList() {
        CityListActivity screen = open(new CityContractInput(false));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which covers the navigation arrow whatever its
        // position.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        screen.onBackPressed();
        // Neither the arrow nor back may finish the screen in this mode.
        assertFalse(screen.isFinishing());

        RecyclerView list = screen.findViewById(R.id.activity_city_list_recycler);
        await(() -> list.getChildCount() > 0);
        ShopTestSupport.tap(list, "Москва");
        assertTrue(screen.isFinishing());
        // Tapping Москва returns id 1.
        assertEquals(1, chosen(screen).getId());

        // The closable form finishes on back and returns no city.
        CityListActivity closable = open(new CityContractInput(1));
        closable.onBackPressed();
        assertTrue(closable.isFinishing());
        assertEquals(null, chosen(closable));
    }
}
