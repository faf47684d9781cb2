package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.call;
import static ru.norrilia.app.korablikandroid.basket.BasketSupport.fillBasket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.atomic.AtomicInteger;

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
import ru.norrilia.app.korablikandroid.activities.LoginActivity;
import ru.norrilia.app.korablikandroid.activities.OrderAddressEditActivity;
import ru.norrilia.app.korablikandroid.api2.OrderApi;
import ru.norrilia.app.korablikandroid.data.BasketResultData;
import ru.norrilia.app.korablikandroid.data.response.CreateOrderResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.view.SelectorTextView;

/** The checkout's rules and error paths, including the slips mended in it. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    private static final int MOSCOW = 1;
    private static final int SPB = 2;
    private static final int NOVOSIBIRSK = 5;
    /** Конструктор «Городская стройка»: none on Тверская, one at «Весна», two in Марьино. */
    private static final int CITY_BUILDER = 50011;
    /** Конструктор деревянный «Замок», in every Moscow store and in the Novosibirsk one. */
    private static final int CASTLE = 50031;

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    @Before
    public void startData() {
        BasketSupport.startData(MOSCOW, "Москва");
    }

    /**
     * The delivery step offers only what the server allows for the basket's city (Новосибирск:
     * pickup, no courier), tinting the disabled ways' arrows; another city chosen there is set on
     * the basket and opens courier delivery.
     */
    @Test
    public void theDeliveryStepOffersTheWaysOfTheBasketsCity() {
        // The city is set in the settings and on the basket, since the delivery step reads the
        // basket's city.
        App.getAppState().getAppSettings().setCity(BasketSupport.city(NOVOSIBIRSK, "Новосибирск"));
        fillBasket(NOVOSIBIRSK, CASTLE, 1);
        Checkout c = Checkout.open();
        TextView pickup = (TextView) c.view(0, R.id.fragment_basket_delivery_self_delivery_title);
        TextView courier = (TextView) c.view(0, R.id.fragment_basket_delivery_courier_delivery_title);
        await(() -> pickup.isEnabled());
        assertFalse(courier.isEnabled());
        assertFalse(c.view(0, R.id.fragment_basket_delivery_pvz_delivery_title).isEnabled());
        // Index 2 of getCompoundDrawables is the right-hand drawable, the arrow. Disabled ways get
        // the disabled tint and allowed ones the bullet tint.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(c.activity, R.color.disabled_orange), PorterDuff.Mode.SRC_IN),
                courier.getCompoundDrawables()[2].getColorFilter());
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(c.activity, R.color.orange_bullet), PorterDuff.Mode.SRC_IN),
                pickup.getCompoundDrawables()[2].getColorFilter());
        assertEquals("Новосибирск", ((SelectorTextView) c.view(0, R.id.fragment_basket_delivery_city_selector_view)).getStringValue());

        c.view(0, R.id.fragment_basket_delivery_city_selector_view).performClick();
        // Choosing a city on the delivery step changes the stored city as well, as the last
        // assertion shows.
        BasketSupport.chooseCity(c.activity, shadowOf(c.activity).getNextStartedActivityForResult().intent, "Москва");
        await(() -> c.idle() && courier.isEnabled());
        assertEquals("Москва", ((SelectorTextView) c.view(0, R.id.fragment_basket_delivery_city_selector_view)).getStringValue());
        assertEquals(MOSCOW, c.activity.getDeliveryCityId());
        assertEquals(MOSCOW, App.getAppState().getAppSettings().getCityId());
    }

    /**
     * The address screen's city wins over the saved one: express delivery to an address in
     * Санкт-Петербург (no express there) is refused by the server, its message under the address.
     * (The city id was once read under a key with a Cyrillic letter, so the saved Moscow was sent.)
     */
    @Test
    public void aCityWithoutExpressDeliveryIsReportedUnderTheAddress() {
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.chooseDelivery(R.id.fragment_basket_delivery_express_delivery_title);
        OrderAddressEditActivity edit = c.started(OrderAddressEditActivity.class);
        edit.findViewById(R.id.activity_order_address_edit_city_text).performClick();
        // The city is picked before the address, so the address search runs in Санкт-Петербург.
        BasketSupport.chooseCity(edit, shadowOf(edit).getNextStartedActivityForResult().intent, "Санкт-Петербург");
        edit.findViewById(R.id.activity_order_address_edit_address_text).performClick();
        Intent search = shadowOf(edit).getNextStartedActivityForResult().intent;
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, search).setup().get();
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Садовая 5", false);
        RecyclerView found = list.findViewById(R.id.activity_address_list_recycler_view);
        await(() -> found.getChildCount() > 0);
        ShopTestSupport.tap(found, "г. Санкт-Петербург, ул. Садовая, д. 5");
        // The search answer goes to the address screen, not to the checkout, because the search
        // was started from that screen.
        shadowOf(edit).receiveResult(search, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        edit.findViewById(R.id.activity_order_address_edit_ready_button).performClick();
        // Only after the ready button has set the address screen's result can that result be
        // handed back to the checkout.
        c.returnFrom(edit);

        assertEquals(SPB, c.activity.getDeliveryCityId());
        TextView error = (TextView) c.view(1, R.id.fragment_basket_availability_address_selector_error_text);
        await(() -> error.isShown());
        assertEquals("Экспресс-доставка в городе Санкт-Петербург недоступна", error.getText().toString());
        // While the error shows, the product list stays hidden, so the order cannot move on.
        assertFalse(c.view(1, R.id.fragment_availability_products_recycler).isShown());
    }

    /**
     * A logged-in user with a saved address (left by an earlier courier order) picks it from the
     * dialog the courier step shows; the dialog closes and the address is used.
     */
    @Test
    public void aSavedAddressPickedFromTheDialogIsUsed() {
        String[] user = BasketSupport.registerUser();
        ShopTestSupport.logIn(user[1], user[2]);
        String address = "г. Москва, ул. Арбат, д. 5";
        // A courier order placed directly through the service leaves the address saved for the
        // user. An error code of 0 means it was accepted.
        DataWithErrorResponse<CreateOrderResponse> order = call(s -> App.getAppState().getFilterService().createOrder(
                "Ирина", user[1], user[0], 2, CASTLE, "", MOSCOW, "", "", 0, "manual", address, s));
        assertEquals(0, order.getErrorCode());
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.chooseDelivery(R.id.fragment_basket_delivery_courier_delivery_title);

        // The courier step shows its saved-address dialog on its own and does not start the
        // address screen first.
        Dialog dialog = BasketSupport.dialogWith(address);
        ShopTestSupport.tap(dialog.getWindow().getDecorView(), address);
        assertFalse(dialog.isShowing());
        assertEquals(address, c.activity.getAddressValue());
        await(() -> c.idle() && c.view(1, R.id.fragment_availability_products_recycler).isShown());
        assertEquals(address, ((SelectorTextView) c.view(1, R.id.fragment_basket_availability_address_selector_view)).getStringValue());
    }

    /**
     * The contact step keeps only the phone's digits (a phone typed with dashes too), and moves on
     * only when the server has taken the contacts: after an error code it shows the retry dialog.
     */
    @Test
    public void theContactStepMovesOnOnlyWhenTheServerTakesTheContacts() {
        AtomicInteger calls = new AtomicInteger();
        // Only the first setClientInfo gets an error answer; every later call goes to the real
        // service. The count of calls shows how many times the contacts were sent.
        ShopTestSupport.replaceService(new OrderApi() {
            @Override
            public void setClientInfo(String name, String email, String phone, String paymentType,
                                      BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
                if (calls.getAndIncrement() == 0) {
                    ShopTestSupport.<DataWithErrorResponse<StatusResponse>>answer(
                            "{\"error_code\":110015,\"error_message\":\"Некорректный номер телефона\"}",
                            new TypeToken<DataWithErrorResponse<StatusResponse>>() { }.getType())
                            .subscribe(subscriber);
                } else {
                    super.setClientInfo(name, email, phone, paymentType, subscriber);
                }
            }
        });
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.pickupFrom("Магазин на Тверской");
        c.next();
        c.contacts("Ольга", "olga@example.com", "+7 912-345-67-89");
        // The plus sign, the spaces and the dashes are dropped, and the eleven digits are kept as
        // a long.
        assertEquals(79123456789L, c.activity.getDeliveryUser().getPhone());

        await(() -> c.activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // After the error the pager stays on the contact step until the retry.
        assertEquals(2, c.pager().getCurrentItem());
        ShopTestSupport.retryAfterServerError(c.activity);
        c.awaitOrderStep();
        // One failed send and one retry, nothing more.
        assertEquals(2, calls.get());
    }

    /**
     * When the contact step finds the login expired (and the stored password stale), it opens the
     * login; after logging in, the checkout shows the contact step again with the user's data.
     */
    @Test
    public void afterALoginTheCheckoutShowsTheContactsAgain() {
        String[] user = BasketSupport.registerUser();
        ShopTestSupport.logIn(user[1], user[2]);
        fillBasket(MOSCOW, CASTLE, 1);
        // The stored password is wrong and the token is replaced, so a silent re-login cannot
        // succeed and the login screen must open.
        UserService.saveCredentials(user[1], "no-longer-the-password");
        int userId = App.getAppState().getAppSettings().getUserId();
        App.getAppState().getAppSettings().setUser(userId, "expired");
        Checkout c = Checkout.open();
        c.pickupFrom("Магазин на Тверской");
        c.next();

        // The wait holds until the queued intent carries a component, so the class check below has
        // something to read.
        await(() -> shadowOf(c.activity).peekNextStartedActivityForResult() != null
                && shadowOf(c.activity).peekNextStartedActivityForResult().intent.getComponent() != null);
        Intent request = shadowOf(c.activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        ShopTestSupport.type(login.findViewById(R.id.activity_login_email_edit), user[1]);
        ShopTestSupport.type(login.findViewById(R.id.activity_login_password_edit), user[2]);
        login.findViewById(R.id.activity_login_button).performClick();
        await(login::isFinishing);
        shadowOf(c.activity).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // After the login the pager is back on the contact step and does not jump ahead.
        assertEquals(2, c.pager().getCurrentItem());
        // The name field fills only once the user's data has loaded, so the test waits for it.
        await(() -> "Ирина".equals(c.input(R.id.fragment_basket_contact_name_input).getContentEditText().getText().toString()));
        assertEquals(user[1], c.input(R.id.fragment_basket_contact_email_input).getContentEditText().getText().toString());
    }

    /** An order the server refuses (the basket was emptied meanwhile) shows the server's message and stays. */
    @Test
    public void aRefusedOrderShowsTheServersMessage() {
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.toOrderStep("Магазин на Тверской");
        // The basket is emptied on the server behind the screen's back, so the screen's own state
        // is stale when the order is placed.
        ShopTestSupport.<DataWithErrorResponse<StatusResponse>>call(s -> App.getAppState().getCityService().deleteBasket(s));

        c.createOrder();
        BasketSupport.dialogWith("В корзине нет товаров, доступных для заказа");
        // A refused order leaves the screen open on the order step.
        assertFalse(c.activity.isFinishing());
        assertEquals(3, c.pager().getCurrentItem());
    }

    private static BasketResultData basketResult() {
        return ShopTestSupport.<DataWithErrorResponse<BasketResultData>>call(s -> App.getAppState().getFilterService()
                .getBasketResult(s)).getData();
    }

    /**
     * A store with only part of the goods today offers a choice: today (pre-selected, with what it
     * has) or delivery of the whole order to the store later; the choice is set on the basket.
     */
    @Test
    public void aPartlyStockedStoreOffersTodayOrDeliveryToTheStore() {
        fillBasket(MOSCOW, CITY_BUILDER, 2);
        Checkout c = Checkout.open();
        c.pickupFrom("ТЦ «Весна»");
        RadioButton today = (RadioButton) c.view(1, R.id.fragment_basket_availability_pickup_today_radio_button);
        assertTrue(c.view(1, R.id.fragment_basket_availability_pickup_radio_group).isShown());
        // Two pieces are in the basket and the store has one of them today.
        assertEquals("Сегодня 1 из 2 товаров", today.getText().toString());
        assertTrue(today.isChecked());
        // While "today" is selected, the server's basket result holds delivery type 3.
        assertEquals(3, basketResult().getDeliveryType());

        c.view(1, R.id.fragment_basket_availability_pickup_delivery_radio_button).performClick();
        await(c::idle);
        // Picking delivery to the store sets type 5, both on the screen and on the server's
        // basket.
        assertEquals(5, c.activity.getDeliveryType());
        assertEquals(5, basketResult().getDeliveryType());
    }

    /**
     * Back goes one step back (the bottom panel goes with the first step), not while a request is
     * running; only the first step closes the screen.
     */
    @Test
    public void backGoesOneStepBack() {
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.pickupFrom("Магазин на Тверской");
        c.next();

        // From the contact step, back returns to availability and starts reloading it, so the
        // progress view is shown.
        c.activity.onBackPressed();
        assertEquals(1, c.pager().getCurrentItem());
        assertEquals(View.VISIBLE, c.activity.getBottomLayout().getVisibility());
        assertTrue(c.activity.isProgressLoadingViewShowed());
        // This press is ignored because a request is running.
        c.activity.onBackPressed();
        assertEquals(1, c.pager().getCurrentItem());
        await(c::idle);
        c.activity.onBackPressed();
        assertEquals(0, c.pager().getCurrentItem());
        // Back on the first step the bottom panel is hidden, but the screen stays open.
        assertEquals(View.GONE, c.activity.getBottomLayout().getVisibility());
        assertFalse(c.activity.isFinishing());
        c.activity.onBackPressed();
        assertTrue(c.activity.isFinishing());
    }
}
