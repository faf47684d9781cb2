/*
 * Robolectric tests of the promotion screens: the promotions tab on the main screen,
 * PromotionListActivity with its category selector, and PromotionActivity with its product pages,
 * share action and opening from a VIEW link. promotionList and promotionPage build an activity
 * from an intent and wait until its list has content. promotionPage also checks the row count,
 * which is one header row plus the products. The paging test edits the server's seeded data in
 * place through reflection, using field, and restores it in a finally block so later tests see the
 * seeded promotions.
 */
package ru.norrilia.app.korablikandroid.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.product.Screens.rowWithText;
import static ru.norrilia.app.korablikandroid.product.Screens.texts;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.MainActivity;
import ru.norrilia.app.korablikandroid.activities.PromotionActivity;
import ru.norrilia.app.korablikandroid.activities.PromotionListActivity;
import ru.norrilia.app.korablikandroid.activities.SplashActivity;
import ru.norrilia.app.korablikandroid.product.Screens;
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView;

/** Seeded promotions: 701 (toys: 5001, 5002), 702 (baby food: 5008, 5009), 703 (clothes: 5014, 5016). */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /** The main screen's promotions item: the promotions tab and the tab of all their products. */
    @Test
    public void thePromotionsTabShowsThePromotionsAndAllTheirProducts() {
        ShopTestSupport.providers();
        // host() is called only to save the city and load the start data; MainActivity is built
        // separately.
        Screens.host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_bottom_promotions).performClick();
        TabLayout tabs = main.getTabLayout();
        // The tabs appear once the promotions have loaded, so the test waits for two before
        // reading their titles.
        await(() -> tabs.getTabCount() == 2);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Акции", tabs.getTabAt(0).getText());
        assertEquals("Товары по акции", tabs.getTabAt(1).getText());
        RecyclerView promotions = main.findViewById(R.id.fragment_promotion_list_recycler_view);
        // getChildCount counts laid-out rows, which here are the three seeded promotions.
        await(() -> promotions.getChildCount() == 3);
        assertTrue(texts(promotions).containsAll(List.of("Скидка на конструкторы", "Каши по спеццене", "Летняя распродажа одежды")));

        // The second tab holds all promotions' products: three seeded promotions with two products
        // each give 6.
        tabs.getTabAt(1).select();
        // RecyclerWithTitleView wraps the list, and the item count is read from its inner
        // RecyclerView.
        RecyclerView products = ((RecyclerWithTitleView) main.findViewById(R.id.fragment_promotion_all_product_list_recycler_view)).getRecyclerView();
        await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 6);
    }

    /** A tile of the promotion list opens its page: the promotion, its products, and sharing its link. */
    @Test
    public void aPromotionOpenedFromTheListShowsItsProductsAndSharesItsLink() {
        ShopTestSupport.providers();
        PromotionListActivity list = promotionList(new Intent(Screens.host(), PromotionListActivity.class));
        RecyclerView promotions = list.findViewById(R.id.fragment_promotion_list_recycler_view);
        // The click goes to the tile view inside the row, not to the row itself.
        rowWithText(promotions, "Скидка на конструкторы").findViewById(R.id.view_item_stock_promotion).performClick();
        // Three rows: the header plus promotion 701's two products.
        PromotionActivity promotion = promotionPage(shadowOf(list).getNextStartedActivity(), 3);

        assertEquals("Скидка на конструкторы", promotion.getSupportActionBar().getTitle());
        assertTrue(texts(promotion.findViewById(R.id.activity_stock_product_recycler_view))
                .contains("Скидка до 20% на конструкторы «Кубик» во всех магазинах и в приложении."));
        Menu menu = ((Toolbar) promotion.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_main_action_share).isVisible());
        // performIdentifierAction fires the toolbar's share item as a tap would.
        menu.performIdentifierAction(R.id.menu_main_action_share, 0);
        Intent chooser = shadowOf(promotion).getNextStartedActivity();
        // Sharing starts a chooser, and the actual send intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the promotion's link, with 701 as its last path segment.
        assertEquals("https://shop.example/promo/701/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The list of all promotions offers their categories; the chosen one's list has only its promotions. */
    @Test
    public void aCategoryChosenOnThePromotionListShowsOnlyItsPromotions() {
        ShopTestSupport.providers();
        PromotionListActivity all = promotionList(new Intent(Screens.host(), PromotionListActivity.class));
        View selector = all.findViewById(R.id.fragment_promotion_list_category_selector_select_button);
        // The selector shows on the list of all promotions; the category list checked below hides
        // it.
        assertEquals(View.VISIBLE, selector.getVisibility());
        selector.performClick();
        // Idling the main looper lets the category dialog show before its decor view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // tap gets the dialog's whole decor view and the category name to click.
        ShopTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Одежда и обувь");

        // Choosing a category starts a new PromotionListActivity instead of filtering this one.
        PromotionListActivity category = promotionList(shadowOf(all).getNextStartedActivity());
        assertEquals("Одежда и обувь", category.getSupportActionBar().getTitle());
        // The texts are compared exactly, so any extra visible text in the row would fail,
        // including the one empty TextView that follows the title.
        assertEquals(List.of("Летняя распродажа одежды", ""), texts(category.findViewById(R.id.fragment_promotion_list_recycler_view)));
        assertEquals(View.GONE, category.findViewById(R.id.fragment_promotion_list_category_selector_select_button).getVisibility());
    }

    /**
     * A full first page of 25 is not the last: scrolling to its end brings the next page.
     * Promotion 701 lists each product twice for this test: the first 25 rows hold 13 products,
     * the next page (rows 25 to 49) 12 more.
     */
    @Test
    public void aPromotionPagesOnAfterAFullPageOf25() throws Exception {
        // field reads private fields by reflection: the server's state, then its promotion map by
        // id, then promotion 701's product id list.
        Object state = field(ShopTestSupport.server(), "state");
        @SuppressWarnings("unchecked")
        List<Integer> rows = (List<Integer>) field(((Map<?, ?>) field(state, "stockById")).get(701), "products");
        // A copy of the seeded list is kept for the restore in finally.
        List<Integer> seeded = new ArrayList<>(rows);
        // Both the edit and the restore lock state, so code reading these lists under the same
        // lock never sees a half-filled list.
        synchronized (state) {
            rows.clear();
            // Every product id of the server's catalog goes in twice, in the map's key order.
            for (Object id : ((Map<?, ?>) field(state, "productById")).keySet()) {
                rows.add((Integer) id);
                rows.add((Integer) id);
            }
        }
        try {
            ShopTestSupport.providers();
            Intent intent = new Intent(Screens.host(), PromotionActivity.class);
            intent.putExtra(PromotionActivity.EXTRA_KEY_PROMOTION_ID, 701);
            // 1 + 25 is the header row plus a full first page.
            PromotionActivity promotion = promotionPage(intent, 1 + 25);
            RecyclerView products = ((RecyclerWithTitleView) promotion.findViewById(R.id.activity_stock_product_recycler_view)).getRecyclerView();
            // Position 25 is the last product row of the first page, since the header sits at 0;
            // reaching it brings the next page.
            products.scrollToPosition(25);
            // 38 rows: the header, 25 from the first page and 12 from the second.
            await(() -> products.getAdapter().getItemCount() == 1 + 25 + 12);
        } finally {
            synchronized (state) {
                rows.clear();
                rows.addAll(seeded);
            }
        }
    }

    /** The link a promotion shares opens its page; a link not ending in a number restarts the app. */
    @Test
    public void aPromotionsLinkOpensItsPage() {
        ShopTestSupport.providers();
        ShopTestSupport.Host host = Screens.host();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/promo/702/"), host, PromotionActivity.class);
        // Promotion 702's page has the header and its two products, hence 3.
        PromotionActivity promotion = promotionPage(link, 3);
        assertEquals("Каши по спеццене", promotion.getSupportActionBar().getTitle());

        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/promo/summer/"), host, PromotionActivity.class);
        PromotionActivity restarted = Robolectric.buildActivity(PromotionActivity.class, bad).setup().get();
        // A last segment that isn't a number makes the page finish at once.
        assertTrue(restarted.isFinishing());
        // The splash is started through the application, so its intent is read from the
        // application's shadow, not the activity's.
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        Intent badId = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/?action_id=summer"), host, PromotionActivity.class);
        // An action_id query value that isn't a number also makes the page finish.
        assertTrue(Robolectric.buildActivity(PromotionActivity.class, badId).setup().get().isFinishing());
    }

    /**
     * Returns once at least one promotion row is laid out; it does not wait for the rest.
     */
    static PromotionListActivity promotionList(Intent intent) {
        PromotionListActivity list = Robolectric.buildActivity(PromotionListActivity.class, intent).setup().get();
        RecyclerView promotions = list.findViewById(R.id.fragment_promotion_list_recycler_view);
        await(() -> promotions.getChildCount() > 0);
        return list;
    }

    /** The page once its first products have arrived: the header and the products. */
    static PromotionActivity promotionPage(Intent intent, int rows) {
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        RecyclerView products = ((RecyclerWithTitleView) promotion.findViewById(R.id.activity_stock_product_recycler_view)).getRecyclerView();
        await(() -> products.getAdapter() != null);
        // The count is checked as soon as the adapter appears, so it must already hold the first
        // page: 3 for a promotion with two products.
        assertEquals(rows, products.getAdapter().getItemCount());
        return promotion;
    }

    /**
     * getDeclaredField looks only at the owner's own runtime class, not its superclasses;
     * setAccessible lets the private value be read.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
