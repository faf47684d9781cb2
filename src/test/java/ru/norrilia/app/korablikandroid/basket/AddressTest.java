package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.AddressListActivity;
import ru.norrilia.app.korablikandroid.activities.CreateNewAddressActivity;
import ru.norrilia.app.korablikandroid.view.TextInputView;

/** Address suggestions (the checkout's address search) and the new address form (the settings' "add address"). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    @Before
    public void startData() {
        // Each test starts with city 1, Москва, saved. The address list below is also given city
        // id 1.
        BasketSupport.startData(1, "Москва");
    }

    /**
     * A suggested street without a house only completes the query (the user types the house on);
     * a suggestion with a house goes back with its street, house, source and coordinates.
     */
    @Test
    public void aStreetWithoutAHouseOnlyCompletesTheQuery() {
        Intent intent = new Intent(App.getAppContext(), AddressListActivity.class);
        intent.putExtra(AddressListActivity.EXTRA_KEY_CITY_ID, 1);
        intent.putExtra(AddressListActivity.EXTRA_KEY_SEARCH_STRING, "");
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView found = list.findViewById(R.id.activity_address_list_recycler_view);

        search.setQuery("Арбат", false);
        // For "Арбат" the server suggests exactly one street, which has no house.
        await(() -> found.getChildCount() == 1);
        ShopTestSupport.tap(found, "г. Москва, ул. Арбат");
        assertFalse(list.isFinishing());
        // The trailing space shows the street was put into the query so that typing can continue
        // with the house.
        assertEquals("г. Москва, ул. Арбат ", search.getQuery().toString());
        // the street's own query is answered before the house is typed (the screen cancels no
        // request, so an older reply landing last would replace the house's)
        await(() -> !list.isProgressLoadingViewShowed());

        // The query becomes "г. Москва, ул. Арбат 5".
        search.setQuery(search.getQuery() + "5", false);
        await(() -> ShopTestSupport.find(found, "г. Москва, ул. Арбат, д. 5") != null);
        ShopTestSupport.tap(found, "г. Москва, ул. Арбат, д. 5");
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("г. Москва, ул. Арбат, д. 5", result.getStringExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_VALUE));
        assertEquals("ул. Арбат", result.getStringExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_STREET));
        assertEquals("5", result.getStringExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_HOUSE));
        assertEquals("suggest", result.getStringExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_SOURCE));
        // A missing latitude would read as the default 0, so this only checks that coordinates
        // came back.
        assertTrue(result.getDoubleExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_LATITUDE, 0) > 55);
    }

    /** The new address can be saved only with its city, street and house; the other fields are optional. */
    @Test
    public void aNewAddressNeedsCityStreetAndHouse() {
        CreateNewAddressActivity form = Robolectric.buildActivity(CreateNewAddressActivity.class,
                new Intent(App.getAppContext(), CreateNewAddressActivity.class)).setup().get();
        View save = form.findViewById(R.id.activity_create_new_address_button);
        // An empty form cannot be saved.
        assertFalse(save.isEnabled());
        type(form, R.id.activity_create_new_address_city_input, "Москва");
        type(form, R.id.activity_create_new_address_street_input, "ул. Арбат");
        type(form, R.id.activity_create_new_address_flat_input, "12");
        // The flat is optional and does not enable saving; the house is still missing.
        assertFalse(save.isEnabled());
        type(form, R.id.activity_create_new_address_house_input, "5");
        assertTrue(save.isEnabled());
    }

    /**
     * Sets the text on the inner EditText of the TextInputView, as typing into it would.
     */
    private static void type(CreateNewAddressActivity form, int id, String text) {
        ((TextInputView) form.findViewById(id)).getContentEditText().setText(text);
    }
}
