/*
 * Robolectric tests of the order screens, run against the shop server that is touched once per
 * class, with start data reloaded before each test. Both tests register a fresh user, log in and
 * place an order through AccountSupport, then drive the app's activities by hand. The intent a
 * click records on the launcher's shadow is built into the next activity, and results are handed
 * back explicitly with receiveResult. The status check clears the cached user first, so it runs
 * without a session.
 */
package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.logIn;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.pressPositive;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.type;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.awaitDialog;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.newOrder;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.newUser;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.openProfile;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.texts;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.account.AccountSupport.TestUser;
import ru.norrilia.app.korablikandroid.activities.CheckOrderStatusActivity;
import ru.norrilia.app.korablikandroid.activities.OrderActivity;
import ru.norrilia.app.korablikandroid.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * server() is called once per class, before any test, so the server exists before the first
     * helper reaches it.
     */
    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * Start data is reloaded before every test so that each test begins from the same app state.
     */
    @Before
    public void loadStartData() {
        ShopTestSupport.startData();
    }

    /**
     * From the settings: the user's orders list; an order opened from it shows its details and is
     * cancelled after confirming, and the list then shows it cancelled.
     */
    @Test
    public void seeTheOrdersOpenOneAndCancelIt() {
        TestUser user = newUser();
        logIn(user.email, user.password);
        // The order is created on the server, not in the UI, so the list must fetch it to show it.
        String number = newOrder(user, "г. Москва, ул. Арбат, д. 5");
        SettingsActivity settings = openProfile(user.name);
        // The click only records an intent on the settings shadow; building OrderActivity from
        // that intent is what opens the list.
        settings.findViewById(R.id.activity_settings_orders_text).performClick();
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView orders = list.findViewById(R.id.activity_order_recycler);
        // The list fills asynchronously, and the number appearing means the new order's row is
        // bound.
        await(() -> texts(orders).contains(number));
        assertTrue(texts(orders).contains("Создан"));

        // The new user has exactly one order, so the last row is that order.
        orders.getChildAt(orders.getChildCount() - 1).performClick();
        // Details are started for a result, and the list needs that result to refresh.
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        OrderActivity details = Robolectric.buildActivity(OrderActivity.class, open.intent).setup().get();
        View layout = details.findViewById(R.id.activity_order_details_layout);
        View cancel = details.findViewById(R.id.activity_order_cancel_button);
        await(() -> texts(layout).contains("Создан"));
        assertTrue(texts(layout).contains("г. Москва, ул. Арбат, д. 5"));
        // Labels and values are adjacent TextViews, which texts joins with newlines; this exact
        // string depends on that order.
        assertTrue(texts(layout).contains("Способ оплаты\nПри получении\nСтатус оплаты\nНе оплачен"));
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        // Cancelling first asks for confirmation, and the positive button sends the cancel.
        pressPositive(awaitDialog(details.getString(R.string.account_cancel_order_question)));
        await(() -> texts(layout).contains("Отменен"));
        assertEquals(View.GONE, cancel.getVisibility());
        // The details screen sets RESULT_OK for the list. The test delivers it by hand below,
        // because the two activities are built separately.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
        // Only after that result does the list show the new status, which proves the list
        // reloaded.
        await(() -> texts(orders).contains("Отменен"));
    }

    /**
     * Without logging in, an order's status is found by its number and the buyer's phone; an
     * unknown number gets the server's message.
     */
    @Test
    public void checkAnOrdersStatusByNumberAndPhone() {
        TestUser user = newUser();
        logIn(user.email, user.password);
        String number = newOrder(user, "г. Москва, ул. Арбат, д. 5");
        // Clearing the cached user makes the check run as a guest, while the order stays on the
        // server.
        App.getAppState().getAppSettings().clearUserData();

        CheckOrderStatusActivity check = Robolectric.buildActivity(CheckOrderStatusActivity.class).setup().get();
        View button = check.findViewById(R.id.activity_see_status_order_button);
        type(check.findViewById(R.id.activity_see_status_order_number_input), number);
        // With only the number filled, the button stays disabled.
        assertFalse(button.isEnabled());
        // The phone is typed with a leading '+', although the stored phone has none.
        type(check.findViewById(R.id.activity_see_status_order_phone_input), "+" + user.phone);
        assertTrue(button.isEnabled());
        button.performClick();

        // The result dialog is found by its heading: the order_num string, a space, then the
        // number.
        String shown = texts(awaitDialog(check.getString(R.string.order_num) + " " + number).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Создан"));
        assertTrue(shown, shown.contains("Курьерская доставка"));
        assertTrue(shown, shown.contains("Статус оплаты\nНе оплачен"));

        // Only the number is replaced and the phone is kept, so the failure comes from the unknown
        // number and the dialog shows the server's message.
        type(check.findViewById(R.id.activity_see_status_order_number_input), "99999");
        button.performClick();
        awaitDialog("Заказ не найден");
    }
}
