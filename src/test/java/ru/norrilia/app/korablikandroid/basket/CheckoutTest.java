/*
 * Robolectric tests that drive the basket checkout screen through the Checkout helper against the
 * shop server that ShopTestSupport.server() returns, then check the screen's texts, the pager's
 * step and the server's basket and orders. Most tests fill the basket on the server, open Checkout
 * and walk its steps (delivery way, availability, contacts, order), waiting on the progress view
 * between requests. The server is started once per class, and the basket data is set up again with
 * Moscow as the saved city before each test. Two tests swap in an OrderApi whose first call fails,
 * to reach the screen's retry paths.
 */
package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.call;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.pressPositive;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.texts;
import static ru.norrilia.app.korablikandroid.basket.BasketSupport.fillBasket;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.util.List;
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
import ru.norrilia.app.korablikandroid.activities.OrderAddressEditActivity;
import ru.norrilia.app.korablikandroid.activities.PvzListActivity;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api2.OrderApi;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.OrderStatusInfo;
import ru.norrilia.app.korablikandroid.data.response.CreateOrderResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.PaymentStatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.view.SelectorTextView;

/**
 * Each step helper of Checkout waits until the progress view hides, so the assertions after a step
 * see a settled screen rather than one still waiting on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * City ids as passed to fillBasket and startData and compared with getDeliveryCityId; SPB is
     * used where the basket's city must differ from the saved Moscow.
     */
    private static final int MOSCOW = 1;
    private static final int SPB = 2;
    /** Конструктор деревянный «Замок», 1 890 ₽, in every Moscow store. */
    private static final int CASTLE = 50031;

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; server() also returns the server object that the payment tests
        // use to mark a payment as made.
        ShopTestSupport.server();
    }

    @Before
    public void startData() {
        // Repeated before every test, so a basket or city left by one test is replaced before the
        // next one runs.
        BasketSupport.startData(MOSCOW, "Москва");
    }

    /**
     * Reads the offer count from the server rather than the app's local counter, so an order is
     * shown to have emptied the basket on the server too.
     */
    private static int serverOffersCount() {
        DataWithErrorResponse<BasketData> basket = call(s -> App.getAppState().getCityService().getBasket(s));
        return basket.getData().getOffersCount();
    }

    /**
     * A guest (known by the basket token only) goes through the four steps: pickup, the store
     * chosen in the store list, the contacts, payment on receipt; the order takes the goods out of
     * the basket.
     */
    @Test
    public void aGuestOrdersForPickupInFourSteps() {
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();

        c.pickupFrom("Магазин на Тверской");
        // The availability list shows the one product, its price and how many of the basket's
        // goods the chosen store has: one of one here.
        assertEquals(List.of("Конструктор деревянный «Замок»", "1 890 ₽", "Доступно 1 из 1"),
                texts(c.view(1, R.id.fragment_availability_products_recycler)));
        assertTrue(c.bottomTexts().contains("1 товар"));
        c.next();
        assertEquals(2, c.pager().getCurrentItem());

        // The phone is typed with spaces; the order step below shows it as +79123456789, digits
        // only after the plus.
        c.contacts("Ольга", "olga@example.com", "+7 912 345 67 89");
        c.awaitOrderStep();
        // The customer text joins name, phone and email with line breaks, in that order.
        assertEquals("Ольга\n+79123456789\nolga@example.com", c.text(3, R.id.fragment_basket_order_customer_text));
        assertEquals("Самовывоз из магазина\nМагазин на Тверской\nг. Москва, ул. Тверская, д. 12\nМосква",
                c.text(3, R.id.fragment_basket_order_delivery_text));
        // Picking the payment method sends a request, so the test waits for idle before pressing
        // the order button.
        ShopTestSupport.tap(c.view(3, R.id.fragment_basket_order_payment_radio_group), "При получении");
        await(c::idle);

        // createOrder forgets earlier started screens, so only what the order button starts is
        // seen afterwards.
        c.createOrder();
        // Matched by pattern because the order number is given by the server.
        BasketSupport.dialogMatching("Заказ №\\d+ оформлен");
        pressPositive(BasketSupport.latestDialog());
        assertTrue(c.activity.isFinishing());
        assertEquals(0, App.getAppState().getAppSettings().getProductCountInBasket());
        assertEquals(0, serverOffersCount());
    }

    /**
     * A card order opens its payment page; back from it unpaid the user may pay again (the payment
     * is registered anew and its page opened), and once the payment is made the order is paid.
     */
    @Test
    public void aCardOrderIsPaidOnItsPaymentPage() {
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.toOrderStep("Магазин на Тверской");
        c.createOrder();
        // A card order opens its payment page as an ACTION_VIEW intent; its last path segment is
        // taken as the payment id that markPaid takes later.
        await(() -> shadowOf(c.activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(c.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String paymentId = page.getData().getLastPathSegment();

        // Pausing and resuming stands for the user coming back from the payment page, which makes
        // the screen check the payment and show its dialog.
        c.controller.pause().resume();
        BasketSupport.dialogMatching("Заказ №\\d+ оформлен, но ещё не оплачен");
        pressPositive(BasketSupport.latestDialog());
        await(() -> shadowOf(c.activity).peekNextStartedActivity() != null);
        // Paying again opens a page with the same data URI as the first one.
        assertEquals(page.getData(), shadowOf(c.activity).getNextStartedActivity().getData());

        ShopTestSupport.server().markPaid(paymentId);
        // The second return, after the server has marked the payment, must report the order as
        // paid and close the screen once the dialog is confirmed.
        c.controller.pause().resume();
        BasketSupport.dialogMatching("Заказ №\\d+ оформлен и оплачен");
        pressPositive(BasketSupport.latestDialog());
        assertTrue(c.activity.isFinishing());
    }

    /** A payment check that failed asks for the same payment on retry, so a paid order shows as paid. */
    @Test
    public void aRetriedPaymentCheckAsksForTheSamePayment() {
        AtomicInteger calls = new AtomicInteger();
        // Only the first payment status call fails; applySchedulers delivers the error to the
        // subscriber as a real request would, and later calls reach the real service.
        ShopTestSupport.replaceService(new OrderApi() {
            @Override
            public void getPaymentStatus(String paymentId,
                                         BaseSubscriber<DataWithErrorResponse<PaymentStatusResponse>> subscriber) {
                if (calls.getAndIncrement() == 0) {
                    ApiClient.applySchedulers(Observable.<DataWithErrorResponse<PaymentStatusResponse>>error(
                            new IllegalStateException("502"))).subscribe(subscriber);
                } else {
                    super.getPaymentStatus(paymentId, subscriber);
                }
            }
        });
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.toOrderStep("Магазин на Тверской");
        c.createOrder();
        await(() -> shadowOf(c.activity).peekNextStartedActivity() != null);
        // The payment is marked before the failing check, so the retry shows it as paid only if it
        // asks about this same payment id.
        ShopTestSupport.server().markPaid(shadowOf(c.activity).getNextStartedActivity().getData().getLastPathSegment());

        c.controller.pause().resume();
        // Presses retry in the error dialog that the failed check brought up.
        ShopTestSupport.retryAfterServerError(c.activity);
        BasketSupport.dialogMatching("Заказ №\\d+ оформлен и оплачен");
    }

    /**
     * Pickup point: the point is chosen in the point list (choose mode), its delivery price joins
     * the sums, and such an order can only be paid by card.
     */
    @Test
    public void aPickupPointIsChosenFromThePointList() {
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.chooseDelivery(R.id.fragment_basket_delivery_pvz_delivery_title);
        PvzListActivity points = c.started(PvzListActivity.class);
        await(() -> points.findViewById(R.id.fragment_pvz_list_recycler_view) != null
                && ((RecyclerView) points.findViewById(R.id.fragment_pvz_list_recycler_view)).getChildCount() > 0);
        // Tapping a point in the point list sets the list's result, which returnFrom hands back to
        // the availability step.
        ShopTestSupport.tap(points.findViewById(R.id.fragment_pvz_list_recycler_view), "Пункт выдачи «Сокол»");
        c.returnFrom(points);

        assertEquals("Пункт выдачи «Сокол»", c.text(1, R.id.fragment_availability_self_delivery_point_value_text));
        // The point's delivery price of 149 ₽ joins the bottom panel's sums once the basket has
        // been recalculated.
        await(() -> c.bottomTexts().contains("149 ₽"));
        c.next();
        c.contacts("Ольга", "olga@example.com", "+7 912 345 67 89");
        c.awaitOrderStep();
        assertEquals("Пункт выдачи\nПункт выдачи «Сокол»\nг. Москва, Волоколамское ш., д. 2\nМосква",
                c.text(3, R.id.fragment_basket_order_delivery_text));
        // Only card payment is offered for a pickup point.
        assertEquals(List.of("Картой онлайн"), texts(c.view(3, R.id.fragment_basket_order_payment_radio_group)));
        // The sum to pay is goods plus delivery: 1 890 + 149 = 2 039 ₽.
        assertEquals(List.of("Товары", "1 890 ₽", "Доставка", "149 ₽", "Сумма к оплате", "2 039 ₽", "Оформить заказ"),
                c.bottomTexts());
    }

    /**
     * Courier: a guest gets the address screen for the basket's city (Санкт-Петербург, not the
     * saved Moscow); the address found there comes back with that city, which the basket keeps.
     */
    @Test
    public void courierDeliveryTakesTheAddressWithItsCity() {
        // The basket is for Санкт-Петербург while the saved city stays Moscow from startData.
        fillBasket(SPB, CASTLE, 1);
        Checkout c = Checkout.open();
        c.chooseDelivery(R.id.fragment_basket_delivery_courier_delivery_title);
        OrderAddressEditActivity edit = c.started(OrderAddressEditActivity.class);
        edit.findViewById(R.id.activity_order_address_edit_address_text).performClick();
        Intent search = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The default 0 makes the assertion fail when the address search gets no city id at all.
        assertEquals(SPB, search.getIntExtra(AddressListActivity.EXTRA_KEY_CITY_ID, 0));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, search).setup().get();
        searchView(list).setQuery("Садовая 5", false);
        RecyclerView found = list.findViewById(R.id.activity_address_list_recycler_view);
        await(() -> found.getChildCount() > 0);
        ShopTestSupport.tap(found, "г. Санкт-Петербург, ул. Садовая, д. 5");
        // The address list's result is handed to the edit screen by hand; the ready button then
        // sets the edit screen's result, which returnFrom passes on to the checkout.
        shadowOf(edit).receiveResult(search, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        edit.findViewById(R.id.activity_order_address_edit_ready_button).performClick();
        c.returnFrom(edit);

        assertEquals(SPB, c.activity.getDeliveryCityId());
        // Waits for a positive delivery price and for the panel to show it, since both come only
        // after the basket is recalculated for the new address.
        await(() -> c.bottomTexts().contains(c.activity.getDeliveryPrice() + " ₽") && c.activity.getDeliveryPrice() > 0);
        DataWithErrorResponse<BasketData> basket = call(s -> App.getAppState().getCityService().getBasket(s));
        // The server's basket now has the address's city, not the saved one.
        assertEquals(SPB, basket.getData().getCityId());
        assertEquals("г. Санкт-Петербург, ул. Садовая, д. 5",
                ((SelectorTextView) c.view(1, R.id.fragment_basket_availability_address_selector_view)).getStringValue());
    }

    /**
     * Promo codes on the order step: a known code lowers the sum to pay and is listed, an unknown
     * one is reported under the field, and a listed one can be removed again.
     */
    @Test
    public void promoCodesChangeTheSumToPay() {
        // Two castles make the goods sum 3 780 ₽, awaited below before any code is applied.
        fillBasket(MOSCOW, CASTLE, 2);
        Checkout c = Checkout.open();
        c.toOrderStep("Магазин на Тверской");
        await(() -> c.bottomTexts().contains("3 780 ₽"));
        EditText code = (EditText) c.view(3, R.id.fragment_basket_order_promo_code_edit);
        View apply = c.view(3, R.id.fragment_basket_order_promo_code_button);
        View codes = c.view(3, R.id.fragment_basket_order_promo_code_list_layout);

        code.setText("ДЕТИ10");
        apply.performClick();
        // ДЕТИ10 takes ten percent off the goods: 3 780 − 378 = 3 402 ₽.
        await(() -> c.idle() && c.bottomTexts().contains("3 402 ₽"));
        assertEquals(List.of("Товары", "3 780 ₽", "Скидка на товары", "- 378 ₽", "Сумма к оплате", "3 402 ₽",
                "Оформить заказ"), c.bottomTexts());
        assertEquals(List.of("ДЕТИ10", "Удалить"), texts(codes));

        code.setText("НЕТТАКОГО");
        apply.performClick();
        // An unknown code is reported under the field; the code already applied stays in the list,
        // where the delete button is found next.
        await(() -> c.idle() && c.view(3, R.id.fragment_basket_order_promo_code_error_text).isShown());
        assertEquals("Промокод не найден", c.text(3, R.id.fragment_basket_order_promo_code_error_text));

        // Removing the listed code brings the sum back to 3 780 ₽ and empties the list.
        codes.findViewById(R.id.view_item_basket_order_promo_code_delete).performClick();
        await(() -> c.idle() && c.bottomTexts().contains("3 780 ₽") && texts(codes).isEmpty());
    }

    /**
     * A logged-in user's own bonus card, chosen on the contact step, is confirmed for the basket;
     * the order step then offers its bonuses (up to the allowed number) as a write-off.
     */
    @Test
    public void aConfirmedBonusCardLetsBonusesBeWrittenOff() {
        // The fields of the registered user are used by index: 1 and 2 log in, and 0 goes with the
        // name to bindCard.
        String[] user = BasketSupport.registerUser();
        ShopTestSupport.logIn(user[1], user[2]);
        // The bonus card is bound to the user before the checkout opens, so the contact step can
        // offer it.
        BasketSupport.bindCard("Ирина", user[0], "2770000000025");
        fillBasket(MOSCOW, CASTLE, 1);
        Checkout c = Checkout.open();
        c.pickupFrom("Магазин на Тверской");
        c.next();
        // The contact step fills in the logged-in user's name; the card selector is tapped only
        // after that.
        await(() -> "Ирина".equals(c.input(R.id.fragment_basket_contact_name_input).getContentEditText().getText().toString()));

        c.view(2, R.id.fragment_basket_contact_bonus_card_selector).performClick();
        BasketSupport.dialogWith("2770 0000 0002 5");
        ((AlertDialog) BasketSupport.latestDialog()).getListView().performItemClick(null, 0, 0);
        SelectorTextView card = (SelectorTextView) c.view(2, R.id.fragment_basket_contact_bonus_card_selector);
        await(() -> c.idle() && "2770 0000 0002 5".equals(card.getStringValue()));
        c.contactsNext();
        c.awaitOrderStep();
        await(() -> c.view(3, R.id.fragment_basket_order_bonus_layout).isShown());
        // The server allows writing off at most 100 bonuses for this basket.
        assertEquals("Списать бонусы (доступно 100)", c.text(3, R.id.fragment_basket_order_bonus_title));

        EditText bonuses = (EditText) c.view(3, R.id.fragment_basket_order_bonus_edit);
        bonuses.setText("500");
        c.view(3, R.id.fragment_basket_order_bonus_button).performClick();
        // Asking for 500, more than the 100 allowed, is refused with a message under the field.
        await(() -> c.idle() && c.view(3, R.id.fragment_basket_order_bonus_error_text).isShown());
        assertEquals("Можно списать не более 100 бонусов", c.text(3, R.id.fragment_basket_order_bonus_error_text));
        bonuses.setText("60");
        c.view(3, R.id.fragment_basket_order_bonus_button).performClick();
        // 60 bonuses are written off as 60 ₽: 1 890 − 60 = 1 830 ₽.
        await(() -> c.idle() && c.bottomTexts().contains("1 830 ₽"));
        assertEquals(List.of("Товары", "1 890 ₽", "Бонусы", "- 60 ₽", "Сумма к оплате", "1 830 ₽", "Оформить заказ"),
                c.bottomTexts());
    }

    /** An instant order of one offer (pickup from a store) needs no basket; its status is then found by number and phone. */
    @Test
    public void anInstantOrderIsPlacedForOneOffer() {
        // The order is made through the service alone, without opening the checkout or filling the
        // basket.
        DataWithErrorResponse<CreateOrderResponse> order = call(s -> App.getAppState().getFilterService().createOrder(
                "Ольга", "", "+7 912 345 67 89", 3, CASTLE, "101", MOSCOW, "", "", 0, "", "", s));
        assertEquals(0, order.getErrorCode());
        // The status is looked up by the order id as text and by the phone as digits only, while
        // the order was made with spaces in it.
        OrderStatusInfo status = ShopTestSupport.<DataWithErrorResponse<OrderStatusInfo>>call(s -> App.getAppState()
                .getFilterService().getOrderStatus(order.getData().getOrderId() + "", "79123456789", s)).getData();
        assertEquals(order.getData().getOrderId(), status.getOrderId());
        // The total is the price of the one castle, 1 890 ₽, and the local basket count stays 0.
        assertEquals(1890, status.getTotalAmount());
        assertEquals(0, App.getAppState().getAppSettings().getProductCountInBasket());
    }

    /**
     * The search field is the action view of the toolbar's search item, looked up anew on each
     * call.
     */
    private static SearchView searchView(AddressListActivity list) {
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }
}
