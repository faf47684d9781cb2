/*
 * Robolectric tests of the pickup-point list and a single point's page. open() builds
 * PvzListActivity with the extras the checkout puts (city Москва, a title, choose mode or not) and
 * waits until the loading view is gone and rows exist. The tall h2000dp screen keeps every row
 * attached, because Screens.rows reads only the RecyclerView's attached children. In choose mode a
 * tap finishes with the point and its city as extras. Otherwise a tap starts PvzInfoActivity,
 * which the test builds from that started intent.
 */
package ru.norrilia.app.korablikandroid.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.PvzInfoActivity;
import ru.norrilia.app.korablikandroid.activities.PvzListActivity;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.view.FilterPanelView;

/** Issue 10, the pickup points of a city (PvzListActivity) and one point's page (PvzInfoActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PvzTest {

    /**
     * Names of Москва's two points as the server returns them, used both to assert order and to
     * tap rows.
     */
    private static final String SOKOL = "Пункт выдачи «Сокол»";
    private static final String TAGANSKAYA = "Постамат у метро Таганская";

    @BeforeClass
    public static void startServer() {
        // Runs once before the first test, so every open() loads against what it sets up.
        ShopTestSupport.server();
    }

    /** The checkout's way in (BasketAvailabilityFragment.goToPvzPoints), in choose mode or not. */
    private static PvzListActivity open(boolean chooseMode) {
        // Start data first, so stores, catalogs and the default city are fresh for each test.
        Activity host = Screens.startData();
        Intent intent = new Intent(host, PvzListActivity.class);
        City city = new City();
        city.setId(1);
        city.setName("Москва");
        // Extras go in under literal keys, exactly as the checkout puts them, and not through a
        // contract.
        intent.putExtra("key_selected_city", city);
        intent.putExtra("key_activity_title", host.getString(R.string.pvz_choose));
        intent.putExtra("key_is_choose_mode", chooseMode);
        PvzListActivity screen = Robolectric.buildActivity(PvzListActivity.class, intent).setup().get();
        // The recycler sits in a fragment and can be null until it is attached, so the null check
        // must come before the count.
        await(() -> !screen.isProgressLoadingViewShowed() && list(screen) != null && list(screen).getChildCount() > 0);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        // Looked up on every call, because the recycler only exists once its fragment is attached.
        return screen.findViewById(R.id.fragment_pvz_list_recycler_view);
    }

    private static List<String> names(Activity screen) {
        return Screens.rows(list(screen), R.id.view_item_pvz_name_text);
    }

    /**
     * Choose mode: the city's points nearest first once located (the names beside the distances), searched,
     * on the map, no cart icon; the tapped point goes back with the city.
     */
    @Test
    public void theCheckoutChoosesAPickupPointOfTheCity() {
        PvzListActivity screen = open(true);
        // Before a location is known, rows keep the server's order.
        assertEquals(List.of(SOKOL, TAGANSKAYA), names(screen));

        // A location right at the Таганская point puts it first at "0,0 км", with Сокол at "11,2
        // км"; the decimal comma comes from the Russian number format.
        Screens.locate(screen, 55.7417, 37.6536);
        assertEquals(List.of(TAGANSKAYA, SOKOL), names(screen));
        assertEquals(List.of("0,0 км", "11,2 км"), Screens.rows(list(screen), R.id.view_item_pvz_distance_text));
        // A positive width shows the name is still laid out beside the distance text and not
        // squeezed to nothing.
        assertTrue(list(screen).getChildAt(0).findViewById(R.id.view_item_pvz_name_text).getWidth() > 0);

        Screens.search(screen, "сокол");
        // The search filters asynchronously, so the wait is on the row count.
        await(() -> names(screen).size() == 1);
        assertEquals(List.of(SOKOL), names(screen));
        // The cart action stays in the menu but hidden on this screen.
        assertFalse(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).isVisible());

        View map = screen.findViewById(R.id.activity_pvz_map_container_layout);
        // The fab toggles the map container: the first click shows it with a SupportMapFragment,
        // the second hides it again.
        screen.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, map.getVisibility());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.activity_pvz_map_container_layout)
                instanceof SupportMapFragment);
        screen.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, map.getVisibility());

        ShopTestSupport.tap(list(screen), SOKOL);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The plain "result" extra carries the name, and the typed extras carry the point and its
        // city.
        assertEquals(SOKOL, result.getStringExtra("result"));
        assertEquals("PVZ-1-1", result.getStringExtra(PvzListActivity.RESULT_KEY_PVZ_ID));
        assertEquals("PVZ-1-1", ((PvzPoint) result.getSerializableExtra(PvzListActivity.RESULT_KEY_PVZ)).getId());
        assertEquals(1, ((City) result.getSerializableExtra(PvzListActivity.RESULT_KEY_CITY)).getId());
    }

    /** The city filter offers the cities with points and loads the chosen city's points; the result carries that city. */
    @Test
    public void theCityFilterLoadsThePointsOfTheChosenCity() {
        PvzListActivity screen = open(true);
        FilterPanelView panel = screen.findViewById(R.id.activity_abstract_filter_view);
        // The filter starts on the city passed in the intent.
        assertEquals("Москва", panel.getFilterText().getText().toString());

        panel.getFilterLayout().performClick();
        View dialog = Screens.dialog();
        // The dialog lists only cities that have points, in server order, followed by the close
        // button.
        assertEquals(List.of("Москва", "Санкт-Петербург", "Казань", "Тула", screen.getString(R.string.close)), ShopTestSupport.texts(dialog));
        ShopTestSupport.tap(dialog, "Санкт-Петербург");
        // Picking another city reloads the list, so the wait is on that city's single point.
        await(() -> names(screen).equals(List.of("Пункт выдачи «Купчино»")));
        assertEquals("Санкт-Петербург", panel.getFilterText().getText().toString());
        ShopTestSupport.tap(list(screen), "Пункт выдачи «Купчино»");
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("PVZ-2-1", result.getStringExtra(PvzListActivity.RESULT_KEY_PVZ_ID));
        // The result carries the city chosen in the filter, not the one passed in the intent.
        assertEquals("Санкт-Петербург", ((City) result.getSerializableExtra(PvzListActivity.RESULT_KEY_CITY)).getName());
    }

    /** Outside choose mode a tap opens the point's page: address, type, hours, route, and a route in a map app. */
    @Test
    public void aPickupPointsPageShowsItsDetailsAndRoute() {
        PvzListActivity list = open(false);
        ShopTestSupport.tap(list(list), TAGANSKAYA);
        // Outside choose mode the tap starts the page instead of finishing with a result.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(PvzInfoActivity.class.getName(), page.getComponent().getClassName());

        // The page is built from the very intent the list started, so the extras it reads are the
        // ones the list put.
        PvzInfoActivity screen = Robolectric.buildActivity(PvzInfoActivity.class, page).setup().get();
        List<String> texts = ShopTestSupport.texts(screen.findViewById(R.id.content_layout));
        for (String text : List.of(TAGANSKAYA, "г. Москва, ул. Таганская, д. 1", "boxes", "Круглосуточно", "У входа в супермаркет")) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // Registers a map app for this geo link so the route click can resolve it. The point's
        // coordinates appear with six decimals and zoom 13.
        Intent geo = Screens.mapsApp(screen, "geo:0,0?z=13&q=55.741700,37.653600");
        screen.findViewById(R.id.activity_pvz_info_create_route_layout).performClick();
        // Only the data is compared, because the started intent may differ in other fields such as
        // the chooser.
        assertEquals(geo.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
