/*
 * Drives the final checkout step on top of state kept in BasketCreateOrderActivity: the view reads
 * the recipient, way of receipt, sums, promo codes and bonuses from the activity and writes server
 * results back into it. Each time the pager shows the step, payment methods and the basket result
 * are reloaded. Promo code and bonus requests reload the basket result on success, and that reload
 * redraws the promo list, the bonus block and the bottom panel. The order button stores the
 * comment, then creates the order. A card order's payment page is opened outside the app, and
 * waitingPaymentId carries the pending check over to onResume. Every request reply is a
 * DialogSubscriber, so failures offer a retry.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.BasketCreateOrderActivity;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.BasketResultData;
import ru.norrilia.app.korablikandroid.data.Payment;
import ru.norrilia.app.korablikandroid.data.PaymentType;
import ru.norrilia.app.korablikandroid.data.User;
import ru.norrilia.app.korablikandroid.data.response.CreateOrderResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.PaymentStatusResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.HorizontalTitleWithValueView;

/**
 * Last checkout step: the recipient and the way of receipt as chosen on the earlier steps, the
 * payment method, promo codes, bonus write-off and a comment, then the order itself. A card order
 * gets a payment page; its status is checked when the user comes back from it.
 */
public class BasketOrderFragment extends AbstractFragment {

    /**
     * Set in onViewCreated; all checkout data is read from and written to this activity, so any
     * code that runs before the view exists must not use it.
     */
    private BasketCreateOrderActivity parentActivity;
    /**
     * Stays null until onCreateView; the public entry points called from outside return early
     * while it is null.
     */
    private View contentView;

    private TextView customerText;
    private TextView deliveryText;
    private RadioGroup paymentRadioGroup;
    private EditText promoCodeEdit;
    private TextView promoCodeErrorText;
    private LinearLayout promoCodeListLayout;
    private LinearLayout bonusLayout;
    private TextView bonusTitleText;
    private EditText bonusEdit;
    private TextView bonusErrorText;
    private EditText commentEdit;

    /**
     * Replaced by a freshly inflated panel on every refreshBottomPanel call; initPriceLayout and
     * the create button lookup read from it, so they must run after that inflation.
     */
    private RelativeLayout buttonLayout;

    /**
     * The last payment type the server accepted; it changes only in the success branch of
     * sendPaymentType. It is what createMobilePaymentOrder, the payment status requests and
     * restorePaymentCheck use.
     */
    private String paymentType = PaymentType.card.name();
    /**
     * Set while the payment page of a created order is open, so that coming back to this screen
     * checks the payment.
     */
    private String waitingPaymentId;
    /**
     * Set from the created order's reply and used only to fill the paid and not-paid dialog
     * messages.
     */
    private int createdOrderId;

