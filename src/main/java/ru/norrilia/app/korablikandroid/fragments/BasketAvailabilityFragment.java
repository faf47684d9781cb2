/*
 * Runs the availability step of order checkout inside a BasketCreateOrderActivity: the user picks
 * a courier address, a store or a pickup point, the fragment sends that choice to the filter
 * service, then fetches the basket result and shows which offers are available, which are not, and
 * a bottom price panel. Most state is shared through parentActivity, which the fragment both reads
 * (delivery type, city, address, store, point, sums) and writes back after each server response.
 * onViewCreated must run first, because it binds the views and sets parentActivity.
 * onShowFragmentInAdapter then resets the screen and, after a short delay, opens the matching
 * picker. Picker results come back through onActivityResult, which sends delivery parameters; on
 * success the shared subscriber calls sentGetResultBasket, which may poll until the data is synced
 * and then redraws lists and panel.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.BasketCreateOrderActivity;
import ru.norrilia.app.korablikandroid.activities.CourierDeliveryActivity;
import ru.norrilia.app.korablikandroid.activities.OrderAddressEditActivity;
import ru.norrilia.app.korablikandroid.activities.PvzListActivity;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.adapter.AvailableOfferAdapter;
import ru.norrilia.app.korablikandroid.data.BasketResultData;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.OfferAvailable;
import ru.norrilia.app.korablikandroid.data.PickupStatus;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.SearchListItemData;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.favourite.UserAddressesCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DateUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.OfferUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.util.StoreUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.HorizontalTitleWithValueAndLoaderView;
import ru.norrilia.app.korablikandroid.view.HorizontalTitleWithValueView;
import ru.norrilia.app.korablikandroid.view.SelectorTextView;

/**
 * Screen data lives in two offer lists that are replaced, not edited, on each basket result. They
 * are reset to empty when the fragment is shown again or when the server reports that delivery is
 * not available.
 */
public class BasketAvailabilityFragment extends AbstractFragment {

    /**
     * These three request codes differ from each other so that onActivityResult can tell which
     * picker returned. Each one is handled in its own independent if block.
     */
    private static final int REQUEST_ADDRESS = 1999;
    private static final int REQUEST_SHOP = 999;
    private static final int REQUEST_PVZ = 998;
    /**
     * Server error code compared in the delivery-parameter subscriber; a response carrying it
     * clears the product lists and shows the server message under the address selector instead of
     * requesting the basket.
     */
    private static final int DELIVERY_ERROR_NOT_AVAILABLE = 110007;
    /**
     * Caps the polling for synced basket data. The counter goes 0, 1, 2, 3, so one sequence makes
     * at most four basket requests: the first one plus three delayed retries.
     */
    private static final int REQUEST_MAX_RETRY_COUNT = 3;

    /**
     * Offers the basket can supply for the chosen delivery. Filled by refreshDataAndUi and read by
     * the recycler, the price panel and the next-button analytics.
     */
    private List<OfferAvailable> availableBasketProductList = new ArrayList<>();
    /**
     * Offers that cannot be supplied. On the next button their request counts, not remains, are
     * added to the total product count.
     */
    private List<OfferAvailable> notAvailableBasketProductList = new ArrayList<>();

    /**
     * Assigned in onViewCreated by casting getActivity(). Most methods dereference it without a
     * null check, so they must not run before onViewCreated.
     */
    private BasketCreateOrderActivity parentActivity;

    private SelectorTextView addressSelectorTextView;
    private TextView addressSelectorErrorText;
    private RelativeLayout contentLayout;
    private RelativeLayout selfDeliveryPointLayout;
    private TextView selfDeliveryPointTitle;
    private TextView basketSelfDeliveryPointText;
    private AppCompatRadioButton pickupTodayRadioButton;
    private AppCompatRadioButton pickupDeliveryRadioButton;
    private RadioGroup pickupRadioGroup;
    private RelativeLayout deliveryDateLayout;
    private TextView deliveryValueText;
    /**
     * Re-inflated on every initBottomPanel call, which replaces the host's bottom layout content.
     * Because of that, priceLayout, nextButton and sumPriceView always belong to the latest
     * inflated panel.
     */
    private RelativeLayout buttonLayout;
    private Button nextButton;
    /**
     * Recreated on each initPriceLayout, so the polling code's dot animation calls reach whichever
     * total row was built last.
     */
    private HorizontalTitleWithValueAndLoaderView sumPriceView;
    private LinearLayout priceLayout;
    private TextView productsTitle;
    private RecyclerView productsRecycler;
    private TextView notAvailableNowTitle;
    private RecyclerView notAvailableRecycler;
    private TextView deleteInfoMessage;
    /**
     * Store id sent by sentPickupDeliveryParams. It stays 0 until a store comes back from the
     * store picker, and 0 is sent as is if a pickup request runs earlier.
     */
    private int deliveryParamsStoreId = 0;
    /**
     * Pickup point for pvz requests. It is set only from the pvz picker result, and
     * sentPvzDeliveryParams does nothing while it is null.
     */
    private PvzPoint deliveryParamsPvzPoint;
    /**
     * Polling counter. 0 marks the first response of a sequence, which is rendered at once; it is
     * reset to 0 whenever a sequence ends.
     */
    private int requestRetryCount = 0;
    /**
     * Kept so that the item click listener built in showAddressesDialogList can dismiss the dialog
     * that DialogUtils returned.
     */
    private android.app.Dialog addressDialog;

