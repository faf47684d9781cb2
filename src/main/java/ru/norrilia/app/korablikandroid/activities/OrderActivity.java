/*
 * Shows either a paged list of the user's orders or one order's details, chosen by whether the
 * order id extra is present. In list mode the adapter's end-of-list callback calls loadOrders
 * while loadedCount is below allCount, and each page reply goes through addOrders, which inserts
 * month title rows and moves the offset forward. In detail mode loadOrder fetches one order and
 * showOrder fills the rows and the cancel button, while cancelOrder asks the server to cancel and
 * then reloads the order. All three requests share OrderSubscriber for login-required answers,
 * error dialogs and retries.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.OrdersAdapter;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.Order;
import ru.norrilia.app.korablikandroid.data.PaymentType;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.OrdersResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DateUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.view.EmptyListView;
import ru.norrilia.app.korablikandroid.view.VerticalTitleWithValueView;

/**
 * The user's orders, page by page under month titles; opened with KEY_ORDER_ID (by OrdersAdapter)
 * it shows that one order instead, with a cancel button while the server allows cancelling, and
 * returns RESULT_OK after a cancel so the list reloads.
 */
public class OrderActivity extends AbstractTopActionBarActivity {

    /**
     * Intent extra whose presence picks detail mode, both here and in provideActivityTitle.
     */
    public static final String KEY_ORDER_ID = "key_order_id";
    // The request code OrdersAdapter opens an order with.
    private static final int REQUEST_ORDER = 17000;
    /**
     * Orders asked for per request; the offset is loadedCount, so the second request starts at 20.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Null in list mode; in detail mode it is the id sent with the get and cancel requests.
     */
    private String orderId;

    private RecyclerView recyclerView;
    private EmptyListView emptyView;
    private LinearLayout detailsLayout;
    private View cancelButton;

    /**
     * Backing list shared with the adapter, holding both real orders and month title rows; it is
     * changed in place, so the adapter must be notified after each change.
     */
    private final List<Order> orders = new ArrayList<>();
    private OrdersAdapter ordersAdapter;
    /**
     * Real orders received so far, not counting title rows, and used as the server offset; for
     * example 20 orders spread over 3 months give 23 rows but a loadedCount of 20.
     */
    private int loadedCount;
    /**
     * Total reported by the server; it stays zero until the first page arrives.
     */
    private int allCount;
    /**
     * Month of the last title row added, so a page that continues the previous page's month adds
     * no second title.
     */
    private String lastMonthTitle;

    @Override
    public void onActivityCreated() {
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);

        recyclerView = findViewById(R.id.activity_order_recycler);
        emptyView = findViewById(R.id.activity_order_empty_view);
        detailsLayout = findViewById(R.id.activity_order_details_layout);
        cancelButton = findViewById(R.id.activity_order_cancel_button);