    /**
     * The arguments bundle is empty; all data comes from the host activity.
     */
    public static BasketOrderFragment newInstance() {
        Bundle args = new Bundle();
        BasketOrderFragment fragment = new BasketOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, and kept so later calls can tell whether the view exists yet.
        contentView = View.inflate(getContext(), R.layout.fragment_basket_order, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any host other than BasketCreateOrderActivity makes this cast throw ClassCastException.
        parentActivity = (BasketCreateOrderActivity) getActivity();

        customerText = view.findViewById(R.id.fragment_basket_order_customer_text);
        deliveryText = view.findViewById(R.id.fragment_basket_order_delivery_text);
        paymentRadioGroup = view.findViewById(R.id.fragment_basket_order_payment_radio_group);
        promoCodeEdit = view.findViewById(R.id.fragment_basket_order_promo_code_edit);
        promoCodeErrorText = view.findViewById(R.id.fragment_basket_order_promo_code_error_text);
        promoCodeListLayout = view.findViewById(R.id.fragment_basket_order_promo_code_list_layout);
        bonusLayout = view.findViewById(R.id.fragment_basket_order_bonus_layout);
        bonusTitleText = view.findViewById(R.id.fragment_basket_order_bonus_title);
        bonusEdit = view.findViewById(R.id.fragment_basket_order_bonus_edit);
        bonusErrorText = view.findViewById(R.id.fragment_basket_order_bonus_error_text);
        commentEdit = view.findViewById(R.id.fragment_basket_order_comment_edit);

        TextStyler.setMediumFont(view.findViewById(R.id.fragment_basket_order_customer_title));
        TextStyler.setMediumFont(view.findViewById(R.id.fragment_basket_order_delivery_title));
        TextStyler.setMediumFont(view.findViewById(R.id.fragment_basket_order_payment_title));
        TextStyler.setMediumFont(view.findViewById(R.id.fragment_basket_order_promo_code_title));

        // The keyboard is hidden before the request, and the trimmed text is sent;
        // sendAddPromoCode drops empty input, so a blank field does nothing.
        view.findViewById(R.id.fragment_basket_order_promo_code_button).setOnClickListener(v -> {
            CommonUtils.hideKeyboard(promoCodeEdit);
            sendAddPromoCode(promoCodeEdit.getText().toString().trim());
        });
        view.findViewById(R.id.fragment_basket_order_bonus_button).setOnClickListener(v -> {
            CommonUtils.hideKeyboard(bonusEdit);
            // The trimmed text becomes a count through CommonUtils.parseIntSafe and is sent as is,
            // with no local comparison against the available bonuses; the server's error comes
            // back in bonusErrorText.
            sendBonusesToWriteOff(CommonUtils.parseIntSafe(bonusEdit.getText().toString().trim()));
        });
        // Restores the comment kept in the activity, which sendCommentAndCreateOrder stores there,
        // so text typed before the view was recreated reappears.
        if (CommonUtils.isNotEmpty(parentActivity.getCommentString())) {
            commentEdit.setText(parentActivity.getCommentString());
        }

        // These three calls only draw from activity state; payment methods and the basket result
        // are fetched in onShowFragmentInAdapter.
        initCustomer();
        initDeliveryText();
        refreshBottomAndPromoCodeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the payment page of a card order.
        if (CommonUtils.isNotEmpty(waitingPaymentId)) {
            checkPayment();
        }
    }

    /**
     * Called by the pager adapter each time the step is shown.
     */
    public void onShowFragmentInAdapter() {
        // The adapter may call this before the view is created; then there is nothing to refresh,
        // and the loads wait for the next show.
        if (contentView == null) {
            return;
        }
        CommonUtils.hideKeyboard(contentView);
        initCustomer();
        initDeliveryText();
        // Both loads run at once, each showing the progress view and hiding it on its own reply.
        loadPaymentMethods();
        loadResultBasket();
        Analytics.Companion.sendStep(parentActivity, getString(R.string.delivery), "checkout", Analytics.STEP_ORDER_INFO);
    }

    /**
     * Shows the recipient entered on the contacts step.
     */
    public void initCustomer() {
        // Null until onViewCreated, because the activity may call this earlier.
        if (customerText == null) {
            return;
        }
        User user = parentActivity.getDeliveryUser();
        if (user == null) {
            customerText.setText("");
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, user.getClientName());
        // The phone is kept as a number, with 0 meaning none; when set it is shown with a leading
        // "+".
        if (user.getPhone() != 0) {
            appendLine(text, "+" + user.getPhone());
        }
        appendLine(text, user.getEmail());
        customerText.setText(text.toString());
    }

    private void initDeliveryText() {
        if (deliveryText == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Courier and express share this branch, and the ternary picks the express label when that
        // flag is set. The last branch covers both delivery to a shop and plain pickup. The city
        // line is added after every branch.
        if (parentActivity.isDeliveryByCourier() || parentActivity.isDeliveryByExpressDelivery()) {
            appendLine(text, getString(parentActivity.isDeliveryByExpressDelivery()
                    ? R.string.basket_order_express_delivery : R.string.delivery_courier));
            appendLine(text, parentActivity.getAddressValue());
        } else if (parentActivity.isDeliveryByPvz()) {
            appendLine(text, getString(R.string.pvz_point));
            if (parentActivity.getDeliveryPvzPoint() != null) {
                appendLine(text, parentActivity.getDeliveryPvzPoint().getName());
                appendLine(text, parentActivity.getDeliveryPvzPoint().getAddress());
            }
        } else {
            appendLine(text, getString(parentActivity.isDeliveryByPickupDelivery()
                    ? R.string.basket_order_delivery_to_shop : R.string.basket_order_pickup));
            if (parentActivity.getDeliveryStore() != null) {
                appendLine(text, parentActivity.getDeliveryStore().getName());
                appendLine(text, parentActivity.getDeliveryStore().getAddress());
            }
        }
        appendLine(text, parentActivity.getDeliveryCityName());
        deliveryText.setText(text.toString());
    }

    /**
     * Skips lines that CommonUtils.isNotEmpty rejects and puts a line break only between kept
     * lines, so there is no leading or trailing break; a name, no phone and an email give
     * "name\nemail".
     */
    private static void appendLine(StringBuilder text, String line) {
        if (!CommonUtils.isNotEmpty(line)) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }

    /**
     * Rebuilds the bottom panel (sums and the order button) in the activity's bottom area.
     */
    public void refreshBottomPanel() {
        if (contentView == null) {
            return;
        }
        // A new panel is inflated on each call, and the bottom area's old content is removed below
        // so panels never pile up.
        buttonLayout = (RelativeLayout) View.inflate(getContext(), R.layout.view_create_order_order_bottom_panel, null);
        RelativeLayout bottomLayout = parentActivity.getBottomLayout();
        // Without a bottom layout the panel is still built and wired but never shown.
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomLayout.addView(buttonLayout);
            bottomLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomLayout.requestLayout();
        }
        // Must come after the inflation above, since it fills the price layout of the new panel.
        initPriceLayout();
        Button createButton = buttonLayout.findViewById(R.id.fragment_basket_order_create_button);
        createButton.setOnClickListener(v -> {
            CommonUtils.hideKeyboard(createButton);
            sendCommentAndCreateOrder();
        });
    }

    private void initPriceLayout() {
        LinearLayout priceLayout = buttonLayout.findViewById(R.id.view_create_order_order_bottom_panel_price_layout);
        priceLayout.removeAllViews();
        addPriceRow(priceLayout, getString(R.string.basket_order_goods_sum), ProductUtils.formatPrice(parentActivity.getDefaultSum()));
        // Only courier, express and pickup-point orders get a delivery price row; store pickup
        // shows none.
        if (parentActivity.isDeliveryByCourier() || parentActivity.isDeliveryByExpressDelivery()
                || parentActivity.isDeliveryByPvz()) {
            addPriceRow(priceLayout, getString(R.string.delivery), ProductUtils.formatPrice(parentActivity.getDeliveryPrice()));
        }
        // Discount and bonus rows appear only for positive amounts, and are shown with a leading
        // "- ".
        if (parentActivity.getBasketDiscount() > 0) {
            addPriceRow(priceLayout, getString(R.string.discount_on_products),
                    "- " + ProductUtils.formatPrice(parentActivity.getBasketDiscount()));
        }
        if (parentActivity.getNumberOfBonusesToWriteOff() > 0) {
            addPriceRow(priceLayout, getString(R.string.basket_order_bonuses),
                    "- " + ProductUtils.formatPrice(parentActivity.getNumberOfBonusesToWriteOff()));
        }
        // The total comes from the activity, as last copied from the basket result, and is not
        // computed here.
        HorizontalTitleWithValueView totalView = addPriceRow(priceLayout, getString(R.string.sum_for_payment),
                ProductUtils.formatPrice(parentActivity.getTotalSum()));
        TextStyler.setBoldFont(totalView.getTitleText());
        TextStyler.setBoldFont(totalView.getValueText());
    }

    private HorizontalTitleWithValueView addPriceRow(LinearLayout priceLayout, String title, String value) {
        HorizontalTitleWithValueView row = new HorizontalTitleWithValueView(parentActivity, title, value);
        row.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.transparent));
        // Every row but the first gets a top margin of 10 to space it from the one above.
        if (priceLayout.getChildCount() > 0) {
            row.setTopMargin(10);
        }
        priceLayout.addView(row);
        return row;
    }

    /**
     * Shows the applied promo codes (each with a remove button), the bonus write-off block for a
     * confirmed card with bonuses, and the sums.
     */
    public void refreshBottomAndPromoCodeViews() {
        if (contentView == null) {
            return;
        }
        // The list is rebuilt from scratch on each refresh; null or empty codes from the server
        // are skipped.
        promoCodeListLayout.removeAllViews();
        List<String> promoCodeList = parentActivity.getPromoCodeList();
        if (promoCodeList != null) {
            for (String promoCode : promoCodeList) {
                if (!CommonUtils.isNotEmpty(promoCode)) {
                    continue;
                }
                View row = View.inflate(getContext(), R.layout.view_item_basket_order_promo_code, null);
                ((TextView) row.findViewById(R.id.view_item_basket_order_promo_code_text)).setText(promoCode);
                // Each remove button captures its own code, so it deletes exactly the code on its
                // row.
                row.findViewById(R.id.view_item_basket_order_promo_code_delete).setOnClickListener(v -> sendDeletePromoCode(promoCode));
                promoCodeListLayout.addView(row);
            }
        }

        int availableBonuses = (int) parentActivity.getAvailableBonusesToWriteOff();
        // The bonus block shows only when the card is confirmed and the int value is at least 1;
        // otherwise it is hidden.
        if (parentActivity.isBonusCardConfirmed() && availableBonuses > 0) {
            bonusLayout.setVisibility(View.VISIBLE);
            bonusTitleText.setText(getString(R.string.basket_order_bonuses_available, availableBonuses));
        } else {
            bonusLayout.setVisibility(View.GONE);
        }
        // The panel is rebuilt on every refresh, since sums may have changed after any basket
        // change.
        refreshBottomPanel();
    }

    private void loadPaymentMethods() {
        // The retry reruns the whole load through the method reference.
        BaseSubscriber<DataWithErrorResponse<List<Payment>>> subscriber = new DialogSubscriber<List<Payment>>(this::loadPaymentMethods) {
            @Override
            public void onGetData(DataWithErrorResponse<List<Payment>> response) {
                hideProgressLoadingView();
                // A reply without data leaves the previous list and radio buttons as they were.
                if (response == null || response.getData() == null) {
                    return;
                }
                parentActivity.setPaymentList(response.getData());
                initPaymentViews();
            }
        };
        showProgressLoadingView();
        App.getAppState().getFilterService().getPaymentMethods(subscriber);
    }

    /**
     * One radio button per available method. The current method stays checked if it is still
     * available; otherwise the first available one is chosen and sent.
     */
    private void initPaymentViews() {
        // Buttons are rebuilt on every load. Generated ids let the RadioGroup keep a single check,
        // and the tag lets restorePaymentCheck find a button by its type.
        paymentRadioGroup.removeAllViews();
        String firstAvailable = null;
        boolean isCurrentAvailable = false;
        for (Payment payment : parentActivity.getPaymentList()) {
            // Null entries, unavailable methods and methods with an empty type get no button.
            if (payment == null || !payment.isAvailable() || !CommonUtils.isNotEmpty(payment.getPaymentType())) {
                continue;
            }
            RadioButton button = new RadioButton(parentActivity);
            button.setId(View.generateViewId());
            final String buttonPaymentType = payment.getPaymentType();
            button.setTag(buttonPaymentType);
            button.setOnClickListener(v -> sendPaymentType(buttonPaymentType));
            // Only the cash type gets the cash label; any other type is labelled as card.
            button.setText(PaymentType.cash.name().equals(payment.getPaymentType())
                    ? R.string.basket_order_payment_cash : R.string.basket_order_payment_card);
            paymentRadioGroup.addView(button);
            if (firstAvailable == null) {
                firstAvailable = payment.getPaymentType();
            }
            // The current type is checked again when it is still offered.
            if (payment.getPaymentType().equals(paymentType)) {
                isCurrentAvailable = true;
                button.setChecked(true);
            }
        }
        // The first child holds firstAvailable, since both come from the first payment that passed
        // the filter. If nothing was available, the group stays empty and paymentType is not
        // changed.
        if (!isCurrentAvailable && firstAvailable != null) {
            ((RadioButton) paymentRadioGroup.getChildAt(0)).setChecked(true);
            sendPaymentType(firstAvailable);
        }
    }

    private void sendPaymentType(String newPaymentType) {
        // A retry sends the same type again.
        BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new DialogSubscriber<StatusResponse>(() -> sendPaymentType(newPaymentType)) {
            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                hideProgressLoadingView();
                // On a failed or null reply, the check goes back to the last accepted type before
                // the error dialog shows.
                if (response == null || response.getErrorCode() != 0) {
                    restorePaymentCheck();
                    showErrorMessage(response);
                    return;
                }
                // Only a successful reply makes the new type current.
                paymentType = newPaymentType;
            }
        };
        showProgressLoadingView();
        App.getAppState().getFilterService().setPaymentType(newPaymentType, subscriber);
    }

    private void restorePaymentCheck() {
        // When no button carries the last accepted type (for example, the initial card type is not
        // offered), no button stays checked.
        View current = paymentRadioGroup.findViewWithTag(paymentType);
        if (current instanceof RadioButton) {
            ((RadioButton) current).setChecked(true);
        } else {
            paymentRadioGroup.clearCheck();
        }
    }

    /**
     * A reply for a request that changes the basket: on success the basket result is reloaded, on
     * an error its message goes to errorText.
     */
    private BaseSubscriber<DataWithErrorResponse<StatusResponse>> initBasketChangeSubscriber(final TextView errorText,
                                                                                        final RepeatableRequest repeater) {
        return new DialogSubscriber<StatusResponse>(repeater) {
            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                // A null reply goes through onGetError, which shows the server error dialog with a
                // retry.
                if (response == null) {
                    onGetError(new Exception());
                    return;
                }
                // Server errors show beside the field instead of in a dialog. On success the
                // progress view stays up, because loadResultBasket shows it again and hides it on
                // its own reply.
                if (response.getErrorCode() != 0) {
                    hideProgressLoadingView();
                    errorText.setText(CommonUtils.isNotEmpty(response.getErrorMessage())
                            ? response.getErrorMessage() : getString(R.string.basket_order_error));
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
                // A success hides any earlier error for that field.
                errorText.setVisibility(View.GONE);
                loadResultBasket();
            }
        };
    }

    /**
     * A reply to a request of this step: a failure hides the progress and shows the server or
     * connection error dialog, whose retry runs the request again.
     */
    private abstract class DialogSubscriber<D> extends BaseSubscriber<DataWithErrorResponse<D>> {
        /**
         * The request to run again when the user picks retry in an error dialog.
         */
        private final RepeatableRequest request;

        DialogSubscriber(RepeatableRequest request) {
            this.request = request;
        }

        @Override
        public void onGetError(Throwable e) {
            hideProgressLoadingView();
            // The subscriber itself goes to the dialog as the repeatable, and repeatRequest below
            // passes that on to the stored request.
            DialogUtils.showServerErrorDialog(parentActivity, this);
        }

        @Override
        public void onInternetError(Throwable e) {
            hideProgressLoadingView();
            DialogUtils.showInternetErrorDialog(parentActivity, this);
        }

        @Override
        public void repeatRequest() {
            request.repeatRequest();
        }
    }

    /**
     * The field is cleared right after sending, before the reply; a retry reuses the captured
     * code, not the field.
     */
    private void sendAddPromoCode(final String promoCode) {
        if (!CommonUtils.isNotEmpty(promoCode)) {
            return;
        }
        showProgressLoadingView();
        App.getAppState().getCityService().addPromoCode(promoCode,
                initBasketChangeSubscriber(promoCodeErrorText, () -> sendAddPromoCode(promoCode)));
        promoCodeEdit.setText("");
    }

    private void sendDeletePromoCode(final String promoCode) {
        showProgressLoadingView();
        App.getAppState().getCityService().deletePromoCode(promoCode,
                initBasketChangeSubscriber(promoCodeErrorText, () -> sendDeletePromoCode(promoCode)));
    }

    /**
     * Both the count and the error field are captured, so a retry sends the same count and errors
     * land under the bonus field.
     */
    private void sendBonusesToWriteOff(final int bonusCount) {
        showProgressLoadingView();
        App.getAppState().getBasketService().setBonusToWriteOff(bonusCount,
                initBasketChangeSubscriber(bonusErrorText, () -> sendBonusesToWriteOff(bonusCount)));
    }

    /**
     * Copies the sums, promo codes and bonus state of the basket into the activity and redraws.
     */
    private void loadResultBasket() {
        BaseSubscriber<DataWithErrorResponse<BasketResultData>> subscriber = new DialogSubscriber<BasketResultData>(this::loadResultBasket) {
            @Override
            public void onGetData(DataWithErrorResponse<BasketResultData> response) {
                hideProgressLoadingView();
                // The reply can arrive after the fragment has left its activity; then nothing is
                // copied or redrawn.
                if (response == null || response.getData() == null || getActivity() == null) {
                    return;
                }
                BasketResultData data = response.getData();
                // All values are copied into the activity first, because the redraw below reads
                // only the activity.
                parentActivity.setDefaultSum(data.getBasketDefaultSum());
                parentActivity.setFinalSum(data.getBasketFinalSum());
                parentActivity.setTotalSum(data.getBasketTotal());
                parentActivity.setBasketDiscount(data.getBasketDiscount());
                parentActivity.setDeliveryPrice(data.getDeliveryPrice());
                parentActivity.setPromoCodeList(data.getPromoCodeList());
                parentActivity.setBonusCardNumber(data.getBonusCard());
                parentActivity.setBonusCardConfirmed(data.isBonusCardConfirmed());
                parentActivity.setAvailableBonusesToWriteOff(data.getAvailableBonusesToWriteOff());
                parentActivity.setNumberOfBonusesToWriteOff(data.getNumberOfBonusesToWriteOff());
                refreshBottomAndPromoCodeViews();
            }
        };
        showProgressLoadingView();
        App.getAppState().getFilterService().getBasketResult(subscriber);
    }

    /**
     * The comment is stored in the basket first (when one was typed), then the order is created.
     */
    private void sendCommentAndCreateOrder() {
        // The comment goes into the activity even when empty, and only a non-empty one is sent to
        // the server before the order.
        final String comment = commentEdit.getText().toString().trim();
        parentActivity.setCommentString(comment);
        if (!CommonUtils.isNotEmpty(comment)) {
            sendCreateOrder();
            return;
        }
        BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new DialogSubscriber<StatusResponse>(this::sendCommentAndCreateOrder) {
            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                // The order is not created when storing the comment fails.
                if (response == null || response.getErrorCode() != 0) {
                    hideProgressLoadingView();
                    showErrorMessage(response);
                    return;
                }
                // The progress view is left up between the two requests, and sendCreateOrder shows
                // it again.
                sendCreateOrder();
            }
        };
        showProgressLoadingView();
        App.getAppState().getFilterService().setComment(comment, subscriber);
    }

    private void sendCreateOrder() {
        // A retry repeats only the order creation, not the comment request.
        BaseSubscriber<DataWithErrorResponse<CreateOrderResponse>> subscriber = new DialogSubscriber<CreateOrderResponse>(this::sendCreateOrder) {
            @Override
            public void onGetData(DataWithErrorResponse<CreateOrderResponse> response) {
                hideProgressLoadingView();
                if (response == null || response.getErrorCode() != 0 || response.getData() == null) {
                    showErrorMessage(response);
                    return;
                }
                onOrderCreated(response.getData());
            }
        };
        showProgressLoadingView();
        // The order uses the last server-accepted payment type, not whatever radio button is
        // checked at the moment.
        App.getAppState().getFilterService().createMobilePaymentOrder("", paymentType, subscriber);
    }

    /**
     * Goods the server could not order stay in the basket, so the basket count becomes their
     * number. A card order that is not paid yet opens its payment page; any other order ends the
     * checkout with a message.
     */
    private void onOrderCreated(CreateOrderResponse order) {
        createdOrderId = order.getOrderId();
        // A null list counts as 0; with two unordered offers, the basket count becomes 2.
        int unorderedCount = order.getUnorderedOffers() == null ? 0 : order.getUnorderedOffers().size();
        App.getAppState().getAppSettings().setProductCountInBasket(unorderedCount);
        AppCache.markAfterFirstOrder();
        List<String> promoCodeList = parentActivity.getPromoCodeList();
        // Analytics gets only the first promo code, or null when there is none; a null offer list
        // becomes an empty one, and the delivery type is sent as text.
        Analytics.Companion.sendCreateOrderEvents(parentActivity, getDeliveryTypeName(), order.getOrderId(),
                parentActivity.getOfferAvailableList() == null ? new ArrayList<>() : parentActivity.getOfferAvailableList(),
                parentActivity.getTotalSum(),
                promoCodeList == null || promoCodeList.isEmpty() ? null : promoCodeList.get(0),
                paymentType, parentActivity.getDeliveryType() + "");

        // The payment page opens only for an unpaid order whose payment id and page are both
        // non-empty; any other reply, including a card order without a page, goes straight to the
        // done dialog.
        if (!order.isPaid() && CommonUtils.isNotEmpty(order.getPaymentIdString())
                && CommonUtils.isNotEmpty(order.getPaymentPage())) {
            Analytics.Companion.sendPaymentEvents(parentActivity, order.getOrderId(), paymentType);
            openPaymentPage(order.getPaymentIdString(), order.getPaymentPage());
            return;
        }
        showOrderDoneDialog(getString(R.string.basket_order_created, order.getOrderId()));
    }

    private String getDeliveryTypeName() {
        if (parentActivity.isDeliveryByCourier()) {
            return getString(R.string.delivery_courier);
        } else if (parentActivity.isDeliveryByExpressDelivery()) {
            return getString(R.string.basket_order_express_delivery);
        } else if (parentActivity.isDeliveryByPvz()) {
            return getString(R.string.pvz_point);
        } else if (parentActivity.isDeliveryByPickupDelivery()) {
            return getString(R.string.basket_order_delivery_to_shop);
        }
        return getString(R.string.basket_order_pickup);
    }

    private void openPaymentPage(String paymentId, String paymentPage) {
        // Set before leaving, so onResume checks the payment on return; when no app can open the
        // page, the check runs at once.
        waitingPaymentId = paymentId;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentPage)));
        } catch (ActivityNotFoundException e) {
            checkPayment();
        }
    }

    /**
     * Registers the payment of the basket again (the unpaid payment of the created order) and
     * opens its page.
     */
    private void sendRegisterPayment() {
        // Asks for the payment again with the basket token and the current type. A paid reply
        // shows the paid dialog, an unpaid one with a page reopens it, and an unpaid one without a
        // page only hides the progress.
        BaseSubscriber<DataWithErrorResponse<PaymentStatusResponse>> subscriber = new DialogSubscriber<PaymentStatusResponse>(this::sendRegisterPayment) {
            @Override
            public void onGetData(DataWithErrorResponse<PaymentStatusResponse> response) {
                hideProgressLoadingView();
                if (response == null || response.getErrorCode() != 0 || response.getData() == null) {
                    showErrorMessage(response);
                    return;
                }
                PaymentStatusResponse payment = response.getData();
                if (payment.isPaid()) {
                    showOrderDoneDialog(getString(R.string.basket_order_paid, createdOrderId));
                } else if (CommonUtils.isNotEmpty(payment.getPaymentPageString())) {
                    openPaymentPage(payment.getPaymentIdString(), payment.getPaymentPageString());
                }
            }
        };
        showProgressLoadingView();
        App.getAppState().getFilterService().getMobilePaymentStatus(App.getAppState().getAppSettings().getBasketToken(),
                "", paymentType, subscriber);
    }

    private void checkPayment() {
        // The id is cleared before the request so a later resume does not check again, and the
        // retry puts it back before calling again.
        String paymentId = waitingPaymentId;
        waitingPaymentId = null;
        BaseSubscriber<DataWithErrorResponse<PaymentStatusResponse>> subscriber = new DialogSubscriber<PaymentStatusResponse>(() -> {
            waitingPaymentId = paymentId;
            checkPayment();
        }) {
            @Override
            public void onGetData(DataWithErrorResponse<PaymentStatusResponse> response) {
                hideProgressLoadingView();
                // Anything but a reply whose data says paid, including a null reply or missing
                // data, leads to the not-paid dialog.
                if (response != null && response.getData() != null && response.getData().isPaid()) {
                    showOrderDoneDialog(getString(R.string.basket_order_paid, createdOrderId));
                    return;
                }
                showNotPaidDialog();
            }
        };
        showProgressLoadingView();
        App.getAppState().getFilterService().getPaymentStatus(paymentId, subscriber);
    }

    private void showNotPaidDialog() {
        // The dialog cannot be dismissed: the user must either pay again through
        // sendRegisterPayment or close, which finishes the checkout activity.
        new AlertDialog.Builder(parentActivity, R.style.AppCompatAlertDialogStyle)
                .setMessage(getString(R.string.basket_order_not_paid, createdOrderId))
                .setCancelable(false)
                .setPositiveButton(R.string.basket_order_pay, (dialog, which) -> sendRegisterPayment())
                .setNegativeButton(R.string.close, (dialog, which) -> parentActivity.finish())
                .show();
    }

    private void showOrderDoneDialog(String message) {
        // Confirming the dialog finishes the checkout activity.
        DialogUtils.showConfirmGoOnDialog(parentActivity, message, (dialog, which) -> parentActivity.finish());
    }

    /**
     * Falls back to the generic order error text when the reply is null or has no message; the
     * dialog has no action of its own.
     */
    private void showErrorMessage(DataWithErrorResponse<?> response) {
        String message = response != null && CommonUtils.isNotEmpty(response.getErrorMessage())
                ? response.getErrorMessage() : getString(R.string.basket_order_error);
        DialogUtils.showConfirmGoOnDialog(parentActivity, message, null);
    }
}
