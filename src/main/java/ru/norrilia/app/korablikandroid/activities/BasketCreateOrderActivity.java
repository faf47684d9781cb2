/*
 * Holds the state of a multi-step checkout and drives its pages. On creation it loads the basket
 * from the server and takes the delivery city from it. Only then does it build the pager, whose
 * pages read and write the delivery, address, offer, payment, promo-code and bonus fields through
 * the public getters and setters. Step changes in this class all go through selectPage, which
 * keeps the status strip, the pager, the adapter callbacks and the bottom bar in step. Choosing a
 * store or a pickup point clears the other target and the address, and changing the type through
 * selectPageAndRefreshItem clears all of them.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.BasketPagerAdapter;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.OfferAvailable;
import ru.norrilia.app.korablikandroid.data.Order;
import ru.norrilia.app.korablikandroid.data.Payment;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.User;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.NonSwipeableViewPager;
import ru.norrilia.app.korablikandroid.view.StatusView;

public class BasketCreateOrderActivity extends AbstractTopActionBarActivity {
    /**
     * Request code for the login screen started by goToLoginActivity; onActivityResult matches on
     * it to tell the login result from any other.
     */
    public static final int LOGIN_REQUEST_CODE = 9200;

    /**
     * Codes kept in deliveryType. The express code comes from Order instead. The field's default
     * of 0 means no type has been chosen yet.
     */
    public static final int DELIVERY_TYPE_COURIER = 2;
    public static final int DELIVERY_TYPE_PICKUP = 3;
    public static final int DELIVERY_TYPE_PVZ = 4;
    public static final int DELIVERY_TYPE_PICKUP_DELIVERY = 5;

    private NonSwipeableViewPager basketViewPager;
    private BasketPagerAdapter basketCreateOrderPagerAdapter;
    private StatusView statusView;

    /**
     * Index of the step on screen, written only by selectPage and read by the status strip's back
     * listener.
     */
    private int selectedPage = 0;
    private List<String> statusesList;
    private AppBarLayout statusBarLayout;
    private RelativeLayout bottomLayout;

    private User user;

    /**
     * The money figures are only stored here. Pages write and read them through the setters, and
     * nothing in this class derives one from another.
     */
    private int deliveryPrice = 0;
    private int defaultSum = 0;
    private int finalSum = 0;
    private int totalSum = 0;
    private int basketDiscount;
    /**
     * While this is still 0, getDeliveryType reports pickup, but every isDeliveryBy method
     * compares the raw value, so all of them return false.
     */
    private int deliveryType;

    /**
     * The address fields are reset together by removeSelectedDeliveryData, setDeliveryStore and
     * setDeliveryPvzPoint.
     */
    private String addressValue;
    private int addressId;
    private String addressSource;
    private double deliveryLatitude;
    private double deliveryLongitude;
    /**
     * Filled from the basket response, then overwritten when a store or a pickup point is chosen.
     */
    private int deliveryCityId;
    private String deliveryCityName;

    private Store deliveryStore;
    private PvzPoint deliveryPvzPoint;
    private List<Offer> offerList;
    private List<OfferAvailable> offerAvailableList;
    private List<Payment> paymentList;
    private String commentString;

    /**
     * Promo-code and bonus-card choices, stored for the pages and never read inside this class.
     */
    private List<String> promoCodeList;
    private long bonusCardNumber;
    private boolean isBonusCardConfirmed;
    private float availableBonusesToWriteOff;
    private int numberOfBonusesToWriteOff;
    /**
     * Each of these flags is set to true in onActivityCreated; pages can turn them off through the
     * setters.
     */
    private boolean isCourierAvailable;
    private boolean isPickupAvailable;
    private boolean isPvzAvailable;
    private boolean isExpressDeliveryAvailable;


    @Override
    public int getBackButtonIcon() {
        return ru.evtatia.sdk.auth.ui.R.drawable.ic_close;
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.creating_order);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_basket_create_order;
    }

    /**
     * The views are looked up first because initStatusView and later selectPage use statusView,
     * bottomLayout and the pager view.
     */
    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        statusBarLayout = findViewById(R.id.bar_status_layout);
        statusView = findViewById(R.id.activity_basket_create_order_view);
        basketViewPager = findViewById(R.id.activity_basket_create_order_pager);
        bottomLayout = findViewById(R.id.activity_basket_create_order_bottom_layout);

        initStatusView();

        this.isCourierAvailable = true;
        this.isExpressDeliveryAvailable = true;
        this.isPickupAvailable = true;
        this.isPvzAvailable = true;
        sentGetBasketRequest();
    }


    /**
     * Called only from a successful basket response, so the adapter and its fragments exist only
     * after the city fields are filled.
     */
    private void initBasketViewPager() {
        this.basketCreateOrderPagerAdapter = new BasketPagerAdapter(getSupportFragmentManager());
        this.basketViewPager.setAdapter(basketCreateOrderPagerAdapter);
    }

    /**
     * Four step titles whose order matches pager positions 0 to 3, because selectPage passes the
     * same index to the strip and to the pager.
     */
    private void initStatusList() {
        this.statusesList = new ArrayList<>();
        statusesList.add("Доставка");
        statusesList.add("Наличие");
        statusesList.add("Контакты");
        statusesList.add("Оплата");
    }

    private void initStatusView() {
        initStatusList();
        // The lambda reads selectedPage when it is tapped, not when it is built, so it always
        // steps back from the page shown at that moment.
        View.OnClickListener deliveryListener = v -> selectPage(selectedPage - 1);

        statusView.initStatuses(statusesList, selectedPage, deliveryListener);
    }


    /**
     * Loads the basket and only then builds the pager, so every page starts with the city from the
     * server. With no basket token there is no request, the spinner is hidden and the pager is never
     * created.
     */
    private void sentGetBasketRequest() {
        showProgressLoadingView();

        // Both error dialogs get this subscriber, so their retry calls repeatRequest, which runs
        // the whole method again and shows the spinner again.
        BaseSubscriber<DataWithErrorResponse<BasketData>> callback = new BaseSubscriber<DataWithErrorResponse<BasketData>>() {
            @Override
            public void onGetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(BasketCreateOrderActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(BasketCreateOrderActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                sentGetBasketRequest();
            }

            @Override
            public void onGetData(DataWithErrorResponse<BasketData> responseBody) {
                hideProgressLoadingView();

                // A null body or null data only hides the spinner; the city fields stay unset and
                // no adapter is created.
                if (responseBody != null && responseBody.getData() != null) {
                    deliveryCityId = responseBody.getData().getCityId();
                    deliveryCityName = responseBody.getData().getCityName();
                    initBasketViewPager();
                }
            }
        };

        if (CommonUtils.isNotEmpty(App.getAppState().getAppSettings().getBasketToken())) {
            App.getAppState().getCityService().getBasket(callback);

        } else {
            hideProgressLoadingView();
        }
    }

    public User getDeliveryUser() {
        return user;
    }

    /**
     * Stores the user and has the order page reload its customer fields, which relies on the
     * adapter already existing after the basket load.
     */
    public void setUser(User user) {
        this.user = user;
        updateUserDataInOrderFragment();
    }

    private void updateUserDataInOrderFragment() {
        basketCreateOrderPagerAdapter.getOrderFragment().initCustomer();
    }


    @Override
    public void onBackPressed() {
        // Without the pager view, back behaves as usual.
        if (basketViewPager == null) {
            super.onBackPressed();
            return;
        }

        // Back presses are swallowed while a request is running.
        if (isProgressLoadingViewShowed()) {
            return;
        }

        int position = basketViewPager.getCurrentItem();

        // Back steps one page at a time and leaves the screen only from the first page; for
        // example, on page 2 it goes to page 1.
        if (position > 0) {
            selectPage(position - 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The status strip, the pager and the adapter get the same index, so any other entry point to
     * a page change must pass through here to keep them aligned.
     */
    public void selectPage(int position) {
        this.selectedPage = position;
        statusView.refreshStatuses(position);

        basketViewPager.setCurrentItem(position);
        basketCreateOrderPagerAdapter.onPageShown(position);
        basketCreateOrderPagerAdapter.refreshPage(position);

        // The bottom bar shows on pages 1 to 3 and is hidden on page 0.
        if (position == 1 || position == 2 || position == 3) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // Only the last page, 3, gets its promo-code views refreshed on each visit.
        if (position == 3) {
            basketCreateOrderPagerAdapter.refreshPromoCodeViews();
        }

        // The app bar is expanded on every change so the status strip is back on screen even if
        // the previous page had scrolled it away.
        showStatusBar();
    }

    protected void showStatusBar() {
        statusBarLayout.setExpanded(true, true);
    }

    public String getAddressValue() {
        return addressValue;
    }

    public void setAddressValue(String addressValue) {
        this.addressValue = addressValue;
    }

    public String getAddressSource() {
        return addressSource;
    }

    public void setAddressSource(String addressSource) {
        this.addressSource = addressSource;
    }

    public double getDeliveryLatitude() {
        return deliveryLatitude;
    }

    public void setDeliveryLatitude(double deliveryLatitude) {
        this.deliveryLatitude = deliveryLatitude;
    }

    public double getDeliveryLongitude() {
        return deliveryLongitude;
    }

    public void setDeliveryLongitude(double deliveryLongitude) {
        this.deliveryLongitude = deliveryLongitude;
    }

    public int getDeliveryCityId() {
        return deliveryCityId;
    }

    public void setDeliveryCityId(int deliveryCityId) {
        this.deliveryCityId = deliveryCityId;
    }

    public String getDeliveryCityName() {
        return deliveryCityName;
    }

    public void setDeliveryCityName(String deliveryCityName) {
        this.deliveryCityName = deliveryCityName;
    }

    public Store getDeliveryStore() {
        return deliveryStore;
    }

    /**
     * Calls getCityId on the argument, so it must not be null. The store's city replaces the
     * basket city, and the address fields and pickup point are cleared.
     */
    public void setDeliveryStore(Store deliveryStore) {
        this.deliveryStore = deliveryStore;
        this.deliveryCityId = deliveryStore.getCityId();
        this.deliveryCityName = deliveryStore.getCityName();
        this.addressId = 0;
        this.addressSource = "";
        this.addressValue = "";
        this.deliveryLatitude = 0.0;
        this.deliveryLongitude = 0.0;
        this.deliveryPvzPoint = null;
    }

    public boolean isDeliveryByCourier() {
        return deliveryType == DELIVERY_TYPE_COURIER;
    }

    public boolean isDeliveryByExpressDelivery() {
        return deliveryType == Order.DELIVERY_TYPE_EXPRESS_DELIVERY;
    }

    public boolean isDeliveryByPvz() {
        return deliveryType == DELIVERY_TYPE_PVZ;
    }

    public boolean isDeliveryByPickup() {
        return deliveryType == DELIVERY_TYPE_PICKUP;
    }

    public boolean isDeliveryByPickupDelivery() {
        return deliveryType == DELIVERY_TYPE_PICKUP_DELIVERY;
    }

    public int getDeliveryType() {
        // Pickup is assumed while no delivery type has been chosen
        return deliveryType == 0 ? DELIVERY_TYPE_PICKUP : deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(int deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public int getBasketDiscount() {
        return basketDiscount;
    }

    public void setBasketDiscount(int basketDiscount) {
        this.basketDiscount = basketDiscount;
    }

    public int getDefaultSum() {
        return defaultSum;
    }

    public void setDefaultSum(int defaultSum) {
        this.defaultSum = defaultSum;
    }

    public int getFinalSum() {
        return finalSum;
    }

    public void setFinalSum(int finalSum) {
        this.finalSum = finalSum;
    }

    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public PvzPoint getDeliveryPvzPoint() {
        return deliveryPvzPoint;
    }

    /**
     * The city id comes from the argument but the city name from the point. The address fields and
     * any chosen store are cleared.
     */
    public void setDeliveryPvzPoint(int cityId, PvzPoint pvzPoint) {
        this.deliveryPvzPoint = pvzPoint;
        this.deliveryCityId = cityId;
        this.deliveryCityName = pvzPoint.getCityName();
        this.addressId = 0;
        this.addressSource = "";
        this.addressValue = "";
        this.deliveryLatitude = 0.0;
        this.deliveryLongitude = 0.0;
        this.deliveryStore = null;
    }

    public List<Offer> getOfferList() {
        return offerList;
    }

    public void setOfferList(List<Offer> offerList) {
        this.offerList = offerList;
    }

    public List<OfferAvailable> getOfferAvailableList() {
        return offerAvailableList;
    }

    public void setOfferAvailableList(List<OfferAvailable> offerAvailableList) {
        this.offerAvailableList = offerAvailableList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public String getCommentString() {
        return commentString;
    }

    public void setCommentString(String commentString) {
        this.commentString = commentString;
    }

    public boolean isCourierAvailable() {
        return isCourierAvailable;
    }

    public void setCourierAvailable(boolean courierAvailable) {
        isCourierAvailable = courierAvailable;
    }

    public boolean isPickupAvailable() {
        return isPickupAvailable;
    }

    public void setPickupAvailable(boolean pickupAvailable) {
        isPickupAvailable = pickupAvailable;
    }

    public boolean isPvzAvailable() {
        return isPvzAvailable;
    }

    public void setPvzAvailable(boolean pvzAvailable) {
        isPvzAvailable = pvzAvailable;
    }


    public List<String> getPromoCodeList() {
        return promoCodeList;
    }

    public void setPromoCodeList(List<String> promoCodeList) {
        this.promoCodeList = promoCodeList;
    }

    public long getBonusCardNumber() {
        return bonusCardNumber;
    }

    public void setBonusCardNumber(long bonusCardNumber) {
        this.bonusCardNumber = bonusCardNumber;
    }

    public boolean isBonusCardConfirmed() {
        return isBonusCardConfirmed;
    }

    public void setBonusCardConfirmed(boolean bonusCardConfirmed) {
        isBonusCardConfirmed = bonusCardConfirmed;
    }

    public float getAvailableBonusesToWriteOff() {
        return availableBonusesToWriteOff;
    }

    public void setAvailableBonusesToWriteOff(float availableBonusesToWriteOff) {
        this.availableBonusesToWriteOff = availableBonusesToWriteOff;
    }

    public int getNumberOfBonusesToWriteOff() {
        return numberOfBonusesToWriteOff;
    }

    public void setNumberOfBonusesToWriteOff(int numberOfBonusesToWriteOff) {
        this.numberOfBonusesToWriteOff = numberOfBonusesToWriteOff;
    }

    public boolean isExpressDeliveryAvailable() {
        return isExpressDeliveryAvailable;
    }

    public void setExpressDeliveryAvailable(boolean expressDeliveryAvailable) {
        isExpressDeliveryAvailable = expressDeliveryAvailable;
    }

    /**
     * Returns the pager's current item, or 1 when the pager view was not found.
     */
    public int getCurrentPosition() {
        if (basketViewPager != null) {
            return basketViewPager.getCurrentItem();
        }

        return 1;
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * The extra flag goes to the login screen, and the request code lets onActivityResult pick out
     * its result.
     */
    public void goToLoginActivity() {
        final Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_closeOn_success", true);
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is ignored. Any non-zero stored user id counts as logged in and moves
        // the checkout to page 2.
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (App.getAppState().getAppSettings().getUserId() != 0) {
                selectPage(2);
            }
        }
    }

    /**
     * The type is written to the field directly, then every delivery target is cleared, so the
     * page opens with no stale address, store or point.
     */
    public void selectPageAndRefreshItem(int page, int type) {
        this.deliveryType = type;
        removeSelectedDeliveryData();
        selectPage(page);
    }

    /**
     * True only when all three are empty. For example, a chosen store with an empty address gives
     * false.
     */
    public boolean isEmptyDeliveryData() {
        boolean isAddressEmpty = !CommonUtils.isNotEmpty(addressValue);
        boolean isStoreEmpty = deliveryStore == null;
        boolean isPvzEmpty = deliveryPvzPoint == null;

        return isAddressEmpty && isStoreEmpty && isPvzEmpty;
    }


    /**
     * The delivery type and the city fields are left as they are.
     */
    public void removeSelectedDeliveryData() {
        this.addressId = 0;
        this.addressValue = "";
        this.addressSource = "";
        this.deliveryLatitude = 0.0;
        this.deliveryLongitude = 0.0;
        this.deliveryStore = null;
        this.deliveryPvzPoint = null;
    }
}