    /**
     * Opens the address editor and returns through REQUEST_ADDRESS. The isAdded guard matters
     * because this is also reached from the async address callback and the delayed transition.
     * startActivityForResult on a fragment that is not attached throws IllegalStateException.
     */
    private void goToEditAddress() {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(parentActivity, OrderAddressEditActivity.class);
        // The city id and name are passed separately and only when usable: an id only if positive,
        // a name only if non-empty. With neither, the editor opens without a preset city.
        if (parentActivity.getDeliveryCityId() > 0) {
            intent.putExtra("key_address_city_id", parentActivity.getDeliveryCityId());
        }
        if (CommonUtils.isNotEmpty(parentActivity.getDeliveryCityName())) {
            intent.putExtra("key_address_city_name",
                parentActivity.getDeliveryCityName());
        }
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * Opens the pickup-point list in choose mode and returns through REQUEST_PVZ. Unlike
     * goToSelectShop, the city is always attached, even when its name is empty or its id is 0.
     */
    private void goToPvzPoints() {
        Intent intent = new Intent(parentActivity, PvzListActivity.class);
        City city = new City();
        city.setId(parentActivity.getDeliveryCityId());
        city.setName(parentActivity.getDeliveryCityName());
        intent.putExtra("key_selected_city", city);
        intent.putExtra("key_activity_title", getString(R.string.pvz_choose));
        intent.putExtra("key_is_choose_mode", true);
        startActivityForResult(intent, REQUEST_PVZ);
    }

    /**
     * Opens the store list with the basket's offer ids and requested counts, so stores can be
     * shown with their availability for this basket. The result returns through REQUEST_SHOP.
     */
    private void goToSelectShop() {
        // The two lists are built from the same offer list and are sent side by side. The casts to
        // ArrayList hold only if OfferUtils returns ArrayList instances; otherwise they throw
        // ClassCastException.
        List<Integer> offerIdList = OfferUtils.getOfferIds(parentActivity.getOfferList());
        List<Integer> offerCountList = OfferUtils.getRequestCounts(parentActivity.getOfferList());
        Intent intent = new Intent(parentActivity, StoreListActivity.class);
        intent.putExtra("key_activity_title", getString(R.string.shop_choose));
        intent.putExtra("key_offer_id_list", (ArrayList<Integer>) offerIdList);
        intent.putExtra("key_offer_count_list", (ArrayList<Integer>) offerCountList);
        City city = new City();
        city.setId(parentActivity.getDeliveryCityId());
        city.setName(parentActivity.getDeliveryCityName());
        // The selected city is attached only when its name is non-empty, so the store list opens
        // without a preset city when the activity has no city name yet.
        if (CommonUtils.isNotEmpty(city.getName())) {
            intent.putExtra("key_selected_city", city);
        }
        intent.putExtra("key_is_show_available", true);
        intent.putExtra("key_adapter_mode", 2);
        intent.putExtra("key_product_status_title_available",
            getString(R.string.available_all_products));
        intent.putExtra("key_product_status_title_available_not_all",
            getString(R.string.available_not_all_products));
        intent.putExtra("key_product_status_title_not_available",
            getString(R.string.products_from_basket_not_available));
        startActivityForResult(intent, REQUEST_SHOP);
    }

    /**
     * Hides the product sections, the address selector, the delivery date and the bottom panel, so
     * stale content is not shown while a new request runs. The self-delivery point layout and the
     * radio group are left as they are; callers show the address selector again themselves.
     */
    private void hideProductContent() {
        notAvailableNowTitle.setVisibility(View.GONE);
        notAvailableRecycler.setVisibility(View.GONE);
        deleteInfoMessage.setVisibility(View.GONE);
        productsTitle.setVisibility(View.GONE);
        productsRecycler.setVisibility(View.GONE);
        addressSelectorTextView.setVisibility(View.GONE);
        deliveryDateLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * Sets both section titles first, so the not-available title text also matches the delivery
     * type. This is why initNotAvailableRecycler must run after this method. An empty list hides
     * the section; otherwise a new adapter and layout manager are installed on every call.
     */
    private void initAvailableRecycler() {
        initProductTitlesByDeliveryType();
        TextStyler.setMediumFont(productsTitle);
        if (availableBasketProductList.size() == 0) {
            productsTitle.setVisibility(View.GONE);
            productsRecycler.setVisibility(View.GONE);
            return;
        }
        productsTitle.setVisibility(View.VISIBLE);
        productsRecycler.setVisibility(View.VISIBLE);
        productsRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
            LinearLayoutManager.VERTICAL, false));
        productsRecycler.setHasFixedSize(true);
        AvailableOfferAdapter productListAdapter = new AvailableOfferAdapter(
            availableBasketProductList);
        productsRecycler.setAdapter(productListAdapter);
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(productsRecycler, false);
    }

    /**
     * Shows the delivery date row. It parses a day.month.year string with two-digit day and month
     * and compares it, in epoch seconds, with the current time through DateUtils.isSameDay. A date
     * on the same day shows the "today" string; any other date shows the raw string unchanged.
     */
    private void initDeliveryDateView(String deliveryDate) {
        if (!CommonUtils.isNotEmpty(deliveryDate)) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        try {
            Date deliverySelectedDate = simpleDateFormat.parse(deliveryDate);
            // An empty string returns early above, and a null parse result also returns here, so
            // in both cases the date row keeps whatever visibility it had before.
            if (deliverySelectedDate == null) {
                return;
            }
            if (DateUtils.isSameDay(deliverySelectedDate.getTime() / 1000,
                new Date().getTime() / 1000)) {
                deliveryValueText.setText(getString(R.string.today));
            } else {
                deliveryValueText.setText(deliveryDate);
            }
            deliveryDateLayout.setVisibility(View.VISIBLE);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * One subscriber shape is shared by the courier, express, pickup and pvz requests.
     * repeatRequest goes back through sentDeliveryParams, which reads the delivery type again, so
     * a retry after an error dialog follows the type that is current at retry time.
     */
    private BaseSubscriber<DataWithErrorResponse<StatusResponse>> initDeliveryParamSubscriber() {
        return new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {

            @Override
            public void onGetError(Throwable e) {
                DialogUtils.showServerErrorDialog(parentActivity, this);
            }

            @Override
            public void onInternetError(Throwable t) {
                if (parentActivity != null) {
                    DialogUtils.showInternetErrorDialog(parentActivity, this);
                }
            }

            @Override
            public void repeatRequest() {
                sentDeliveryParams();
            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                // A null response is handled like a server error and shows the same retry dialog.
                if (response == null) {
                    onGetError(new Exception());
                    return;
                }
                // The not-available branch ends the flow here without a basket request. It clears
                // both lists, hides the product sections and shows the error text, and
                // refreshBottomPanel rebuilds the panel from the now empty data.
                if (response.getErrorCode() == DELIVERY_ERROR_NOT_AVAILABLE) {
                    hideProgressLoadingView();
                    availableBasketProductList = new ArrayList<>();
                    notAvailableBasketProductList = new ArrayList<>();
                    productsTitle.setVisibility(View.GONE);
                    productsRecycler.setVisibility(View.GONE);
                    notAvailableNowTitle.setVisibility(View.GONE);
                    notAvailableRecycler.setVisibility(View.GONE);
                    deleteInfoMessage.setVisibility(View.GONE);
                    addressSelectorErrorText.setVisibility(View.VISIBLE);
                    refreshBottomPanel();
                    // The server message replaces the error text only when non-empty; otherwise
                    // the view keeps the text it already had.
                    if (CommonUtils.isNotEmpty(response.getErrorMessage())) {
                        addressSelectorErrorText.setText(response.getErrorMessage());
                    }
                    return;
                }
                // On success the progress view stays visible on purpose: sentGetResultBasket hides
                // it when the basket response or its error arrives.
                addressSelectorErrorText.setVisibility(View.GONE);
                showProgressLoadingView();
                sentGetResultBasket();
            }
        };
    }

    /**
     * Builds the not-available section the same way as the available one. The delete-info message
     * is shown exactly when this list is non-empty. The title text is not set here but comes from
     * initProductTitlesByDeliveryType.
     */
    private void initNotAvailableRecycler() {
        TextStyler.setMediumFont(notAvailableNowTitle);
        if (notAvailableBasketProductList.size() == 0) {
            notAvailableNowTitle.setVisibility(View.GONE);
            notAvailableRecycler.setVisibility(View.GONE);
            deleteInfoMessage.setVisibility(View.GONE);
            return;
        }
        notAvailableNowTitle.setVisibility(View.VISIBLE);
        notAvailableRecycler.setVisibility(View.VISIBLE);
        deleteInfoMessage.setVisibility(View.VISIBLE);
        notAvailableRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
            LinearLayoutManager.VERTICAL, false));
        notAvailableRecycler.setHasFixedSize(true);
        AvailableOfferAdapter productListAdapter = new AvailableOfferAdapter(
            notAvailableBasketProductList);
        notAvailableRecycler.setAdapter(productListAdapter);
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(notAvailableRecycler, false);
    }

