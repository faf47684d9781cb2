/*
 * Checks BasketProductListActivity against the shop test server. fillBasket puts offers into the
 * device's basket for Тула through the city service; openBasket builds the screen and waits until
 * its first load is done; serverLines reads the server's basket back as a flat list of offer id
 * and count pairs. Each test compares the two product lists, the bottom panel's texts and
 * AppCache's product count with what the server holds. Тула is saved as the city before each test,
 * so the purée always lands in the unavailable list.
 */
package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.call;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.texts;
import static ru.norrilia.app.korablikandroid.basket.BasketSupport.fillBasket;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.BasketProductListActivity;
import ru.norrilia.app.korablikandroid.activities.LoginActivity;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    /** Тула: delivery but no stores, so the broccoli purée (never delivered) can't be ordered there. */
    private static final int TULA = 6;
    /**
     * Offer ids known to the shop test server.
     */
    private static final int CONSTRUCTOR = 50011;
    private static final int PUREE = 50111;

    @BeforeClass
    public static void startServer() {
        // Obtained once for the class, before any test fills a basket on the shop server.
        ShopTestSupport.server();
    }

    @Before
    public void startData() {
        // Runs before each test, so every test starts in Тула.
        BasketSupport.startData(TULA, "Тула");
    }

    private static BasketProductListActivity openBasket() {
        BasketProductListActivity basket = Robolectric.buildActivity(BasketProductListActivity.class,
                new Intent(App.getAppContext(), BasketProductListActivity.class)).setup().get();
        // The basket loads in the background; until the progress view hides, the lists may be
        // empty.
        await(() -> !basket.isProgressLoadingViewShowed());
        return basket;
    }

    private static RecyclerView available(BasketProductListActivity basket) {
        return basket.findViewById(R.id.activity_basket_product_list_product_recycler_view);
    }

    private static RecyclerView unavailable(BasketProductListActivity basket) {
        return basket.findViewById(R.id.activity_basket_product_list_not_available_products_recycler_view);
    }

    private static List<String> bottomPanel(BasketProductListActivity basket) {
        // All texts under the bottom layout, in view order, so a whole panel can be compared with
        // one list.
        return texts(basket.findViewById(R.id.activity_basket_product_list_bottom_layout));
    }

    /**
     * Flattens the server's basket: a basket holding three constructors gives [50011, 3].
     */
    private static List<Integer> serverLines() {
        List<Integer> lines = new ArrayList<>();
        BasketData data = ShopTestSupport.<DataWithErrorResponse<BasketData>>call(
                s -> App.getAppState().getCityService().getBasket(s)).getData();
        for (Offer offer : data.getOfferList()) {
            lines.add(offer.getOfferId());
            lines.add(offer.getRequestCount());
        }
        return lines;
    }

    /**
     * The basket splits its lines by the server's verdict for the city (the purée can't reach Тула)
     * and sums only the available ones: the goods at their old price, the discount and the sum to pay.
     */
    @Test
    public void theBasketShowsAvailableAndUnavailableLinesWithTheirTotals() {
        // One constructor and one purée.
        fillBasket(TULA, CONSTRUCTOR, 1, PUREE, 1);
        BasketProductListActivity basket = openBasket();

        // The constructor is available in Тула, the purée is not.
        assertEquals(1, available(basket).getChildCount());
        assertEquals(1, unavailable(basket).getChildCount());
        assertEquals("Конструктор «Городская стройка», 250 деталей",
                ((TextView) available(basket).getChildAt(0).findViewById(R.id.basket_product_view_info_text)).getText().toString());
        // An unavailable line is covered by its white shadow view.
        assertEquals(View.VISIBLE, unavailable(basket).getChildAt(0)
                .findViewById(R.id.view_item_basket_product_white_shadow_view).getVisibility());
        // Only the available line is summed: 2 990 at the old price, minus a 500 discount, gives 2
        // 490 to pay.
        assertEquals(List.of("1 товар", "2 990 ₽", basket.getString(R.string.discount_on_products), "- 500 ₽",
                basket.getString(R.string.sum_for_payment), "2 490 ₽", "Оформить заказ"), bottomPanel(basket));
        // The saved count includes the unavailable line: 1 constructor + 1 purée = 2.
        assertEquals(2, App.getAppState().getAppSettings().getProductCountInBasket());
    }

    /**
     * The plus button counts at once on screen; a second after the last tap the new count goes to
     * the server and the sums come back for it.
     */
    @Test
    public void aChangedQuantityGoesToTheServerAfterTheLastTap() {
        fillBasket(TULA, CONSTRUCTOR, 1);
        BasketProductListActivity basket = openBasket();
        View row = available(basket).getChildAt(0);
        row.findViewById(R.id.basket_product_plus_button).performClick();
        row.findViewById(R.id.basket_product_plus_button).performClick();
        // Two taps on the plus button show 3 at once, while the server still has 1.
        assertEquals("3", ((TextView) row.findViewById(R.id.basket_product_count_text)).getText().toString());
        assertEquals(List.of(CONSTRUCTOR, 1), serverLines());

        // Moves the main looper's clock one second on, past the wait after the last tap, so the
        // new count is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 7 470 is 3 × 2 990 = 8 970 minus 3 × 500 = 1 500, the sum only the server's reply for 3
        // can give.
        await(() -> !basket.isProgressLoadingViewShowed() && bottomPanel(basket).contains("7 470 ₽"));
        assertEquals(List.of(CONSTRUCTOR, 3), serverLines());
        assertEquals(List.of("3 товара", "8 970 ₽", basket.getString(R.string.discount_on_products), "- 1 500 ₽",
                basket.getString(R.string.sum_for_payment), "7 470 ₽", "Оформить заказ"), bottomPanel(basket));
    }

    /** The trash button takes the line out of the basket; with one group left its title goes. */
    @Test
    public void aRemovedLineLeavesTheBasket() {
        // Two purées, so removing that line must drop the saved count by 2.
        fillBasket(TULA, CONSTRUCTOR, 1, PUREE, 2);
        BasketProductListActivity basket = openBasket();
        View title = basket.findViewById(R.id.activity_basket_product_list_products_title_text);
        assertEquals(View.VISIBLE, title.getVisibility());

        // The trash button on the unavailable purée line.
        unavailable(basket).getChildAt(0).findViewById(R.id.basket_product_trash_button).performClick();
        // The unavailable list counts as gone once it is no longer shown.
        await(() -> !basket.isProgressLoadingViewShowed() && !unavailable(basket).isShown());
        assertEquals(List.of(CONSTRUCTOR, 1), serverLines());
        // With only the available group left, the group title is hidden.
        assertEquals(View.GONE, title.getVisibility());
        // Only the constructor is left: 1.
        assertEquals(1, App.getAppState().getAppSettings().getProductCountInBasket());
    }

    /** The toolbar's clear action asks first; after yes the server's basket is empty and so is the screen. */
    @Test
    public void theClearedBasketShowsItsEmptyState() {
        fillBasket(TULA, CONSTRUCTOR, 1, PUREE, 1);
        BasketProductListActivity basket = openBasket();
        Toolbar toolbar = basket.findViewById(R.id.toolbar);
        // The clear action is its menu item's action view; the confirming dialog must be answered
        // yes.
        toolbar.getMenu().findItem(R.id.menu_basket_delete).getActionView().performClick();
        ShopTestSupport.pressPositive(BasketSupport.dialogWith(basket.getString(R.string.clear_basket_message)));

        View empty = basket.findViewById(R.id.activity_basket_product_list_empty_list_view);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, basket.findViewById(R.id.activity_basket_product_list_bottom_layout).getVisibility());
        // The server's basket has no lines left.
        assertEquals(List.of(), serverLines());
        assertEquals(0, App.getAppState().getAppSettings().getProductCountInBasket());
    }

    /** An empty basket filled on another screen shows its lines, not the empty state, on return. */
    @Test
    public void aBasketFilledElsewhereLeavesTheEmptyStateOnReturn() {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<BasketProductListActivity> controller = Robolectric.buildActivity(BasketProductListActivity.class,
                new Intent(App.getAppContext(), BasketProductListActivity.class)).setup();
        BasketProductListActivity basket = controller.get();
        View empty = basket.findViewById(R.id.activity_basket_product_list_empty_list_view);
        // The screen first loads an empty basket and shows its empty state.
        await(() -> !basket.isProgressLoadingViewShowed() && empty.getVisibility() == View.VISIBLE);

        fillBasket(TULA, CONSTRUCTOR, 1);
        // Pausing and resuming is how the return from another screen is played here; the basket
        // filled meanwhile must appear after it.
        controller.pause().resume();
        await(() -> !basket.isProgressLoadingViewShowed() && available(basket).getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(bottomPanel(basket).contains("Оформить заказ"));
    }

    /**
     * A guest basket is joined with the user's own basket at login: the device keeps the user's
     * basket token, and the basket shows the lines of both.
     */
    @Test
    public void theGuestBasketJoinsTheUsersBasketAtLogin() {
        // A registered, logged-in user's basket gets one constructor, and its token is kept.
        String[] user = BasketSupport.registerUser();
        ShopTestSupport.logIn(user[1], user[2]);
        fillBasket(TULA, CONSTRUCTOR, 1);
        String usersBasket = App.getAppState().getAppSettings().getBasketToken();
        // Clearing user data makes the device a guest, whose filled basket gets another token.
        App.getAppState().getAppSettings().clearUserData();
        fillBasket(TULA, PUREE, 2);
        assertNotEquals(usersBasket, App.getAppState().getAppSettings().getBasketToken());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(App.getAppContext(), LoginActivity.class).putExtra(LoginActivity.EXTRA_CLOSE_ON_SUCCESS, true)).setup().get();
        ShopTestSupport.type(login.findViewById(R.id.activity_login_email_edit), user[1]);
        ShopTestSupport.type(login.findViewById(R.id.activity_login_password_edit), user[2]);
        login.findViewById(R.id.activity_login_button).performClick();
        await(login::isFinishing);

        // After log-in the device holds the user's basket token again.
        assertEquals(usersBasket, App.getAppState().getAppSettings().getBasketToken());
        // Both baskets joined: 1 constructor + 2 purées = 3.
        assertEquals(3, App.getAppState().getAppSettings().getProductCountInBasket());
        BasketProductListActivity basket = openBasket();
        // The joined basket shows the constructor as available and the purée as unavailable in
        // Тула.
        assertEquals(1, available(basket).getChildCount());
        assertEquals(1, unavailable(basket).getChildCount());
    }
}
