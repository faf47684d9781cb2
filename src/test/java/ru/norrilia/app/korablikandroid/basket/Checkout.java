package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.BasketCreateOrderActivity;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.adapter.BasketPagerAdapter;
import ru.norrilia.app.korablikandroid.view.TextInputView;

/** The checkout screen as the basket opens it, and the user's steps through it. */
final class Checkout {

    final ActivityController<BasketCreateOrderActivity> controller;
    final BasketCreateOrderActivity activity;
    /** The request of the screen last started for a result by a step. */
    private Intent request;

    private Checkout(ActivityController<BasketCreateOrderActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Opened as the basket's order button does, once the basket has been read and the pager made. */
    static Checkout open() {
        // Built through setup, so the pager and its first page exist before the waits below.
        Checkout c = new Checkout(Robolectric.buildActivity(BasketCreateOrderActivity.class,
                new Intent(App.getAppContext(), BasketCreateOrderActivity.class)).setup());
        // The pager adapter and the first page's view arrive only after the basket is read. The
        // loading view must also be gone before any step is used.
        await(() -> c.pager().getAdapter() != null && c.page(0).getView() != null && c.idle());
        return c;
    }

    ViewPager pager() {
        return activity.findViewById(R.id.activity_basket_create_order_pager);
    }

    BasketPagerAdapter adapter() {
        return (BasketPagerAdapter) pager().getAdapter();
    }

    Fragment page(int position) {
        return adapter().getItem(position);
    }

    View view(int position, int id) {
        return page(position).getView().findViewById(id);
    }

    View bottom(int id) {
        return activity.getBottomLayout().findViewById(id);
    }

    boolean idle() {
        return !activity.isProgressLoadingViewShowed();
    }

    /** Runs what the screens post with a delay (the availability step opens its pick screen after 200 ms). */
    void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a way of receipt on the delivery step and waits for the availability step it opens. */
    void chooseDelivery(int textId) {
        // The ways of receipt are disabled until the server has said which the city allows.
        await(() -> view(0, textId).isEnabled() && idle());
        view(0, textId).performClick();
        // A tap moves the pager straight to the availability step.
        assertEquals(1, pager().getCurrentItem());
        later(200);
    }

    /** The screen the step started for a result, built with the step's own intent. */
    <T extends Activity> T started(Class<T> type) {
        // Taking the next started intent removes it from the queue. It is kept here so returnFrom
        // can answer the same request.
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().get();
    }

    /** Hands the result of the started screen back to the step that asked for it. */
    void returnFrom(Activity screen) {
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        await(this::idle);
    }

    /** Pickup: the store list the step opens, the store tapped there, back with the goods it has. */
    void pickupFrom(String store) {
        chooseDelivery(R.id.fragment_basket_delivery_self_delivery_title);
        StoreListActivity stores = started(StoreListActivity.class);
        // The store list's view is not there at once, so the first wait is for it to exist.
        await(() -> stores.findViewById(R.id.fragment_store_list_recycler_view) != null);
        RecyclerView list = stores.findViewById(R.id.fragment_store_list_recycler_view);
        await(() -> !stores.isProgressLoadingViewShowed() && list.getChildCount() > 0);
        ShopTestSupport.tap(list, store);
        returnFrom(stores);
        // The next button sits in the shared bottom layout and appears only once the availability
        // for the store has been shown.
        await(() -> bottom(R.id.fragment_basket_availability_next_button) != null
                && bottom(R.id.fragment_basket_availability_next_button).isShown());
    }

    /** The availability step's next button. */
    void next() {
        bottom(R.id.fragment_basket_availability_next_button).performClick();
        await(this::idle);
    }

    TextInputView input(int id) {
        return (TextInputView) view(2, id);
    }

    /** Types the contacts and presses the contact step's next button. */
    void contacts(String name, String email, String phone) {
        type(input(R.id.fragment_basket_contact_name_input), name);
        type(input(R.id.fragment_basket_contact_email_input), email);
        type(input(R.id.fragment_basket_contact_phone_input), phone);
        contactsNext();
    }

    void contactsNext() {
        bottom(R.id.fragment_basket_contact_next_button).performClick();
        await(this::idle);
    }

    /** The first three steps for pickup from the store, with the contacts typed in. */
    void toOrderStep(String store) {
        pickupFrom(store);
        next();
        contacts("Ольга", "olga@example.com", "+7 912 345 67 89");
        awaitOrderStep();
    }

    String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    /** The texts of the bottom panel (sums and button). */
    List<String> bottomTexts() {
        return ShopTestSupport.texts(activity.getBottomLayout());
    }

    /** The order step, once its payment methods and sums have arrived. */
    void awaitOrderStep() {
        // Page 3 is the order step. Its payment group is empty until the payment methods have
        // arrived.
        await(() -> pager().getCurrentItem() == 3 && idle()
                && ((ViewGroup) view(3, R.id.fragment_basket_order_payment_radio_group)).getChildCount() > 0);
    }

    /** The order button; what was started before (the store list asks for the location) is forgotten first. */
    void createOrder() {
        // Without this, the intents queued by earlier steps would still be first in line when
        // checking what the order button starts.
        shadowOf(activity).clearNextStartedActivities();
        bottom(R.id.fragment_basket_order_create_button).performClick();
    }
}