    /**
     * Wires the two pickup radio buttons. Each sets a fixed delivery type on the activity, 3 for
     * today and 5 for delivery, and sends pickup parameters. With no context the method returns
     * before any listener is set, so the buttons would do nothing.
     */
    private void initPaymentView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // These listeners also run when selectPickupRadioButtonByStore calls callOnClick, so
        // choosing a button from code also sets the type and sends a request.
        pickupTodayRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.setDeliveryType(3);
                sentPickupDeliveryParams();
            }
        });
        pickupDeliveryRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.setDeliveryType(5);
                sentPickupDeliveryParams();
            }
        });
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(pickupTodayRadioButton,
            ContextCompat.getColorStateList(context, R.color.radio_button_color));
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(pickupDeliveryRadioButton,
            ContextCompat.getColorStateList(context, R.color.radio_button_color));
    }

    /**
     * Rebuilds the price rows in order: goods count, then delivery, discount and the amount to
     * pay. All amounts are read from the activity, so refreshDataAndUi must store the sums before
     * this runs. It needs a non-null buttonLayout; refreshBottomPanel meets this by calling
     * initBottomPanel first.
     */
    private void initPriceLayout() {
        priceLayout = (LinearLayout) buttonLayout.findViewById(
            R.id.view_create_order_availability_bottom_panel_price_layout);
        priceLayout.removeAllViews();
        int totalProductCount = 0;
        // Only positive remains are added. For example, remains of 2, 0 and 3 give 5, which
        // selects the plural goods string for 5; the row's value is the default sum, not a
        // per-item total.
        for (OfferAvailable item : availableBasketProductList) {
            if (item.getRemainsCount() > 0) {
                totalProductCount = totalProductCount + item.getRemainsCount();
            }
        }
        String countOfGoodsText = getResources().getQuantityString(
            R.plurals.number_of_goods, totalProductCount, totalProductCount);
        HorizontalTitleWithValueView countOfGoodsView =
            new HorizontalTitleWithValueView(parentActivity, countOfGoodsText,
                ProductUtils.formatPrice(parentActivity.getDefaultSum()));
        countOfGoodsView.setBackgroundColor(
            ContextCompat.getColor(parentActivity, R.color.transparent));
        TextStyler.setTextThemeColor(parentActivity, countOfGoodsView.getTitleText(),
            R.style.TransparentTextElement);
        TextStyler.setTextThemeColor(parentActivity, countOfGoodsView.getValueText(),
            R.style.TransparentTextElement);
        priceLayout.addView(countOfGoodsView);
        // A delivery row is shown for courier, express and pvz. Its value is the raw delivery
        // price followed by a currency sign, not formatted with formatPrice. Only for courier does
        // tapping the row open CourierDeliveryActivity.
        if (parentActivity.isDeliveryByCourier() || parentActivity.isDeliveryByExpressDelivery()
            || parentActivity.isDeliveryByPvz()) {
            String priceString = parentActivity.getDeliveryPrice() + " ₽";
            HorizontalTitleWithValueView deliveryPriceView =
                new HorizontalTitleWithValueView(getContext(), getString(R.string.delivery),
                    priceString);
            deliveryPriceView.setTopMargin(10);
            if (parentActivity.isDeliveryByCourier()) {
                deliveryPriceView.setOnClickListener(v -> startActivity(new Intent(parentActivity, CourierDeliveryActivity.class)));
            }
            deliveryPriceView.setBackgroundColor(
                ContextCompat.getColor(parentActivity, R.color.transparent));
            TextStyler.setTextThemeColor(parentActivity, deliveryPriceView.getTitleText(),
                R.style.TransparentTextElement);
            TextStyler.setTextThemeColor(parentActivity, deliveryPriceView.getValueText(),
                R.style.TransparentTextElement);
            priceLayout.addView(deliveryPriceView);
        }
        int sumDiscount = parentActivity.getBasketDiscount();
        // A discount row appears only for a positive discount. It is shown in red with a leading
        // minus, so a discount of 150 is shown as "- " plus formatPrice(150).
        if (sumDiscount > 0) {
            HorizontalTitleWithValueView discountPriceView =
                new HorizontalTitleWithValueView(parentActivity,
                    getString(R.string.discount_on_products),
                    "- " + ProductUtils.formatPrice(sumDiscount));
            discountPriceView.setBackgroundColor(
                ContextCompat.getColor(parentActivity, R.color.transparent));
            discountPriceView.getTitleText().setTextColor(
                ContextCompat.getColor(parentActivity, R.color.red_87));
            discountPriceView.getValueText().setTextColor(
                ContextCompat.getColor(parentActivity, R.color.red_87));
            discountPriceView.setTopMargin(10);
            priceLayout.addView(discountPriceView);
        }
        // The total row is always added, whatever the total is. Its new instance replaces the
        // sumPriceView field used by the polling animation.
        int totalSum = parentActivity.getTotalSum();
        sumPriceView = new HorizontalTitleWithValueAndLoaderView(getContext(),
            getString(R.string.sum_for_payment),
            ProductUtils.formatPrice(totalSum));
        sumPriceView.setTopMargin(10);
        sumPriceView.getTitleText().setAllCaps(true);
        sumPriceView.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.transparent));
        TextStyler.setTextThemeColor(parentActivity, sumPriceView.getTitleText(),
            R.style.TransparentTextElement);
        TextStyler.setTextThemeColor(parentActivity, sumPriceView.getValueText(),
            R.style.TransparentTextElement);
        TextStyler.setBoldFont(sumPriceView.getTitleText());
        TextStyler.setBoldFont(sumPriceView.getValueText());
        priceLayout.addView(sumPriceView);
    }

    /**
     * Picks the wording of both section titles. Courier and express share one pair and pvz has its
     * own; every other type, pickup included, falls to the last pair.
     */
    private void initProductTitlesByDeliveryType() {
        if (parentActivity.isDeliveryByCourier() || parentActivity.isDeliveryByExpressDelivery()) {
            productsTitle.setText(getString(R.string.available_now_for_courier_message));
            notAvailableNowTitle.setText(
                getString(R.string.not_available_now_for_courier_message));
        } else if (parentActivity.isDeliveryByPvz()) {
            productsTitle.setText(
                getString(R.string.available_now_for_pvz_message));
            notAvailableNowTitle.setText(
                getString(R.string.not_available_now_for_pvz_message));
        } else {
            productsTitle.setText(getString(R.string.available_now_message));
            notAvailableNowTitle.setText(getString(R.string.not_available_now_message));
        }
    }

    /**
     * Loads the user's saved addresses. An empty list or any load error sends the user to the
     * address editor; otherwise the addresses are offered in a dialog. The callback expects a
     * non-null list.
     */
    private void loadUserAddresses() {
        new UserService().loadAddresses(parentActivity, new UserAddressesCallback() {
            @Override
            public void onUserAddressesLoaded(List<AddressResponse> addressResponseList) {
                if (addressResponseList.size() == 0) {
                    goToEditAddress();
                } else {
                    showAddressesDialogList(addressResponseList);
                }
            }

            @Override
            public void onUserDataError(UserDataErrorEnum error, int code, String message) {
                goToEditAddress();
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle, since no arguments are read anywhere
     * here.
     */
    public static BasketAvailabilityFragment newInstance() {
        BasketAvailabilityFragment frgMain = new BasketAvailabilityFragment();
        Bundle args = new Bundle();
        frgMain.setArguments(args);
        return frgMain;
    }

    /**
     * Copies a basket result into the activity and redraws. It does nothing when the response or
     * its data is null. The two lists are replaced before the recyclers are rebuilt, since both
     * init methods read the fields.
     */
    private void refreshDataAndUi(DataWithErrorResponse<BasketResultData> basketData) {
        if (basketData != null && basketData.getData() != null) {
            parentActivity.setOfferList(basketData.getData().getOfferList());
            availableBasketProductList =
                OfferUtils.toOfferAvailableList(basketData.getData().getAvailableOffers());
            notAvailableBasketProductList =
                OfferUtils.toOfferAvailableList(basketData.getData().getUnavailableOffers());
            parentActivity.setOfferAvailableList(availableBasketProductList);
            parentActivity.setBasketDiscount(basketData.getData().getBasketDiscount());
            if (CommonUtils.isNotEmpty(basketData.getData().getComment())) {
                parentActivity.setCommentString(basketData.getData().getComment());
            }
            initAvailableRecycler();
            initNotAvailableRecycler();
            // The basket token is saved only when non-empty, so an empty value does not overwrite
            // the stored one.
            if (CommonUtils.isNotEmpty(basketData.getData().getBasketToken())) {
                App.getAppState().getAppSettings().setBasketToken(
                    basketData.getData().getBasketToken());
            }
            // The pvz and pickup branches call getName on the activity's point or store. They rely
            // on those being non-null, which holds when this is reached through
            // sentGetResultBasket with delivery data present.
            if (parentActivity.isDeliveryByPvz()) {
                basketSelfDeliveryPointText.setText(
                    parentActivity.getDeliveryPvzPoint().getName());
            } else if (parentActivity.isDeliveryByPickup()) {
                basketSelfDeliveryPointText.setText(
                    parentActivity.getDeliveryStore().getName());
            } else if (parentActivity.isDeliveryByCourier()
                || parentActivity.isDeliveryByExpressDelivery()) {
                addressSelectorTextView.setVisibility(View.VISIBLE);
            }
            if (CommonUtils.isNotEmpty(basketData.getData().getDeliveryDate())) {
                initDeliveryDateView(basketData.getData().getDeliveryDate());
            }
            // The delivery price is updated only for courier, pvz and express; for other types the
            // activity keeps its previous value.
            if (parentActivity.isDeliveryByCourier() || parentActivity.isDeliveryByPvz()
                || parentActivity.isDeliveryByExpressDelivery()) {
                parentActivity.setDeliveryPrice(
                    basketData.getData().getDeliveryPrice());
            }
            parentActivity.setPromoCodeList(
                basketData.getData().getPromoCodeList());
            // The panel is hidden first, then refreshBottomPanel inflates a fresh one that is
            // visible only if there are available offers. If the host has no bottom layout, no new
            // panel is made and this one stays hidden.
            buttonLayout.setVisibility(View.GONE);
            int defaultSum = basketData.getData().getBasketDefaultSum();
            int finalSum = basketData.getData().getBasketFinalSum();
            int totalSum = basketData.getData().getBasketTotal();
            // The sums and bonus data are stored before refreshBottomPanel, because
            // initPriceLayout and the height calculation read them from the activity.
            parentActivity.setDefaultSum(defaultSum);
            parentActivity.setFinalSum(finalSum);
            parentActivity.setTotalSum(totalSum);
            parentActivity.setBonusCardNumber(basketData.getData().getBonusCard());
            parentActivity.setBonusCardConfirmed(basketData.getData().isBonusCardConfirmed());
            parentActivity.setAvailableBonusesToWriteOff(basketData.getData().getAvailableBonusesToWriteOff());
            refreshBottomPanel();
        }
    }

    /**
     * Prepares the two pickup options for a chosen store and returns whether they already sent a
     * request. It first hides and clears the group. It returns true only when the pickup status is
     * partially_available and the pickup-delivery status is all_available or partially_available.
     * Example: partially_available and all_available shows the group, selects "today" and sends
     * type 3.
     */
    private boolean refreshSelectedPickupViews(Context context, Store store) {
        pickupRadioGroup.setVisibility(View.GONE);
        pickupRadioGroup.clearCheck();
        String pickupStatus = store.getPickupStatus();
        String pickupDeliveryStatus = store.getPickupDeliveryStatus();
        int currentOfferCount = store.getRequestCount();
        int pickupAvailableCount = store.getRemainsCount();
        int deliveryOfferCount = store.getDeliveryRequestCount();
        int deliveryAvailableCount = store.getDeliveryRemainsCount();
        long deliveryDateUnixTime = store.getDeliveryDate();
        boolean hasSuccessAvailableStores = false;
        if (CommonUtils.isNotEmpty(pickupStatus) &&
            CommonUtils.isNotEmpty(pickupDeliveryStatus)) {
            // If the pickup status is partially available but delivery is not, the today button is
            // still enabled and labelled, yet the group stays hidden and false is returned.
            if (pickupStatus.equals(PickupStatus.partially_available.name())) {
                CommonUtils.enableRadioButton(parentActivity, pickupTodayRadioButton);
                // The label is a fixed prefix followed by the requested and remaining counts
                // formatted by StoreUtils.
                String pickupTodayText = "Сегодня "
                    + StoreUtils.formatItemCount(currentOfferCount,
                    pickupAvailableCount);
                pickupTodayRadioButton.setText(pickupTodayText);
                if (pickupDeliveryStatus.equals(PickupStatus.all_available.name()) ||
                    pickupDeliveryStatus.equals(PickupStatus.partially_available.name())) {
                    pickupRadioGroup.setVisibility(View.VISIBLE);
                    CommonUtils.enableRadioButton(parentActivity, pickupDeliveryRadioButton);
                    String pickupDeliveryText = StoreUtils.formatDeliveryLabel(context,
                        deliveryDateUnixTime, deliveryOfferCount, deliveryAvailableCount);
                    pickupDeliveryRadioButton.setText(pickupDeliveryText);
                    // This selection calls callOnClick, which sends the pickup request. That is
                    // why true tells onActivityResult not to send a second one.
                    selectPickupRadioButtonByStore(store);
                    hasSuccessAvailableStores = true;
                }
            }
        }
        return hasSuccessAvailableStores;
    }

    /**
     * Chooses a pickup option by priority: pickup all available, then pickup partially available,
     * then delivery all available, then delivery partially available. clearCheck comes first so
     * only one button ends up checked. callOnClick runs the listener (type and request) but does
     * not check the button, hence the explicit setChecked. It assumes child 0 of the group is the
     * today button and child 1 the delivery button.
     */
    private void selectPickupRadioButtonByStore(Store store) {
        String pickupStatus = store.getPickupStatus();
        String pickupDeliveryStatus = store.getPickupDeliveryStatus();
        if (CommonUtils.isNotEmpty(pickupStatus) &&
            pickupStatus.equals(PickupStatus.all_available.name())) {
            pickupRadioGroup.clearCheck();
            pickupTodayRadioButton.callOnClick();
            ((RadioButton) pickupRadioGroup.getChildAt(0)).setChecked(true);
        } else if (CommonUtils.isNotEmpty(pickupStatus) &&
            pickupStatus.equals(PickupStatus.partially_available.name())) {
            pickupRadioGroup.clearCheck();
            pickupTodayRadioButton.callOnClick();
            ((RadioButton) pickupRadioGroup.getChildAt(0)).setChecked(true);
        } else if (CommonUtils.isNotEmpty(pickupDeliveryStatus) &&
            pickupDeliveryStatus.equals(PickupStatus.all_available.name())) {
            pickupRadioGroup.clearCheck();
            pickupDeliveryRadioButton.callOnClick();
            ((RadioButton) pickupRadioGroup.getChildAt(1)).setChecked(true);
        } else if (CommonUtils.isNotEmpty(pickupDeliveryStatus) &&
            pickupDeliveryStatus.equals(PickupStatus.partially_available.name())) {
            pickupRadioGroup.clearCheck();
            pickupDeliveryRadioButton.callOnClick();
            ((RadioButton) pickupRadioGroup.getChildAt(1)).setChecked(true);
        }
    }

    /**
     * Sends the courier address. It returns silently without a progress view when the address
     * source or value is empty. The address id is passed as stored, which may be 0 for an address
     * that has no id.
     */
    private void sendCourierDeliveryParams() {
        if (!CommonUtils.isNotEmpty(parentActivity.getAddressSource())
            || !CommonUtils.isNotEmpty(parentActivity.getAddressValue())) {
            return;
        }
        showProgressLoadingView();
        App.getAppState().getFilterService().setDelivery(
            parentActivity.getDeliveryCityId(),
            parentActivity.getAddressId(),
            parentActivity.getAddressSource(),
            parentActivity.getAddressValue(),
            initDeliveryParamSubscriber()
        );
    }

    /**
     * Same checks and arguments as the courier request, but it goes through the service's
     * setCourierDelivery call instead of setDelivery.
     */
    private void sendExpressDeliveryParams() {
        if (!CommonUtils.isNotEmpty(parentActivity.getAddressSource())
            || !CommonUtils.isNotEmpty(parentActivity.getAddressValue())) {
            return;
        }
        showProgressLoadingView();
        App.getAppState().getFilterService().setCourierDelivery(
            parentActivity.getDeliveryCityId(),
            parentActivity.getAddressId(),
            parentActivity.getAddressSource(),
            parentActivity.getAddressValue(),
            initDeliveryParamSubscriber()
        );
    }

    /**
     * Dispatches on the activity's current delivery type. Pickup and pickup-delivery share one
     * request, and a type matching none of the branches sends nothing.
     */
    private void sentDeliveryParams() {
        if (parentActivity.isDeliveryByCourier()) {
            sendCourierDeliveryParams();
        } else if (parentActivity.isDeliveryByExpressDelivery()) {
            sendExpressDeliveryParams();
        } else if (parentActivity.isDeliveryByPickup()
            || parentActivity.isDeliveryByPickupDelivery()) {
            sentPickupDeliveryParams();
        } else if (parentActivity.isDeliveryByPvz()) {
            sentPvzDeliveryParams();
        }
    }

    /**
     * Requests the basket result and, while the server reports the data as not synced, polls
     * again. It stops with the progress hidden when the activity has no delivery data. Errors hide
     * the progress and show a dialog whose retry calls this method again.
     */
    private void sentGetResultBasket() {
        if (availableBasketProductList == null ||
            parentActivity.isEmptyDeliveryData()) {
            hideProgressLoadingView();
            return;
        }
        BaseSubscriber<DataWithErrorResponse<BasketResultData>> baseSubscriber
            = new BaseSubscriber<DataWithErrorResponse<BasketResultData>>() {
            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(parentActivity, this);
            }

            @Override
            public void onInternetError(Throwable t) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(parentActivity, this);
            }

            @Override
            public void repeatRequest() {
                sentGetResultBasket();
            }

            @Override
            public void onGetData(DataWithErrorResponse<BasketResultData> basketData) {
                // If the activity has moved off position 1 while the request ran, the result is
                // dropped and the polling sequence ends.
                if (parentActivity.getCurrentPosition() != 1) {
                    hideProgressLoadingView();
                    requestRetryCount = 0;
                    return;
                }
                if (basketData != null && basketData.getData() != null &&
                    !parentActivity.isEmptyDeliveryData()) {
                    // A detached fragment returns here without touching any view.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only the first response of a sequence is drawn at once, with a dot animation
                    // on the total to show more data may follow. Trace: an unsynced first response
                    // is drawn and a retry scheduled; a synced second one stops the dots, is drawn
                    // again because the counter is 1, and resets the counter to 0.
                    if (requestRetryCount == 0) {
                        hideProgressLoadingView();
                        refreshDataAndUi(basketData);
                        if (sumPriceView != null) {
                            sumPriceView.showDotAnimation();
                        }
                    }
                    // If the first response is already synced, the else branch stops the dots at
                    // once and skips a second redraw because the counter is still 0.
                    if (!basketData.getData().isSynced()
                        && requestRetryCount < REQUEST_MAX_RETRY_COUNT) {
                        // data is not synced yet, repeat the request after a delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestRetryCount++;
                                sentGetResultBasket();
                            }
                        }, 1000);
                    } else {
                        if (sumPriceView != null) sumPriceView.hideDotAnimation();
                        if (requestRetryCount != 0) {
                            refreshDataAndUi(basketData);
                        }
                        requestRetryCount = 0;
                    }
                } else {
                    // Missing data or missing delivery data ends the sequence without changing the
                    // screen.
                    hideProgressLoadingView();
                    requestRetryCount = 0;
                }
            }
        };
        App.getAppState().getFilterService()
            .getBasketResult(baseSubscriber);
    }

    /**
     * Always sends, using the activity's current delivery type and deliveryParamsStoreId, even
     * when no store has been chosen yet (id 0).
     */
    private void sentPickupDeliveryParams() {
        showProgressLoadingView();
        App.getAppState().getFilterService().setDeliveryType(
            parentActivity.getDeliveryType(),
            parentActivity.getDeliveryCityId(),
            deliveryParamsStoreId,
            initDeliveryParamSubscriber()
        );
    }

    /**
     * Shows no progress view itself; onActivityResult shows one before calling. It does nothing
     * until a point has come back from the pvz picker, even if the activity already holds one.
     */
    private void sentPvzDeliveryParams() {
        if (deliveryParamsPvzPoint == null) {
            return;
        }
        App.getAppState().getFilterService().setPvzDelivery(
            parentActivity.getDeliveryCityId(),
            deliveryParamsPvzPoint.getType(),
            deliveryParamsPvzPoint.getId(),
            initDeliveryParamSubscriber()
        );
    }

    /**
     * Shows saved addresses as a list with a final "another address" entry. Entries that are null
     * or have an empty value are skipped. A tap is matched by its visible text, and the text is
     * mapped back to an id through the same item list.
     */
    private void showAddressesDialogList(final List<AddressResponse> addressResponseList) {
        final List<SearchListItemData> searchListItemDataList = new ArrayList<>();
        for (AddressResponse item : addressResponseList) {
            if (item != null && CommonUtils.isNotEmpty(item.getValue())) {
                searchListItemDataList.add(new SearchListItemData(item.getId(), item.getValue()));
            }
        }
        searchListItemDataList.add(new SearchListItemData(
            getString(R.string.another_address)));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof TextView)) {
                    return;
                }
                // addressDialog is assigned from the return value of showSearchListDialog below;
                // clicks come later, so the field is set by then.
                addressDialog.dismiss();
                String selectedValue = ((TextView) v).getText().toString();
                // Picking the extra entry opens the editor. The code then still runs the id
                // lookup, and it stops there only if that lookup yields 0.
                if (CommonUtils.isNotEmpty(selectedValue) &&
                    selectedValue.equals(getString(R.string.another_address))) {
                    goToEditAddress();
                }
                int id = DialogUtils.findIdByValue(selectedValue, searchListItemDataList);
                if (id == 0) {
                    return;
                }
                AddressResponse selectedAddressResponse = null;
                // If several saved addresses share the id, the last one in the list is used.
                for (AddressResponse addressResponse : addressResponseList) {
                    if (addressResponse.getId() == id) {
                        selectedAddressResponse = addressResponse;
                    }
                }
                if (selectedAddressResponse == null) {
                    return;
                }
                // The id, source and value are all stored before sentDeliveryParams, because the
                // courier and express senders return early when source or value is empty.
                parentActivity.setAddressId(selectedAddressResponse.getId());
                parentActivity.setAddressSource(selectedAddressResponse.getSource());
                parentActivity.setAddressValue(selectedAddressResponse.getValue());
                if (CommonUtils.isNotEmpty(parentActivity.getAddressValue())) {
                    addressSelectorTextView.setValueString(
                        parentActivity.getAddressValue());
                    addressSelectorTextView.setVisibility(View.VISIBLE);
                }
                sentDeliveryParams();
            }
        };
        addressDialog = DialogUtils.showSearchListDialog(parentActivity,
            getString(R.string.delivery_address), searchListItemDataList,
            2, listener);
    }

    /**
     * Runs 200 ms after onShowFragmentInAdapter and opens a picker only when nothing is chosen
     * yet. Courier and express show an existing address, list saved addresses for a user whose id
     * is not 0, or otherwise open the editor. Pvz opens the list only without a point; every other
     * type opens the store list only on position 1 and without a store.
     */
    private void transitionByDeliveryMode() {
        if (parentActivity.isDeliveryByCourier() ||
            parentActivity.isDeliveryByExpressDelivery()) {
            if (CommonUtils.isNotEmpty(parentActivity.getAddressValue())) {
                addressSelectorTextView.setValueString(
                    parentActivity.getAddressValue());
            } else if (App.getAppState().getAppSettings().getUserId()
                != 0) {
                loadUserAddresses();
            } else {
                goToEditAddress();
            }
        } else if (parentActivity.isDeliveryByPvz()) {
            if (parentActivity.getDeliveryPvzPoint() == null) {
                goToPvzPoints();
            }
        } else {
            selfDeliveryPointTitle.setText(getString(R.string.shop));
            if (parentActivity.getCurrentPosition() != 1) {
                return;
            }
            if (parentActivity.getDeliveryStore() == null) {
                goToSelectShop();
            }
        }
    }

    /**
     * Inflates a new bottom panel and puts it in place of the host's bottom layout content. If the
     * host has no bottom layout, the panel is built but not attached. It is shown only when there
     * are available offers; otherwise it keeps the visibility from its layout file.
     */
    public void initBottomPanel() {
        buttonLayout = (RelativeLayout) View.inflate(getContext(),
            R.layout.view_create_order_availability_bottom_panel, null);
        RelativeLayout bottomLayout = parentActivity.getBottomLayout();
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomLayout.addView(buttonLayout);
        }
        if (availableBasketProductList.size() > 0) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        nextButton =
            (Button) buttonLayout.findViewById(R.id.fragment_basket_availability_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts for the analytics event. For example, available remains of 2 and 1 plus
                // one unavailable offer requesting 4 give 2 unique offers and 7 products.
                int uniqueOfferCount = availableBasketProductList.size();
                int allProductCount = 0;
                for (OfferAvailable item : availableBasketProductList) {
                    allProductCount = allProductCount + item.getRemainsCount();
                }
                for (OfferAvailable item : notAvailableBasketProductList) {
                    allProductCount = allProductCount + item.getRequestCount();
                }
                // Courier and express may move to page 2 only with an address value. Without one,
                // a dialog is shown whose button does nothing more. Pvz and pickup move on with no
                // check.
                if (parentActivity.isDeliveryByCourier() ||
                    parentActivity.isDeliveryByExpressDelivery()) {
                    if (CommonUtils.isNotEmpty(parentActivity.getAddressValue())) {
                        String deliveryMethod = parentActivity.isDeliveryByExpressDelivery()
                            ? "express_delivery" : "courier";
                        Analytics.Companion.sendFirebaseChooseDeliveryMethodEvent(
                            parentActivity, deliveryMethod, uniqueOfferCount, allProductCount);
                        parentActivity.selectPage(2);
                    } else {
                        DialogUtils.showConfirmGoOnDialog(parentActivity,
                            "Укажите адрес доставки",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    }
                } else {
                    String deliveryMethod = parentActivity.isDeliveryByPvz()
                        ? "pvz" : "pickup";
                    Analytics.Companion.sendFirebaseChooseDeliveryMethodEvent(
                        parentActivity, deliveryMethod, uniqueOfferCount, allProductCount);
                    parentActivity.selectPage(2);
                }
            }
        });
    }

    /**
     * The three result blocks are independent, and results other than RESULT_OK are ignored. Each
     * block reads extras from data, so it relies on a non-null intent coming back with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city id falls back to 0 when absent. The other address fields are overwritten only
        // when their extras exist, so earlier values survive a partial result. The delivery date
        // row is hidden until the next basket response draws it again.
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            showProgressLoadingView();
            deliveryDateLayout.setVisibility(View.GONE);
            parentActivity.setDeliveryCityId(
                data.getIntExtra(
                    "result_key_address_city_id", 0));
            parentActivity.setDeliveryCityName(
                data.getStringExtra("result_key_address_city_name"));
            if (data.hasExtra("result_key_address_id")) {
                parentActivity.setAddressId(
                    data.getIntExtra("result_key_address_id", 0));
            }
            if (data.hasExtra("result_key_address_source")) {
                parentActivity.setAddressSource(
                    data.getStringExtra("result_key_address_source"));
            }
            if (data.hasExtra("result_key_address_value")) {
                String addressValue =
                    data.getStringExtra("result_key_address_value");
                parentActivity.setAddressValue(addressValue);
                addressSelectorTextView.setValueString(addressValue);
                addressSelectorTextView.setVisibility(View.VISIBLE);
            }
            if (data.hasExtra("result_key_address_latitude")) {
                parentActivity.setDeliveryLatitude(
                    data.getDoubleExtra("result_key_address_latitude", 0));
            }
            if (data.hasExtra("result_key_address_longitude")) {
                parentActivity.setDeliveryLongitude(
                    data.getDoubleExtra("result_key_address_longitude", 0));
            }
            sentDeliveryParams();
        }
        // The store is looked up first in local settings by the parsed id, and then taken from the
        // serialized extra. The id string must be numeric, or Integer.parseInt throws
        // NumberFormatException.
        if (requestCode == REQUEST_SHOP && resultCode == Activity.RESULT_OK) {
            showProgressLoadingView();
            hideProductContent();
            String pickupName = data.getStringExtra("result");
            if (CommonUtils.isNotEmpty(pickupName)) {
                basketSelfDeliveryPointText.setText(pickupName);
            }
            if (!data.hasExtra("result_key_store_id")) {
                return;
            }
            String storeId = data.getStringExtra("result_key_store_id");
            if (!CommonUtils.isNotEmpty(storeId)) {
                return;
            }
            Store storeFromDb = App.getAppState().getAppSettings().getStoreById(
                Integer.parseInt(storeId));
            if (storeFromDb == null) {
                if (!data.hasExtra("result_key_store")) {
                    return;
                }
                storeFromDb =
                    (Store) data.getSerializableExtra("result_key_store");
            }
            parentActivity.setDeliveryCityId(storeFromDb.getCityId());
            parentActivity.setDeliveryCityName(storeFromDb.getCityName());
            deliveryParamsStoreId = storeFromDb.getId();
            // The activity's delivery type is replaced only by a positive store delivery type, so
            // 0 keeps the current type.
            if (storeFromDb.getPickupDeliveryType() > 0) {
                parentActivity.setDeliveryType(storeFromDb.getPickupDeliveryType());
            }
            parentActivity.setDeliveryStore(storeFromDb);
            boolean hasSuccessAvailableStores =
                refreshSelectedPickupViews(parentActivity, storeFromDb);
            // Sends pickup parameters only when refreshSelectedPickupViews did not already send
            // them through a radio button click.
            if (!hasSuccessAvailableStores) {
                sentPickupDeliveryParams();
            }
        }
        // A pvz result needs a non-empty name. The city is updated only when present and non-null,
        // and the point is stored both in the activity and in deliveryParamsPvzPoint before the
        // request is sent.
        if (requestCode == REQUEST_PVZ && resultCode == Activity.RESULT_OK) {
            showProgressLoadingView();
            String pvzName = data.getStringExtra("result");
            if (!CommonUtils.isNotEmpty(pvzName)) {
                return;
            }
            basketSelfDeliveryPointText.setText(pvzName);
            if (data.hasExtra("result_key_city")) {
                City city = (City) data.getSerializableExtra("result_key_city");
                if (city != null) {
                    parentActivity.setDeliveryCityId(city.getId());
                    parentActivity.setDeliveryCityName(city.getName());
                }
            }
            if (!data.hasExtra("result_key_pvz")) {
                return;
            }
            PvzPoint point = (PvzPoint) data.getSerializableExtra("result_key_pvz");
            parentActivity.setDeliveryPvzPoint(parentActivity.getDeliveryCityId(), point);
            deliveryParamsPvzPoint = point;
            sentPvzDeliveryParams();
        }
    }

    /**
     * Inflates the layout through View.inflate with no parent view. The fragment framework then
     * attaches the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_basket_availability, null);
    }

    /**
     * Resets the step each time it is shown. It clears both lists, sets the selector texts back to
     * "select", hides content and configures either the address selector or the self-delivery
     * point for the current type. It then rebuilds the bottom panel, logs the checkout step and
     * schedules transitionByDeliveryMode after 200 ms.
     */
    public void onShowFragmentInAdapter() {
        availableBasketProductList = new ArrayList<>();
        notAvailableBasketProductList = new ArrayList<>();
        basketSelfDeliveryPointText.setText(getString(R.string.select));
        addressSelectorTextView.setValueString(getString(R.string.select));
        deliveryDateLayout.setVisibility(View.GONE);
        pickupRadioGroup.setVisibility(View.GONE);
        hideProductContent();
        if (parentActivity.isDeliveryByCourier() ||
            parentActivity.isDeliveryByExpressDelivery()) {
            addressSelectorTextView.setVisibility(View.VISIBLE);
            selfDeliveryPointLayout.setVisibility(View.GONE);
            addressSelectorTextView.setTitleString(getString(R.string.address_delivery));
            addressSelectorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user id other than 0 gets the saved-address list; otherwise the address
                    // editor opens directly.
                    if (App.getAppState().getAppSettings().getUserId()
                        != 0) {
                        loadUserAddresses();
                    } else {
                        goToEditAddress();
                    }
                }
            });
            addressSelectorTextView.setVisibility(View.VISIBLE);
        } else {
            addressSelectorTextView.setVisibility(View.GONE);
        }
        // Pvz, pickup and pickup-delivery show the point layout. Tapping it opens the pvz list for
        // pvz and the store list for the two pickup types.
        if (parentActivity.isDeliveryByPvz() ||
            parentActivity.isDeliveryByPickup() ||
            parentActivity.isDeliveryByPickupDelivery()) {
            selfDeliveryPointTitle.setVisibility(View.VISIBLE);
            selfDeliveryPointLayout.setVisibility(View.VISIBLE);
            if (parentActivity.isDeliveryByPvz()) {
                selfDeliveryPointTitle.setText(getString(R.string.pvz_point));
                selfDeliveryPointLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPvzPoints();
                    }
                });
            } else {
                selfDeliveryPointTitle.setText(getString(R.string.shop));
                selfDeliveryPointLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToSelectShop();
                    }
                });
            }
        } else {
            selfDeliveryPointTitle.setVisibility(View.GONE);
            selfDeliveryPointLayout.setVisibility(View.GONE);
        }
        initBottomPanel();
        Analytics.Companion.sendStep(parentActivity, getString(R.string.delivery), "checkout", Analytics.STEP_AVAILABILITY);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                transitionByDeliveryMode();
            }
        }, 200);
    }

    /**
     * Binds all views, then sets parentActivity before initBottomPanel, which reads the host's
     * bottom layout. The cast requires the host activity to be a BasketCreateOrderActivity, or it
     * throws ClassCastException. hideProductContent runs last so the screen starts empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentLayout = (RelativeLayout) view.findViewById(
            R.id.fragment_basket_availability_content_layout);
        selfDeliveryPointLayout = (RelativeLayout) view.findViewById(
            R.id.fragment_availability_self_delivery_point_layout);
        selfDeliveryPointTitle = (TextView) view.findViewById(
            R.id.fragment_availability_self_delivery_point_title_text);
        basketSelfDeliveryPointText = (TextView) view.findViewById(
            R.id.fragment_availability_self_delivery_point_value_text);
        addressSelectorTextView = (SelectorTextView) view.findViewById(
            R.id.fragment_basket_availability_address_selector_view);
        deliveryDateLayout = (RelativeLayout) view.findViewById(
            R.id.fragment_basket_availability_delivery_date_layout);
        deliveryValueText = (TextView) view.findViewById(
            R.id.fragment_basket_availability_delivery_date_value_text);
        addressSelectorErrorText = (TextView) view.findViewById(
            R.id.fragment_basket_availability_address_selector_error_text);
        pickupRadioGroup = (RadioGroup) view.findViewById(
            R.id.fragment_basket_availability_pickup_radio_group);
        pickupTodayRadioButton = (AppCompatRadioButton) view.findViewById(
            R.id.fragment_basket_availability_pickup_today_radio_button);
        pickupDeliveryRadioButton = (AppCompatRadioButton) view.findViewById(
            R.id.fragment_basket_availability_pickup_delivery_radio_button);
        productsTitle = (TextView) view.findViewById(
            R.id.fragment_availability_products_title);
        productsRecycler = (RecyclerView) view.findViewById(
            R.id.fragment_availability_products_recycler);
        notAvailableNowTitle = (TextView) view.findViewById(
            R.id.fragment_availability_not_available_now_title);
        notAvailableRecycler = (RecyclerView) view.findViewById(
            R.id.fragment_availability_not_available_now_recycler);
        deleteInfoMessage = (TextView) view.findViewById(
            R.id.fragment_availability_delete_info_message);

        parentActivity = (BasketCreateOrderActivity) getActivity();
        initBottomPanel();
        initPaymentView();
        hideProductContent();
    }

    /**
     * Because && binds tighter than ||, each delivery type is tested with its own condition. Only
     * three cases start a basket request: pvz with a point, pickup with a store, and courier or
     * express with both address value and source.
     */
    public void refreshBasketResultIfNeed() {
        // if delivery data is complete, refresh basket data
        if (parentActivity.isDeliveryByPvz() && parentActivity.getDeliveryPvzPoint() != null ||
            parentActivity.isDeliveryByPickup() && parentActivity.getDeliveryStore() != null ||
            (parentActivity.isDeliveryByCourier() || parentActivity.isDeliveryByExpressDelivery())
                && CommonUtils.isNotEmpty(parentActivity.getAddressValue()) &&
                CommonUtils.isNotEmpty(parentActivity.getAddressSource())) {
            showProgressLoadingView();
            sentGetResultBasket();
        }
    }

    /**
     * Rebuilds the panel and price rows when the host has a bottom layout, then sizes it. The
     * height starts at 122 dp and gains 30 dp each for a delivery row, a positive discount and a
     * positive total. For example, courier with a discount and a positive total gives 212 dp.
     */
    public void refreshBottomPanel() {
        if (buttonLayout == null) {
            return;
        }
        RelativeLayout bottomLayout = parentActivity.getBottomLayout();
        if (bottomLayout != null) {
            initBottomPanel();
            initPriceLayout();
        }
        int defaultBottomSize = 122;
        if (parentActivity.isDeliveryByCourier() || parentActivity.isDeliveryByExpressDelivery()
            || parentActivity.isDeliveryByPvz()) {
            defaultBottomSize = defaultBottomSize + 30;
        }
        if (parentActivity.getBasketDiscount() > 0) {
            defaultBottomSize = defaultBottomSize + 30;
        }
        if (parentActivity.getTotalSum() > 0) {
            defaultBottomSize = defaultBottomSize + 30;
        }
        if (bottomLayout != null && bottomLayout.getLayoutParams() != null) {
            bottomLayout.getLayoutParams().height =
                CommonUtils.dpToPx(parentActivity, defaultBottomSize);
        }
        // The content's bottom margin is given the same dp value so the panel does not cover it.
        // The cast requires contentLayout to sit inside a FrameLayout.
        FrameLayout.LayoutParams contentLayoutParams =
            (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.bottomMargin = CommonUtils.dpToPx(parentActivity,
            defaultBottomSize);
    }
}
