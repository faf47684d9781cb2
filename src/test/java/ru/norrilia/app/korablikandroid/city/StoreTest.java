/*
 * Robolectric tests of the store list in its several modes and of a single store's page. open()
 * builds StoreListActivity from a given intent and waits only for the recycler to exist; tests
 * that need rows also wait for the loading view and the expected count. The intent's extras pick
 * the mode: the plain city list, the product card's stock view, the checkout's pickup choice, a
 * choose mode through StoreContract, or a ready store list. Screens.locate supplies a position
 * that reorders rows by distance, and the h2000dp screen keeps all rows attached for Screens.rows.
 * Results are read from the shadow activity, either as raw extras or through
 * StoreContract.parseResult.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.StoreInfoActivity;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.adapter.StoreFilterAdapter;
import ru.norrilia.app.korablikandroid.contract.StoreContract;
import ru.norrilia.app.korablikandroid.data.AttributeFilter;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.StoresSortType;
import ru.norrilia.app.korablikandroid.data.contracts.inputs.StoreContractInput;
import ru.norrilia.app.korablikandroid.data.contracts.outputs.StoreContractOutput;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.view.FilterPanelView;

/** Issue 10, the stores of a city (StoreListActivity) and one store's page (StoreInfoActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StoreTest {

    /**
     * Москва's three stores as the server names them. Each test asserts their order or taps them
     * by these names.
     */
    private static final String TVERSKAYA = "Магазин на Тверской";
    private static final String VESNA = "ТЦ «Весна»";
    private static final String MARINO = "Магазин в Марьине";

    @BeforeClass
    public static void startServer() {
        // Runs once before the first test; every store list loads against what it sets up.
        ShopTestSupport.server();
    }

    private static StoreListActivity open(Intent intent) {
        StoreListActivity screen = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        // Waits only for the recycler's fragment view. Rows may still be loading, so callers that
        // count rows wait again.
        await(() -> screen.findViewById(R.id.fragment_store_list_recycler_view) != null);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.fragment_store_list_recycler_view);
    }

    private static List<String> names(Activity screen) {
        // Row texts in attached order; with the tall screen that is every row.
        return Screens.rows(list(screen), R.id.view_item_store_store_name_text);
    }

    private static List<String> labels(Activity screen) {
        // The stock or pickup label under each store, one per row and in the same order as
        // names().
        return Screens.rows(list(screen), R.id.view_item_available_products_text);
    }

    private static City moscow() {
        // The current city from settings; only valid after startData, which waits until a city id
        // is set (the default city, Москва).
        return App.getAppState().getAppSettings().getCity();
    }

    /** The "More" tab's store list: the current city's stores, sorted, filtered by another city, searched (no cart icon), and on the map. */
    @Test
    public void theStoresOfTheCityAreSortedFilteredSearchedAndMapped() {
        StoreListActivity screen = open(new Intent(Screens.startData(), StoreListActivity.class));
        // Without extras the list shows the settings city's stores in server order.
        assertEquals(List.of(TVERSKAYA, VESNA, MARINO), names(screen));
        FilterPanelView panel = screen.findViewById(R.id.activity_abstract_filter_view);
        assertEquals("Москва", panel.getFilterText().getText().toString());

        panel.getSortLayout().performClick();
        // The option is tapped by its own label. Z to A puts ТЦ before Магазин, and "на Тверской"
        // before "в Марьине", giving VESNA, TVERSKAYA, MARINO.
        ShopTestSupport.tap(Screens.dialog(), StoresSortType.alphabet_z_a.getValue());
        assertEquals(List.of(VESNA, TVERSKAYA, MARINO), names(screen));

        panel.getFilterLayout().performClick();
        // Another city in the filter reloads the list with that city's stores and renames the
        // filter.
        ShopTestSupport.tap(Screens.dialog(), "Санкт-Петербург");
        assertEquals("Санкт-Петербург", panel.getFilterText().getText().toString());
        assertEquals(List.of("ТЦ «Озерки»", "Магазин на Невском"), names(screen));

        Screens.search(screen, "невск");
        await(() -> names(screen).size() == 1);
        assertEquals(List.of("Магазин на Невском"), names(screen));
        // As on the pickup-point list, the cart action is hidden while searching stores.
        assertFalse(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).isVisible());

        screen.findViewById(R.id.fab).performClick();
        View map = screen.findViewById(R.id.activity_more_shops_map_container_layout);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.activity_more_shops_map_container_layout)
                instanceof SupportMapFragment);
        // Sorting is disabled while the map is shown.
        assertFalse(panel.getSortText().isEnabled());
        screen.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, map.getVisibility());
    }

    /** The city filter offers "all cities", which shows every store, except in the checkout's choice, which keeps to one city. */
    @Test
    public void allCitiesShowsEveryStoreButIsNotOfferedInTheCheckout() {
        Activity host = Screens.startData();
        String allCities = host.getString(R.string.all_cities);
        Intent checkout = new Intent(host, StoreListActivity.class);
        // These extras mark the checkout's choice, ADAPTER_MODE_CHOOSE_DELIVERY; this screen is
        // not awaited because only its filter dialog is checked.
        checkout.putExtra("key_offer_id_list", new ArrayList<>(List.of(50011)));
        checkout.putExtra("key_is_show_available", true);
        checkout.putExtra("key_adapter_mode", StoreListActivity.ADAPTER_MODE_CHOOSE_DELIVERY);
        StoreListActivity choice = Robolectric.buildActivity(StoreListActivity.class, checkout).setup().get();
        ((FilterPanelView) choice.findViewById(R.id.activity_abstract_filter_view)).getFilterLayout().performClick();
        View dialog = Screens.dialog();
        List<String> offered = ShopTestSupport.texts(dialog);
        assertTrue(offered.toString(), offered.contains("Москва") && !offered.contains(allCities));
        // Closing this dialog first keeps Screens.dialog below from returning the stale one, since
        // it takes the latest dialog that is showing.
        ShopTestSupport.tap(dialog, host.getString(R.string.close));

        StoreListActivity screen = open(new Intent(host, StoreListActivity.class));
        FilterPanelView panel = screen.findViewById(R.id.activity_abstract_filter_view);
        panel.getFilterLayout().performClick();
        ShopTestSupport.tap(Screens.dialog(), allCities);
        assertEquals(allCities, panel.getFilterText().getText().toString());
        // All cities shows every store the server has, eight in total.
        assertEquals(8, names(screen).size());
    }

    /** The product card's "in stores" list: the stock of the offer in each store, stocked stores first once located. */
    @Test
    public void theProductCardShowsTheStockOfEachStore() {
        Intent intent = new Intent(Screens.startData(), StoreListActivity.class);
        // The same extras as the checkout, here under the activity's constants, with the settings
        // city selected.
        intent.putExtra(StoreListActivity.EXTRA_KEY_OFFER_ID_LIST, new ArrayList<>(List.of(50011)));
        intent.putExtra(StoreListActivity.EXTRA_KEY_IS_SHOW_AVAILABLE, true);
        intent.putExtra(StoreListActivity.EXTRA_KEY_SELECTED_CITY, moscow());
        StoreListActivity screen = open(intent);
        // Москва has three stores; waiting for three rows ensures the stock labels have arrived.
        await(() -> !screen.isProgressLoadingViewShowed() && list(screen).getChildCount() == 3);

        // This position is TVERSKAYA's own (the route link at the end uses it), yet TVERSKAYA ends
        // last: stores with stock come first, and distance only orders within that.
        Screens.locate(screen, 55.764, 37.6065);
        assertEquals(List.of(VESNA, MARINO, TVERSKAYA), names(screen));
        String all = screen.getString(R.string.available_all_products);
        // VESNA and MARINO have the whole offer; TVERSKAYA has none of it.
        assertEquals(List.of(all, all, screen.getString(R.string.products_from_basket_not_available)), labels(screen));
    }

    /** The checkout's store choice (mode 2): pickup status by the basket, and the tapped store goes back. */
    @Test
    public void theCheckoutChoosesAStoreByTheBasketsPickupStatus() {
        Activity host = Screens.startData();
        // Puts offer 50011 into a basket through the city service. The returned token is stored so
        // the store list's pickup status is worked out for that basket.
        DataWithErrorResponse<BasketAddProduct> answer =
                ShopTestSupport.call(s -> App.getAppState().getCityService().addProductToBasket(50011, 2, 1, s));
        App.getAppState().getAppSettings().setBasketToken(answer.getData().getBasketToken());

        Intent intent = new Intent(host, StoreListActivity.class);
        intent.putExtra("key_activity_title", host.getString(R.string.shop_choose));
        intent.putExtra("key_offer_id_list", new ArrayList<>(List.of(50011)));
        intent.putExtra("key_offer_count_list", new ArrayList<>(List.of(2)));
        City city = new City();
        city.setId(1);
        city.setName("Москва");
        intent.putExtra("key_selected_city", city);
        intent.putExtra("key_is_show_available", true);
        // Mode 2 is passed as a literal, as the checkout does; the status titles below supply the
        // label texts this mode uses.
        intent.putExtra("key_adapter_mode", 2);
        intent.putExtra("key_product_status_title_available", host.getString(R.string.available_all_products));
        intent.putExtra("key_product_status_title_available_not_all", host.getString(R.string.available_not_all_products));
        intent.putExtra("key_product_status_title_not_available", host.getString(R.string.products_from_basket_not_available));
        StoreListActivity screen = open(intent);
        await(() -> !screen.isProgressLoadingViewShowed() && list(screen).getChildCount() == 3);
        List<String> names = names(screen);
        // Labels are looked up by each store's index, because this mode's row order is not
        // asserted.
        assertEquals(screen.getString(R.string.today_whole_order), labels(screen).get(names.indexOf(MARINO)));
        // VESNA holds only one of the two requested items, so its label gives the count instead of
        // the whole order.
        assertEquals("Сегодня 1 из 2 товаров", labels(screen).get(names.indexOf(VESNA)));

        ShopTestSupport.tap(list(screen), MARINO);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(MARINO, result.getStringExtra("result"));
        // The store id travels as a string, while the serialized store carries its pickup delivery
        // type (3 for MARINO).
        assertEquals("103", result.getStringExtra("result_key_store_id"));
        assertEquals(3, ((Store) result.getSerializableExtra("result_key_store")).getPickupDeliveryType());
        assertEquals(1, ((City) result.getSerializableExtra("result_key_city")).getId());
    }

    /** Choose mode with the stock shown (StoreContract), located (names beside distances): a store without the goods can't be chosen, a stocked one can. */
    @Test
    public void aStoreWithoutTheGoodsCannotBeChosen() {
        Activity host = Screens.startData();
        StoreContractInput input = new StoreContractInput();
        input.setAdapterMode(StoreListActivity.ADAPTER_MODE_CHOOSE);
        input.setShowAvailable(true);
        input.setOfferIdList(new ArrayList<>(List.of(50011)));
        input.setSelectedCity(moscow());
        // StoreContract builds the intent here, so its keys are the ones parseResult reads at the
        // end.
        StoreListActivity screen = open(new StoreContract().createIntent(host, input));
        await(() -> !screen.isProgressLoadingViewShowed() && list(screen).getChildCount() == 3);
        Screens.locate(screen, 55.764, 37.6065);
        // After locating, the name must still have width beside the distance text.
        assertTrue(list(screen).getChildAt(0).findViewById(R.id.view_item_store_store_name_text).getWidth() > 0);

        ShopTestSupport.tap(list(screen), TVERSKAYA);
        // TVERSKAYA has none of the offer, so its tap leaves the screen open.
        assertFalse(screen.isFinishing());
        ShopTestSupport.tap(list(screen), VESNA);
        assertTrue(screen.isFinishing());
        // The result code is passed as RESULT_OK directly; the intent alone is taken from the
        // shadow activity.
        StoreContractOutput output = new StoreContract().parseResult(Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(102, output.getStoreId());
        assertEquals(VESNA, output.getSelectedStore().getName());
    }

    /** Sorting by distance keeps stores without coordinates first and in their own order (the comparator gives 0 for two of them). */
    @Test
    public void storesWithoutCoordinatesKeepTheirOrderWhenSortedByDistance() {
        Activity host = Screens.startData();
        ArrayList<Store> stores = new ArrayList<>();
        for (String name : List.of("Киоск А", "Киоск Б")) {
            Store store = new Store();
            // Ids 900 and 901, from the list size at each step. These two stores have no
            // coordinates set.
            store.setId(900 + stores.size());
            store.setCityId(1);
            store.setName(name);
            store.setAddress("г. Москва");
            stores.add(store);
        }
        // Two real stores are added after them, in the settings' order, MARINO before TVERSKAYA.
        for (Store store : App.getAppState().getAppSettings().getStores()) {
            if (store.getName().equals(MARINO) || store.getName().equals(TVERSKAYA)) {
                stores.add(store);
            }
        }
        Intent intent = new Intent(host, StoreListActivity.class);
        // With a store list in the intent the screen shows these stores instead of loading a
        // city's.
        intent.putExtra(StoreListActivity.EXTRA_KEY_STORE_LIST, stores);
        StoreListActivity screen = open(intent);

        Screens.locate(screen, 55.65, 37.74);
        // The comparator returns 0 between the two kiosks, so the stable sort keeps А before Б,
        // and both stay ahead of the located stores, which follow by distance.
        assertEquals(List.of("Киоск А", "Киоск Б", MARINO, TVERSKAYA), names(screen));
    }

    /** A store filter row opens the store list in choose mode; the chosen store's name fills the row. */
    @Test
    public void theStoreFilterRowIsFilledWithTheChosenStore() {
        ShopTestSupport.Host host = Screens.startData();
        // A bare RecyclerView on the host is enough to show the adapter's single store row.
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rows);
        // Title "Магазин", null, and no preset filters; the one row then opens the store list.
        StoreFilterAdapter adapter = new StoreFilterAdapter(host, "Магазин", null, new ArrayList<AttributeFilter>());
        rows.setAdapter(adapter);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();

        // The row starts the store list for a result; the test opens that same intent itself.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        StoreListActivity screen = open(request.intent);
        ShopTestSupport.tap(list(screen), VESNA);
        assertTrue(screen.isFinishing());
        // The host is not wired back to the adapter, so the returned name is handed to
        // applySelectedStore directly.
        adapter.applySelectedStore(shadowOf(screen).getResultIntent().getStringExtra("result"));
        // The chosen name becomes the value of the first selected filter.
        assertEquals(VESNA, adapter.getSelectedFilters().get(0).getValue());
    }

    /** A tap on a store of the list opens its page: address, metro, hours, route; the phone dials, the route opens a map. */
    @Test
    public void aStoresPageShowsItsDetailsCallsAndRoutes() {
        StoreListActivity list = open(new Intent(Screens.startData(), StoreListActivity.class));
        ShopTestSupport.tap(list(list), TVERSKAYA);
        // A tap in the plain list opens the store's page rather than returning a result.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), page.getComponent().getClassName());

        StoreInfoActivity screen = Robolectric.buildActivity(StoreInfoActivity.class, page).setup().get();
        List<String> texts = ShopTestSupport.texts(screen.findViewById(R.id.content_layout));
        for (String text : List.of(TVERSKAYA, "г. Москва, ул. Тверская, д. 12", "Пушкинская", "Ежедневно 10:00–22:00",
                "5 минут пешком от метро", "+7 (495) 000-00-01")) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        screen.findViewById(R.id.activity_store_info_phone_text).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: link keeps the number exactly as displayed, spaces and brackets included.
        assertEquals("tel:+7 (495) 000-00-01", dial.getData().toString());

        // A map app registered for this exact link lets the route click resolve; the coordinates
        // use six decimals and zoom 13.
        Intent geo = Screens.mapsApp(screen, "geo:0,0?z=13&q=55.764000,37.606500");
        screen.findViewById(R.id.activity_store_info_create_route_layout).performClick();
        assertEquals(geo.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
