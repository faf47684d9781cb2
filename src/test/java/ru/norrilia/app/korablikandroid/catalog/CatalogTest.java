/*
 * Robolectric tests that walk the catalog, product list, filter, search and brand screens against
 * the test server, together with direct service calls that check the rules those screens rely on.
 * Each test chooses a city and loads start data through the local startData helper. Activities are
 * built one at a time from the intents the previous screen recorded, and activity results are
 * passed back by hand with receiveResult. Waits go through await, mostly on shown(), which counts
 * a list only once it is visible and laid out. Requests are made with call(), which returns just
 * the response data, and the helpers at the end find rows, dialog items and texts in laid-out
 * views.
 */
package ru.norrilia.app.korablikandroid.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.BrandZoneListActivity;
import ru.norrilia.app.korablikandroid.activities.CatalogActivity;
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity;
import ru.norrilia.app.korablikandroid.activities.FilterActivity;
import ru.norrilia.app.korablikandroid.activities.MainActivity;
import ru.norrilia.app.korablikandroid.activities.ProductSearchActivity;
import ru.norrilia.app.korablikandroid.activities.SelectableFilterListActivity;
import ru.norrilia.app.korablikandroid.adapter.ProductListAdapter;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.DialogListItemData;
import ru.norrilia.app.korablikandroid.data.GroupType;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.SourceType;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterOption;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterOptionValue;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.ProductListResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.CategoryFilterUtils;
import ru.norrilia.app.korablikandroid.view.FilterPanelView;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Calls ShopTestSupport.server() once before any test in the class.
     */
    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /** The catalog tab lists the root catalogs; a catalog opens its children (names beside counts), a child its products. */
    @Test
    public void theCatalogTabLeadsThroughACatalogToItsChildsProducts() {
        ShopTestSupport.providers();
        startData(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_bottom_catalog).performClick();
        // Runs the work the tab click posted before the recycler is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView roots = main.findViewById(R.id.fragment_catalog_content_recycler_view);
        await(() -> roots.getChildCount() > 1);
        // Row 1 must be the toys catalog, and the same row is clicked, so the assertion also fixes
        // what gets opened.
        assertEquals("Игрушки", text(roots.getChildAt(1), R.id.view_item_catalog_name_text));
        roots.getChildAt(1).performClick();

        Intent catalogIntent = shadowOf(main).getNextStartedActivity();
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, catalogIntent).setup().get();
        RecyclerView children = catalog.findViewById(R.id.activity_catalog_content_recycler_view);
        // Four rows: the all-products entry first, then three children in the asserted order, so
        // row 2, clicked below, is the dolls catalog with its two products.
        await(() -> children.getChildCount() == 4);
        assertEquals(Arrays.asList(catalog.getString(R.string.all_products), "Конструкторы", "Куклы", "Машинки"),
                texts(children, R.id.view_item_catalog_name_text));
        // A positive width checks that, after layout, the name still gets room beside its count.
        assertTrue(children.getChildAt(1).findViewById(R.id.view_item_catalog_name_text).getWidth() > 0);
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.activity_catalog_banner_view_pager).getVisibility());
        children.getChildAt(2).performClick();

        EndlessProductListActivity list = Robolectric.buildActivity(EndlessProductListActivity.class,
                shadowOf(catalog).getNextStartedActivity()).setup().get();
        RecyclerView products = list.findViewById(R.id.activity_product_list_recycler_view);
        await(() -> shown(products) == 2);
        // The names are sorted before comparing because this check does not depend on the order
        // the server returns.
        assertEquals(Arrays.asList("Кукла «Маша» с аксессуарами", "Пупс в комбинезоне, 30 см"),
                sorted(texts(products, R.id.product_view_info_text)));
    }

    /** A catalog's list is sorted by the sort dialog, narrowed by a brand picked in the filter and shown as tiles. */
    @Test
    public void aProductListIsSortedFilteredAndShownAsTiles() {
        ShopTestSupport.providers();
        startData(1);
        EndlessProductListActivity list = Robolectric.buildActivity(EndlessProductListActivity.class,
                catalogListIntent(1021, "Игрушки")).setup().get();
        RecyclerView products = list.findViewById(R.id.activity_product_list_recycler_view);
        // Catalog 1021 shows seven products before any sort or filter is applied.
        await(() -> shown(products) == 7);

        panel(list).getSortText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sorts = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sort item is found by its label through indexOf, not by a fixed position.
        sorts.getListView().performItemClick(null, indexOf(sorts, list.getString(R.string.sort_by_increase_price)), 0);
        // The list reloads with the same seven products, and the lowest-priced one must now come
        // first.
        await(() -> shown(products) == 7);
        assertEquals("Машинка инерционная «Самосвал»", text(products.getChildAt(0), R.id.product_view_info_text));

        panel(list).getFilterLayout().performClick();
        // The filter screen is started for a result; the test builds it from the recorded intent
        // and later hands its result back with receiveResult, and the brand picker below is
        // chained the same way.
        ShadowActivity.IntentForResult filterRequest = shadowOf(list).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterRequest.intent).setup().get();
        View brands = filter.findViewById(R.id.activity_filter_brand_selector);
        // The brand selector only becomes visible once the filter data have loaded.
        await(() -> brands.getVisibility() == View.VISIBLE);
        brands.performClick();
        ShadowActivity.IntentForResult brandRequest = shadowOf(filter).getNextStartedActivityForResult();
        SelectableFilterListActivity brandList = Robolectric.buildActivity(SelectableFilterListActivity.class,
                brandRequest.intent).setup().get();
        RecyclerView brandRows = brandList.findViewById(R.id.activity_selectable_list_with_search_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The brand row is found by the start of its text; the idle above lets the list bind its
        // rows first.
        rowWithText(brandRows, "Радуга").performClick();
        brandList.findViewById(R.id.activity_selectable_list_with_search_ready_button).performClick();
        shadowOf(filter).receiveResult(brandRequest.intent, Activity.RESULT_OK, shadowOf(brandList).getResultIntent());
        filter.findViewById(R.id.activity_filter_show_button).performClick();
        shadowOf(list).receiveResult(filterRequest.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        await(() -> shown(products) == 2);
        // The brand picked by name is the one the brand list test finds under id 2, so these are
        // the two products the direct brand filter returns, in the price order chosen earlier.
        assertEquals(Arrays.asList("Пупс в комбинезоне, 30 см", "Кукла «Маша» с аксессуарами"),
                texts(products, R.id.product_view_info_text));
        // A single brand choice must show 1 on the filter badge.
        assertEquals("1", panel(list).getBadgeText().getText().toString());

        // The starting layout is recorded first, so the test only checks that the icon flips
        // between list and tiles, whichever mode the list opened in.
        boolean tiles = products.getLayoutManager() instanceof GridLayoutManager;
        panel(list).getListIcon().performClick();
        await(() -> shown(products) == 2);
        assertEquals(!tiles, products.getLayoutManager() instanceof GridLayoutManager);
    }

    /**
     * The add button of a product with sizes asks for the size and puts that offer into a basket
     * of the chosen city (the city id, not the user id, goes with basket_add_product); the title
     * keeps its room beside the cart's count.
     */
    @Test
    public void aSizeChosenInTheListGoesIntoTheBasketOfTheCity() {
        ShopTestSupport.providers();
        // City 2 is the one the basket must carry at the end of this test.
        startData(2);
        EndlessProductListActivity list = Robolectric.buildActivity(EndlessProductListActivity.class,
                catalogListIntent(1301, "Одежда")).setup().get();
        RecyclerView products = list.findViewById(R.id.activity_product_list_recycler_view);
        await(() -> shown(products) == 3);
        // For this product the add button opens a size dialog instead of adding at once.
        rowWithText(products, "Комбинезон демисезонный").findViewById(R.id.product_set_card_add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // The size row is clicked as the child at the item's adapter position, which matches only
        // while every row is laid out without scrolling; the positive button then confirms the
        // choice.
        sizes.getListView().getChildAt(indexOf(sizes, "92")).performClick();
        sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The basket count kept in settings rises to 1 once the offer has been added.
        await(() -> App.getAppState().getAppSettings().getProductCountInBasket() == 1);
        // The toolbar title must keep a positive width beside the cart's count.
        assertTrue(ShopTestSupport.find(list.findViewById(R.id.toolbar), "Одежда").getWidth() > 0);

        // The basket is read back from the server: its first offer must be the one for the chosen
        // size, and its city id must be 2.
        BasketData basket = call(s -> App.getAppState().getCityService().getBasket(s));
        assertEquals(50122, basket.getOfferList().get(0).getOfferId());
        assertEquals(2, basket.getCityId());
    }

    /** Typing asks for suggestions; a submitted query opens its results and stays in the history. */
    @Test
    public void aSearchSuggestsOpensItsResultsAndIsRemembered() {
        ShopTestSupport.providers();
        startData(1);
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        SearchView searchView = searchView(search, R.id.action_search);
        // The growing prefixes are set without submitting, the way typing would set them, so the
        // screen asks for suggestions.
        for (String typed : new String[] {"К", "Ку", "Кук"}) {
            searchView.setQuery(typed, false);
        }
        RecyclerView suggestions = search.findViewById(R.id.activity_product_search_suggest_recycler_view);
        // More than two rows: the first is a catalog path, the second a product.
        await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() > 2);
        assertEquals("Игрушки -> Куклы", text(suggestions.getChildAt(0), R.id.view_item_search_suggestion_name_text));
        assertEquals("Кукла «Маша» с аксессуарами", text(suggestions.getChildAt(1), R.id.view_item_search_suggestion_name_text));

        searchView.setQuery("Кукла", true);
        // Submitting starts the results screen under the search group type and finishes the search
        // screen.
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupType.search_type.name(), results.getStringExtra("key_product_group_type"));
        assertTrue(search.isFinishing());
        EndlessProductListActivity list = Robolectric.buildActivity(EndlessProductListActivity.class, results).setup().get();
        RecyclerView products = list.findViewById(R.id.activity_product_list_recycler_view);
        await(() -> shown(products) == 1);
        assertEquals("Кукла «Маша» с аксессуарами", text(products.getChildAt(0), R.id.product_view_info_text));

        // A new search screen shows the stored history, and its first row is the query just
        // submitted; clicking it starts a search for that same string.
        ProductSearchActivity again = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.view_recycler_with_title_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Кукла", text(history.getChildAt(0), R.id.view_item_history_search_text));
        history.getChildAt(0).performClick();
        assertEquals("Кукла", shadowOf(again).getNextStartedActivity().getStringExtra("key_search_string"));
    }

    /** The brand list pages on by scrolling, narrows to a search and opens a brand's products. */
    @Test
    public void theBrandListPagesSearchesAndOpensABrand() {
        startData(1);
        BrandZoneListActivity brands = Robolectric.buildActivity(BrandZoneListActivity.class).setup().get();
        RecyclerView rows = brands.findViewById(R.id.view_recycler_with_title_recycler);
        // The first page holds 25 brands; scrolling to the last index, 24, loads the next page,
        // which brings the count to 27, two brands more.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 25);
        rows.scrollToPosition(24);
        await(() -> rows.getAdapter().getItemCount() == 27);

        // A lower-case part of a brand name narrows the list to one brand, and that brand's
        // products open under the brands group type with id 2.
        searchView(brands, R.id.action_search).setQuery("раду", false);
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent brandProducts = shadowOf(brands).getNextStartedActivity();
        assertEquals(GroupType.brands_type.name(), brandProducts.getStringExtra("key_product_group_type"));
        assertEquals(2, brandProducts.getIntExtra("key_product_group_id", 0));
    }

    // ------------------------------------------------------------------ rules under the jobs

    /**
     * Each choice FilterActivity can make, sent the way the list sends it
     * (CategoryFilterUtils.toParamMap merged into get_products_by_group_id), narrows the server's list.
     */
    @Test
    public void eachFilterChoiceNarrowsTheServersList() {
        startData(1);
        // Each assertion starts from a freshly fetched filter, so one choice never carries into
        // the next; the ids are compared sorted.
        assertEquals(Arrays.asList(5004, 5005), filtered(1021, f -> f.getCategoryFilterGeneral().setSelectedBrandIdList(List.of(2))));
        assertEquals(Arrays.asList(5006, 5007), filtered(1021, f -> f.getCategoryFilterGeneral().setSelectedGenderIdList(List.of(1))));
        assertEquals(List.of(5004), filtered(1021, f -> f.getCategoryFilterGeneral().setSelectedColorNameList(List.of("розовый"))));
        assertEquals(List.of(5012), filtered(1079, f -> f.getCategoryFilterGeneral().setSelectedSizeNameList(List.of("92"))));
        assertEquals(Arrays.asList(5001, 5004, 5007), filtered(1021, f -> f.getCategoryFilterGeneral().setSale(true)));
        assertEquals(Arrays.asList(5005, 5006, 5007), filtered(1021, f -> f.getCategoryFilterGeneral().setSelectedPriceTo(1200)));
        assertEquals(Arrays.asList(5008, 5009, 5010), filtered(1045, f -> f.setDeliveryByCourier(true)));
        assertEquals(List.of(5003), filtered(1021, f -> {
            // The first option is taken as the one to narrow by; only the value whose name matches
            // is selected, and that leaves product 5003.
            CategoryFilterOption material = f.getOptionList().get(0);
            for (CategoryFilterOptionValue value : material.getOptionValueList()) {
                if ("Дерево".equals(value.getValueName())) material.setSelectedOptionValueList(List.of(value));
            }
        }));
    }

    /** Rows of view types 0 and 4 show the favourite state of the product they are bound to. */
    @Test
    public void productRowsOfTypes0And4ShowTheirFavouriteState() {
        ShopTestSupport.providers();
        startData(1);
        // The first product of catalog 1102 is fetched from the server and marked as a favourite
        // locally before any adapter is built.
        Product liked = call((BaseSubscriber<DataWithErrorResponse<ProductListResponse>> s) -> App.getAppState().getOrderService()
                .getFilteredProducts("", GroupType.cats_type.name(), 1102, "", 1, null, 0, 25, 0, null, s)).getProductList().get(0);
        liked.setInFavorite(true);
        // The activity serves only as a context for the recyclers built below.
        CatalogActivity host = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        for (int viewType : new int[] {0, 4}) {
            // Each view type gets a new recycler; it is never attached to a window, so the measure
            // and layout at 1080×1920 done by hand are what create row 0.
            RecyclerView recycler = new RecyclerView(host);
            recycler.setLayoutManager(new LinearLayoutManager(host));
            recycler.setAdapter(new ProductListAdapter(host, "", SourceType.cats_type, viewType, new ArrayList<>(List.of(liked))));
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            ImageView heart = recycler.getChildAt(0).findViewById(R.id.product_like_view);
            // The heart's drawable is compared by the resource it was created from, and the
            // message names the view type that failed.
            assertEquals("view type " + viewType, R.drawable.favorite_icon_on, shadowOf(heart.getDrawable()).getCreatedFromResId());
        }
    }

    /** Leaving the start-data splash (no result data) closes the search screen, as the base screen does. */
    @Test
    public void theSearchScreenClosesWhenTheStartDataAreNotLoaded() throws Exception {
        // Reads the static AppCache field named stores by reflection and sets it to null, so the
        // screen finds its start data not loaded; the finally block puts the old value back even
        // if an assertion fails.
        Field stores = AppCache.class.getDeclaredField("stores");
        stores.setAccessible(true);
        Object loaded = stores.get(null);
        stores.set(null, null);
        try {
            ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
            // Without start data the screen starts the splash for a result, and a cancelled result
            // with no data must finish the search screen.
            ShadowActivity.IntentForResult splash = shadowOf(search).getNextStartedActivityForResult();
            shadowOf(search).receiveResult(splash.intent, Activity.RESULT_CANCELED, null);
            assertTrue(search.isFinishing());
        } finally {
            stores.set(null, loaded);
        }
    }

    /** A scanned code, padded with zeros to 13 digits, opens the results that find its product. */
    @Test
    public void aScannedCodeFindsItsProduct() {
        ShopTestSupport.providers();
        startData(1);
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        // Here the search view's close button is what starts the scanner for a result.
        searchView(search, R.id.action_search).findViewById(R.id.search_close_btn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(search).getNextStartedActivityForResult();
        // A 7-digit code is padded on the left with six zeros to 13 digits, so 4605004 becomes
        // 0000004605004 before the search starts.
        shadowOf(search).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4605004"));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals("0000004605004", results.getStringExtra("key_search_string"));

        EndlessProductListActivity list = Robolectric.buildActivity(EndlessProductListActivity.class, results).setup().get();
        RecyclerView products = list.findViewById(R.id.activity_product_list_recycler_view);
        await(() -> shown(products) == 1);
        assertEquals("Кукла «Маша» с аксессуарами", text(products.getChildAt(0), R.id.product_view_info_text));
    }

    /**
     * A ".../catalog/<name>" link finds the catalog by name and lists its products under its name,
     * once (showing the found name must not look the link up again and reload the list).
     */
    @Test
    public void aCatalogLinkOpensThatCatalogsList() {
        ShopTestSupport.providers();
        startData(1);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/catalog/Куклы/"));
        // The link's last path segment names the catalog, and setClassName aims the intent
        // straight at the list screen.
        link.setClassName("ru.norrilia", EndlessProductListActivity.class.getName());
        EndlessProductListActivity list = Robolectric.buildActivity(EndlessProductListActivity.class, link).setup().get();
        RecyclerView products = list.findViewById(R.id.activity_product_list_recycler_view);
        await(() -> shown(products) == 2);
        // The adapter in place after the load is kept, and the same by-name lookup is then made
        // directly; afterwards the list must still use that very adapter, stay visible and keep
        // its empty view hidden.
        RecyclerView.Adapter<?> shownList = products.getAdapter();
        call((BaseSubscriber<DataWithErrorResponse<Catalog>> s) -> App.getAppState().getBonusCardService().getCatalogByName("Куклы", s));
        assertSame(shownList, products.getAdapter());
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.activity_product_list_empty_list_view).getVisibility());
        assertEquals("Куклы", list.getSupportActionBar().getTitle().toString());
    }

    /** The filter's reset returns the whole list and hides the filter badge. */
    @Test
    public void resettingTheFilterRestoresTheWholeList() {
        ShopTestSupport.providers();
        startData(1);
        Intent narrowed = catalogListIntent(1021, "Игрушки");
        HashMap<String, String> brand = new HashMap<>();
        // The brand_id[0] = 2 param starts the list in the state a one-brand filter leaves, with
        // two products, before the reset brings back all seven.
        brand.put("brand_id[0]", "2");
        narrowed.putExtra(EndlessProductListActivity.EXTRA_KEY_SELECTED_FILER_PARAMS, brand);
        EndlessProductListActivity list = Robolectric.buildActivity(EndlessProductListActivity.class, narrowed).setup().get();
        RecyclerView products = list.findViewById(R.id.activity_product_list_recycler_view);
        await(() -> shown(products) == 2);

        panel(list).getFilterLayout().performClick();
        ShadowActivity.IntentForResult filterRequest = shadowOf(list).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterRequest.intent).setup().get();
        filter.findViewById(R.id.activity_filter_reset_button).performClick();
        // The result the filter screen set on reset is handed to the list as it is.
        shadowOf(list).receiveResult(filterRequest.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        await(() -> shown(products) == 7);
        assertEquals(View.GONE, panel(list).getBadgeText().getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** The start data (stores, catalogs) the screens need, loaded the way the splash loads them, and a city. */
    private static void startData(int cityId) {
        // The city is set first, and the basket test later checks that its basket carries this id.
        App.getAppState().getAppSettings().setCityId(cityId);
        ShopTestSupport.startData();
    }

    /** The intent CatalogAdapter builds for a leaf catalog. */
    private static Intent catalogListIntent(int catalogId, String name) {
        // The class is set by name under the app's package; the source type goes in as an enum
        // extra and the group type as its name.
        Intent intent = new Intent();
        intent.setClassName("ru.norrilia", EndlessProductListActivity.class.getName());
        intent.putExtra("key_product_source_type", SourceType.cats_type);
        intent.putExtra("key_product_group_id", catalogId);
        intent.putExtra("key_product_source", "Каталог");
        intent.putExtra("key_title", name);
        intent.putExtra("key_product_cat_name", name);
        intent.putExtra("key_product_group_type", GroupType.cats_type.name());
        intent.putExtra("key_is_category_chooser_available", true);
        return intent;
    }

    /** The ids of a catalog's products after the choice is made on the filter the server offers for it. */
    private static List<Integer> filtered(int catalogId, Consumer<CategoryFilter> choice) {
        // Fetches the server's filter for the catalog, lets the caller mark a choice on it, and
        // requests the catalog's products with the params CategoryFilterUtils.toParamMap makes
        // from it; the ids are sorted so the server's order does not matter.
        CategoryFilter filter = call(s -> App.getAppState().getFavouritesService()
                .getFilters(GroupType.cats_type.name(), catalogId, "", 0, 1, s));
        choice.accept(filter);
        ProductListResponse page = call(s -> App.getAppState().getOrderService().getFilteredProducts("",
                GroupType.cats_type.name(), catalogId, "", 1, null, 0, 25, 0, CategoryFilterUtils.toParamMap(filter), s));
        List<Integer> ids = new ArrayList<>();
        for (Product p : page.getProductList()) ids.add(p.getId());
        Collections.sort(ids);
        return ids;
    }

    /**
     * Runs the request through ShopTestSupport.call and returns only the data part of the
     * response.
     */
    private static <T> T call(Consumer<BaseSubscriber<DataWithErrorResponse<T>>> request) {
        return ShopTestSupport.call(request).getData();
    }

    /**
     * Compares the label with each item's DialogListItemData value, so every item must be of that
     * type; a missing label fails the test with AssertionError.
     */
    private static int indexOf(AlertDialog dialog, String label) {
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (label.equals(((DialogListItemData) dialog.getListView().getItemAtPosition(i)).getValue())) return i;
        }
        throw new AssertionError("no item " + label);
    }

    /**
     * Idles the main looper first so pending work runs before the toolbar menu is read; the menu
     * item's action view is cast to SearchView.
     */
    private static SearchView searchView(Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(itemId).getActionView();
    }

    /** The number of products a shown list holds (-1 while it loads). */
    private static int shown(RecyclerView list) {
        // A list counts only when it is visible, has an adapter and has at least one laid-out
        // child, so this never returns 0: an empty list also gives -1, and a wait on a count
        // cannot pass before the list is drawn.
        boolean laidOut = list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getChildCount() > 0;
        return laidOut ? list.getAdapter().getItemCount() : -1;
    }

    private static FilterPanelView panel(Activity list) {
        return list.findViewById(R.id.activity_abstract_filter_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ViewGroup rows, int id) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows outside the view are left out.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(text(rows.getChildAt(i), id));
        return out;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(list);
        return list;
    }

    private static View rowWithText(ViewGroup rows, String prefix) {
        // Rows are searched in order and each row's text views depth-first; the first text that
        // starts with the prefix picks its row, and no match fails the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (TextView t : textViews(rows.getChildAt(i))) {
                if (t.getText().toString().startsWith(prefix)) return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + prefix);
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        // The view itself is added if it is a TextView, and every child of a ViewGroup is searched
        // recursively.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
