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
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.OrdersResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.favourite.NeedLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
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

    public static final String KEY_ORDER_ID = "key_order_id";
    // The request code OrdersAdapter opens an order with.
    private static final int REQUEST_ORDER = 17000;
    private static final int PAGE_SIZE = 20;

    private String orderId;

    private RecyclerView recyclerView;
    private EmptyListView emptyView;
    private LinearLayout detailsLayout;
    private View cancelButton;

    private final List<Order> orders = new ArrayList<>();
    private OrdersAdapter ordersAdapter;
    private int loadedCount;
    private int allCount;
    private String lastMonthTitle;

    @Override
    public void onActivityCreated() {
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);

        recyclerView = findViewById(R.id.activity_order_recycler);
        emptyView = findViewById(R.id.activity_order_empty_view);
        detailsLayout = findViewById(R.id.activity_order_details_layout);
        cancelButton = findViewById(R.id.activity_order_cancel_button);

        if (orderId == null) {
            emptyView.getEmptyTitleText().setText(R.string.account_no_orders);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ordersAdapter = new OrdersAdapter(this, orders, recyclerView, () -> {
                if (loadedCount < allCount) {
                    loadOrders();
                }
            });
            recyclerView.setAdapter(ordersAdapter);
            reloadOrders();
        } else {
            findViewById(R.id.activity_order_details_scroll).setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(v -> DialogUtils.showConfirmDialog(this,
                    getString(R.string.account_cancel_order_question), (dialog, which) -> cancelOrder()));
            loadOrder();
        }
    }

    private NeedLoginCallback openLoginScreen() {
        return () -> {
            hideProgressLoadingView();
            new UserService().openLoginScreen(this);
        };
    }

    private void reloadOrders() {
        orders.clear();
        loadedCount = 0;
        allCount = 0;
        lastMonthTitle = null;
        ordersAdapter.notifyDataSetChanged();
        loadOrders();
    }

    private void loadOrders() {
        showProgressLoadingView();
        LoginRetrySubscriber<DataWithErrorResponse<OrdersResponse>> subscriber = new LoginRetrySubscriber<DataWithErrorResponse<OrdersResponse>>() {
            @Override
            public void onGetData(DataWithErrorResponse<OrdersResponse> data) {
                hideProgressLoadingView();
                if (data != null && data.getErrorCode() == UserService.loginRequiredErrorCode) {
                    loginUserAndRepeatRequest(openLoginScreen());
                    return;
                }
                if (data == null || data.getData() == null) {
                    onGetError(new Exception());
                    return;
                }
                addOrders(data.getData());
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
                loadOrders();
            }
        };
        App.getAppState().getFilterService().getOrders(loadedCount, PAGE_SIZE, subscriber);
    }

    /**
     * Adds a page; a month title row goes before the first order of each month.
     */
    private void addOrders(OrdersResponse response) {
        allCount = response.getAllCount();
        if (response.getOrderList() != null) {
            for (Order order : response.getOrderList()) {
                String monthTitle = DateUtils.formatMonthYear(order.getDate());
                if (!monthTitle.equals(lastMonthTitle)) {
                    orders.add(new Order(true, monthTitle));
                    lastMonthTitle = monthTitle;
                }
                orders.add(order);
                loadedCount++;
            }
        }
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        ordersAdapter.notifyDataSetChanged();
        ordersAdapter.resetLoadingState();
    }

    private void loadOrder() {
        showProgressLoadingView();
        LoginRetrySubscriber<DataWithErrorResponse<Order>> subscriber = new LoginRetrySubscriber<DataWithErrorResponse<Order>>() {
            @Override
            public void onGetData(DataWithErrorResponse<Order> data) {
                hideProgressLoadingView();
                if (data != null && data.getErrorCode() == UserService.loginRequiredErrorCode) {
                    loginUserAndRepeatRequest(openLoginScreen());
                    return;
                }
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
                loadOrder();
            }
        };
        App.getAppState().getFilterService().getOrder(orderId, subscriber);
    }

    private void showOrder(Order order) {
        detailsLayout.removeAllViews();
        addDetailRow(getString(R.string.account_order_date), DateUtils.formatDayMonthYear(order.getDate()));
        addDetailRow(getString(R.string.order_status), order.getOrderStatus());
        addDetailRow(getString(R.string.order_sum), ProductUtils.formatPriceWithCents(order.getOrderTotal()));
        addDetailRow(getString(R.string.delivery_type), order.getDeliveryTypeName());
        addDetailRow(getString(R.string.address_delivery), order.getDeliveryAddressString());
        addDetailRow(getString(R.string.delivery_date), DateUtils.formatDayMonthYear(order.getDeliveryDate()));
        addDetailRow(getString(R.string.account_payment_type), order.getPaymentType());
        addDetailRow(getString(R.string.payment_status), order.getPaymentStatus());
        cancelButton.setVisibility(order.isCancelAvailable() ? View.VISIBLE : View.GONE);
    }

    private void addDetailRow(String title, String value) {
        if (CommonUtils.isNotEmpty(value)) {
            detailsLayout.addView(new VerticalTitleWithValueView(this, title, value));
        }
    }

    private void cancelOrder() {
        showProgressLoadingView();
        LoginRetrySubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new LoginRetrySubscriber<DataWithErrorResponse<StatusResponse>>() {
            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> data) {
                hideProgressLoadingView();
                if (data != null && data.getErrorCode() == UserService.loginRequiredErrorCode) {
                    loginUserAndRepeatRequest(openLoginScreen());
                    return;
                }
                if (data == null) {
                    onGetError(new Exception());
                    return;
                }
                if (data.getErrorCode() != 0) {
                    DialogUtils.showConfirmGoOnDialog(OrderActivity.this,
                            CommonUtils.isNotEmpty(data.getErrorMessage()) ? data.getErrorMessage() : "", (dialog, which) -> { });
                    return;
                }
                Analytics.Companion.sendFirebaseOrderCancelEvent(OrderActivity.this);
                setResult(RESULT_OK);
                loadOrder();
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
                cancelOrder();
            }
        };
        App.getAppState().getFilterService().getStatus(orderId, subscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK) {
            reloadOrders();
        }
    }

    @Override
    public String provideActivityTitle() {
        String id = getIntent().getStringExtra(KEY_ORDER_ID);
        return id == null ? getString(R.string.account_my_orders) : getString(R.string.order_num) + " " + id;
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_order;
    }
}