        // No id means list mode; only this branch creates ordersAdapter, which reloadOrders and
        // addOrders depend on.
        if (orderId == null) {
            emptyView.getEmptyTitleText().setText(R.string.account_no_orders);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Runs when the adapter wants more rows; the check stops requests once everything is
            // in, e.g. allCount 45 gives requests at offsets 0, 20 and 40 and then no more.
            ordersAdapter = new OrdersAdapter(this, orders, recyclerView, () -> {
                if (loadedCount < allCount) {
                    loadOrders();
                }
            });
            recyclerView.setAdapter(ordersAdapter);
            reloadOrders();
        } else {
            findViewById(R.id.activity_order_details_scroll).setVisibility(View.VISIBLE);
            // The cancel request goes out only after the user confirms the dialog.
            cancelButton.setOnClickListener(v -> DialogUtils.showConfirmDialog(this,
                    getString(R.string.account_cancel_order_question), (dialog, which) -> cancelOrder()));
            loadOrder();
        }
    }

    /**
     * A reply to a request of this screen: a login-required answer signs in again with the stored
     * credentials and repeats the request (or opens the login screen), a failure shows the server
     * or connection error dialog, whose retry repeats it.
     */
    private abstract class OrderSubscriber<D> extends LoginRetrySubscriber<DataWithErrorResponse<D>> {
        private final RepeatableRequest request;

        /**
         * The request is a reference to the enclosing load or cancel method, so a retry builds a
         * fresh subscriber and request.
         */
        OrderSubscriber(RepeatableRequest request) {
            this.request = request;
        }

        abstract void onGetAnswer(DataWithErrorResponse<D> data);

        @Override
        public void onGetData(DataWithErrorResponse<D> data) {
            // The spinner is hidden before any branch, so every outcome, the login path included,
            // leaves no spinner showing.
            hideProgressLoadingView();
            if (data != null && data.getErrorCode() == UserService.loginRequiredErrorCode) {
                loginUserAndRepeatRequest(() -> {
                    hideProgressLoadingView();
                    new UserService().openLoginScreen(OrderActivity.this);
                });
                return;
            }
            // Only answers that are not login-required reach the subclass, which must still handle
            // null.
            onGetAnswer(data);
        }

        @Override
        public void onGetError(Throwable e) {
            hideProgressLoadingView();
            DialogUtils.showServerErrorDialog(OrderActivity.this, this);
        }

        @Override
        public void onInternetError(Throwable e) {
            hideProgressLoadingView();
            DialogUtils.showInternetErrorDialog(OrderActivity.this, this);
        }

        @Override
        public void repeatRequest() {
            request.repeatRequest();
        }
    }

    /**
     * Resets all paging state before the first page; without clearing lastMonthTitle the new
     * list's first month title could be skipped.
     */
    private void reloadOrders() {
        orders.clear();
        loadedCount = 0;
        allCount = 0;
        lastMonthTitle = null;
        // Notified before the request so the old rows disappear while the first page loads.
        ordersAdapter.notifyDataSetChanged();
        loadOrders();
    }

    private void loadOrders() {
        showProgressLoadingView();
        OrderSubscriber<OrdersResponse> subscriber = new OrderSubscriber<OrdersResponse>(this::loadOrders) {
            @Override
            void onGetAnswer(DataWithErrorResponse<OrdersResponse> data) {
                // A missing body is treated as a server error, so the user gets the error dialog
                // with its retry.
                if (data == null || data.getData() == null) {
                    onGetError(new Exception());
                    return;
                }
                addOrders(data.getData());
            }
        };
        // loadedCount is read at call time, so a retry asks again for the same page that failed.
        App.getAppState().getFilterService().getOrders(loadedCount, PAGE_SIZE, subscriber);
    }

    /**
     * Adds a page; a month title row goes before the first order of each month.
     */
    private void addOrders(OrdersResponse response) {
        // Overwritten on every page, so the latest total from the server decides when paging
        // stops.
        allCount = response.getAllCount();
        if (response.getOrderList() != null) {
            for (Order order : response.getOrderList()) {
                // Two orders from the same month give one title row followed by both orders.
                String monthTitle = DateUtils.formatMonthYear(order.getDate());
                if (!monthTitle.equals(lastMonthTitle)) {
                    orders.add(new Order(true, monthTitle));
                    lastMonthTitle = monthTitle;
                }
                orders.add(order);
                // Counts only real orders, never title rows, keeping the offset in step with the
                // server.
                loadedCount++;
            }
        }
        // The empty view shows only when there are no rows at all, e.g. after an empty first page.
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        ordersAdapter.notifyDataSetChanged();
        ordersAdapter.resetLoadingState();
    }

    private void loadOrder() {
        showProgressLoadingView();
        OrderSubscriber<Order> subscriber = new OrderSubscriber<Order>(this::loadOrder) {
            @Override
            void onGetAnswer(DataWithErrorResponse<Order> data) {
                // A server error message is checked before the data; confirming it closes the
                // screen.
                if (data != null && CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    DialogUtils.showConfirmGoOnDialog(OrderActivity.this, data.getErrorMessage(), (dialog, which) -> finish());
                    return;
                }
                if (data == null || data.getData() == null) {
                    onGetError(new Exception());
                    return;
                }
                showOrder(data.getData());
            }
        };
        App.getAppState().getFilterService().getOrder(orderId, subscriber);
    }

    private void showOrder(Order order) {
        // Cleared first so reloading after a cancel does not duplicate the rows.
        detailsLayout.removeAllViews();
        addDetailRow(getString(R.string.account_order_date), DateUtils.formatDayMonthYear(order.getDate()));
        addDetailRow(getString(R.string.order_status), order.getOrderStatus());
        addDetailRow(getString(R.string.order_sum), ProductUtils.formatPriceWithCents(order.getOrderTotal()));
        addDetailRow(getString(R.string.delivery_type), order.getDeliveryTypeName());
        addDetailRow(getString(R.string.address_delivery), order.getDeliveryAddressString());
        addDetailRow(getString(R.string.delivery_date), DateUtils.formatDayMonthYear(order.getDeliveryDate()));
        // Any payment type other than cash, null included, is shown as card.
        addDetailRow(getString(R.string.account_payment_type), getString(PaymentType.cash.name().equals(order.getPaymentType())
                ? R.string.basket_order_payment_cash : R.string.basket_order_payment_card));
        addDetailRow(getString(R.string.payment_status), order.getPaymentStatus());
        // Follows the server flag, so the reload after a cancel hides the button once the server
        // no longer allows cancelling.
        cancelButton.setVisibility(order.isCancelAvailable() ? View.VISIBLE : View.GONE);
    }

    private void addDetailRow(String title, String value) {
        // Null or empty values add no row, so missing fields leave no title without a value.
        if (CommonUtils.isNotEmpty(value)) {
            detailsLayout.addView(new VerticalTitleWithValueView(this, title, value));
        }
    }

    private void cancelOrder() {
        showProgressLoadingView();
        OrderSubscriber<StatusResponse> subscriber = new OrderSubscriber<StatusResponse>(this::cancelOrder) {
            @Override
            void onGetAnswer(DataWithErrorResponse<StatusResponse> data) {
                if (data == null) {
                    onGetError(new Exception());
                    return;
                }
                // Any nonzero code shows the server message, or empty text, with a button that
                // does nothing, and the order stays as it was.
                if (data.getErrorCode() != 0) {
                    DialogUtils.showConfirmGoOnDialog(OrderActivity.this,
                            CommonUtils.isNotEmpty(data.getErrorMessage()) ? data.getErrorMessage() : "", (dialog, which) -> { });
                    return;
                }
                Analytics.Companion.sendFirebaseOrderCancelEvent(OrderActivity.this);
                // Set before the reload so the list that opened this screen reloads even if the
                // user leaves while the order is loading.
                setResult(RESULT_OK);
                loadOrder();
            }
        };
        App.getAppState().getFilterService().cancelOrder(orderId, subscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when an order opened from the list comes back after a cancel; the whole list
        // reloads from offset 0 because that order's status changed.
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK) {
            reloadOrders();
        }
    }

    @Override
    public String provideActivityTitle() {
        // Uses the same mode test as onActivityCreated: the list title without an id, the order
        // number title with one.
        String id = getIntent().getStringExtra(KEY_ORDER_ID);
        return id == null ? getString(R.string.account_my_orders) : getString(R.string.order_num) + " " + id;
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_order;
    }
}
