/*
 * Collects the buyer's name, email and phone on one checkout step hosted by
 * BasketCreateOrderActivity, and lets the buyer attach, replace or remove a bonus card. When the
 * page is shown, onShowFragmentInAdapter fills the fields from the activity's stored user, or
 * fetches the user when none is stored. It also asks the server to delete the first promo code the
 * activity holds. The bottom panel's next button validates email and phone, stores a User on the
 * activity and posts the client info with a chosen payment type; on success the activity moves to
 * page index 3. Bonus-card number and confirmed flag live on the activity, so card requests write
 * them there and then redraw the selector.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.BasketCreateOrderActivity;
import ru.norrilia.app.korablikandroid.adapter.DiscountCardAdapter;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.BasketResultData;
import ru.norrilia.app.korablikandroid.data.DiscountCard;
import ru.norrilia.app.korablikandroid.data.Payment;
import ru.norrilia.app.korablikandroid.data.PaymentType;
import ru.norrilia.app.korablikandroid.data.User;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DiscountCardListInfoResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;
import ru.norrilia.app.korablikandroid.favourite.NeedLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserResponseCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.util.AuthChecker;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.PhoneMask;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.SelectorTextView;
import ru.norrilia.app.korablikandroid.view.TextInputView;

/**
 * Views are looked up in onViewCreated, so the view fields below are null until then.
 * parentActivity is the hosting activity, cast once, and holds the user, bonus-card, promo-code,
 * payment and offer state this fragment reads and writes.
 */
public class BasketContactFragment extends AbstractFragment {

    /**
     * Root returned by onCreateView; later lookups and listeners use it instead of the view
     * argument, and initPhonePlaceholder scrolls it only when it is a NestedScrollView.
     */
    private View contentView;
    private Button nameNextButton;
    private Button emailNextButton;
    private TextInputView nameInput;
    private TextInputView emailInput;
    private TextInputView phoneInput;

    /**
     * Lives in the bottom panel rather than in contentView, so it stays null until initBottomPanel
     * runs; refreshNextButton checks for that.
     */
    private Button nextButton;
    private TextView contactTitleText;
    /**
     * Inflated once by initBottomPanel; refreshBottomPanel treats null as "not built yet" and
     * otherwise re-attaches this same panel with its listeners intact.
     */
    private RelativeLayout buttonLayout;
    private BasketCreateOrderActivity parentActivity;

    private TextView bonusCardTitleText;
    private ImageView bonusCardHelpIcon;
    private SelectorTextView bonusCardSelectorView;

    /**
     * Last card list received from the server, replaced on each successful fetch. When the user is
     * not logged in, no fetch happens and whatever list was kept before (or none) is shown.
     */
    private List<DiscountCard> discountCardList;

    /**
     * These three are replaced each time createAnotherBonusCardDialog builds a dialog, so
     * setErrorModeDialog and hideEditBonusCardDialog act on the most recent one.
     */
    private AlertDialog editBonusCardDialog;
    private EditText bonusCardDialogEditText;
    private TextView bonusCardDialogErrorText;

    /**
     * The Bundle is empty; no arguments are read back anywhere in this class.
     */
    public static BasketContactFragment newInstance() {
        Bundle args = new Bundle();
        BasketContactFragment fragment = new BasketContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view and kept in contentView so the lookups in onViewCreated
        // can use it.
        contentView = View.inflate(getContext(), R.layout.fragment_basket_contact, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException under any other activity; every later call to
        // parentActivity depends on it.
        parentActivity = (BasketCreateOrderActivity) getActivity();

        contactTitleText = (TextView) contentView.findViewById(R.id.fragment_basket_contact_title);

        nameInput = (TextInputView) contentView.findViewById(R.id.fragment_basket_contact_name_input);
        nameNextButton = (Button) contentView.findViewById(R.id.fragment_basket_contact_name_next_button);
        emailInput = (TextInputView) contentView.findViewById(R.id.fragment_basket_contact_email_input);
        emailNextButton = (Button) contentView.findViewById(R.id.fragment_basket_contact_email_next_button);
        phoneInput = (TextInputView) contentView.findViewById(R.id.fragment_basket_contact_phone_input);

        bonusCardTitleText = (TextView) contentView.findViewById(R.id.fragment_basket_bonus_card_title);
        bonusCardHelpIcon = (ImageView) contentView.findViewById(R.id.fragment_basket_contact_bonus_card_help_icon);
        bonusCardSelectorView = (SelectorTextView) contentView.findViewById(R.id.fragment_basket_contact_bonus_card_selector);

        TextStyler.setMediumFont(contactTitleText);
        TextStyler.setMediumFont(bonusCardTitleText);

        // Runs after all lookups because the next-button chains refer to emailInput and
        // phoneInput, which must already be found.
        initNameViews();
        initEmailViews();
        initPhoneViews();
        initBonusCardViews();

        // Sent each time the view is created, so recreating the view reports the contacts step
        // again.
        Analytics.Companion.sendStep(parentActivity, getString(R.string.delivery), "checkout", Analytics.STEP_CONTACTS);
    }

    /**
     * возвращает true если данные корректны
     * */
    private boolean validate() {
        // Only email and phone are checked, and either one failing makes the result false; the
        // name only has to be non-empty, which the next button's enabled state already requires.
        boolean isCorrect = true;
        if(!emailInput.isValidEmail()) {
            isCorrect = false;
        }
        if(!phoneInput.isValidPhone()) {
            isCorrect = false;
        }
        return isCorrect;
    }

    /**
     * Builds a fresh panel on each call and replaces whatever the activity's bottom layout
     * currently shows.
     */
    public void initBottomPanel() {
        buttonLayout = (RelativeLayout) View.inflate(getContext(), R.layout.view_create_order_contact_bottom_panel, null);
        RelativeLayout bottomLayout = parentActivity.getBottomLayout();
        if(bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomLayout.addView(buttonLayout);
        }

        nextButton = (Button) buttonLayout.findViewById(R.id.fragment_basket_contact_next_button);

        // The bottom layout is set to 122 dp to fit this panel.
        CommonUtils.setViewHeightDp(parentActivity, 122, bottomLayout);

        // Invalid email or phone stops here with nothing sent; otherwise the user is stored on the
        // activity before the client info request starts.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(nextButton);
                if (validate()) {
                    saveDeliveryUserData();
                    sendUserParams();
                }
            }
        });
        // Sets the initial enabled state from the current field contents, since the text watchers
        // only fire on later edits.
        refreshNextButton();
    }

    /**
     * Clearing first also detaches buttonLayout if it is still attached to that layout, because
     * addView throws IllegalStateException for a view that already has a parent.
     */
    public void refreshBottomPanel() {
        if(buttonLayout == null) {
            initBottomPanel();
        } else {
            RelativeLayout bottomLayout = parentActivity.getBottomLayout();
            if(bottomLayout != null) {
                bottomLayout.removeAllViews();
                bottomLayout.addView(buttonLayout);
            }
        }
    }

    /**
     * The phone field gets no next button; its focus listener is the scrolling one from
     * initPhonePlaceholder instead.
     */
    private void initPhoneViews() {
        initPhonePlaceholder();

        phoneInput.setPhoneType();
        initValidationEdit(phoneInput);
    }

    private void initEmailViews() {
        emailInput.setEmailType();
        initValidationEdit(emailInput);
        // While email has focus its next button shows, and pressing it moves focus to the phone
        // field.
        initNextButton(emailInput, emailNextButton, phoneInput);
    }

    private void initNameViews() {
        nameInput.setSingleLine();
        nameInput.setOnlyLettersType();
        initValidationEdit(nameInput);
        // Chains name to email the same way email is chained to phone.
        initNextButton(nameInput, nameNextButton, emailInput);
    }

    /**
     * setOnFocusChangeListener holds a single listener, so this replaces any earlier focus
     * listener on that EditText. The button is visible only while the input is focused.
     */
    private void initNextButton(TextInputView inputView, final Button nextButton, final TextInputView nextInputView) {
        inputView.getContentEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.GONE);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextInputView.requestFocus();
            }
        });
    }

    /**
     * On focus, or on a tap, the root is scrolled smoothly to y = 1500 after a 500 ms delay, and
     * only when the root is a NestedScrollView.
     */
    private void initPhonePlaceholder() {
        phoneInput.getContentEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean b) {
                if(b) {
                    if(contentView instanceof NestedScrollView) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((NestedScrollView) contentView).smoothScrollTo(0, 1500);
                            }
                        }, 500);
                    }
                }
            }
        });
        // Tapping a field that already has focus fires no focus change, so the click listener
        // repeats the scroll for that case.
        phoneInput.getContentEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(contentView instanceof NestedScrollView) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((NestedScrollView) contentView).smoothScrollTo(0, 1500);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * The two empty callbacks are required by TextWatcher; only afterTextChanged acts.
     */
    private void initValidationEdit(final TextInputView inputView) {
        inputView.getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the shown error and recomputes whether the next button is
                // enabled.
                inputView.setError("");
                refreshNextButton();
            }
        });
    }

    /**
     * Does nothing when any field is empty, leaving the activity's previous user in place. The
     * name is stored as typed; the email is stored with spaces removed.
     */
    private void saveDeliveryUserData() {
        if (!isAllFieldsNotEmpty())
            return;

        User user = new User();
        user.setClientName(nameInput.getContentEditText().getText().toString());
        user.setEmail(CommonUtils.removeSpaces(emailInput.getContentEditText().getText().toString()));
        // Only the digits are kept, so "+7 912-345-67-89" becomes 79123456789.
        user.setPhone(phoneInput.getPhoneValue());
        parentActivity.setUser(user);
    }

    /**
     * Confirms the card only when the activity has a card number other than 0, that card is not
     * yet confirmed and the user is authorized. Errors and network failures are ignored, with no
     * dialog and nothing done on repeat.
     */
    public void sendConfirmCardResponse() {
        if(parentActivity.getBonusCardNumber() == 0)
            return;

        if(parentActivity.isBonusCardConfirmed())
            return;

        if(!AuthChecker.isAuthorized())
            return;

        BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {

            @Override
            public void onGetError(Throwable e) {
            }

            @Override
            public void onInternetError(Throwable e) {
            }

            @Override
            public void repeatRequest() {
            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                if (response == null) {
                    return;
                }
                if (response.getErrorCode() != 0) {
                    return;
                }

                // On success the basket result is fetched again so the activity picks up the
                // server's card and bonus values.
                sentGetResultBasket();
            }
        };

        App.getAppState().getBasketService().confirmBonusCard(subscriber);
    }

    /**
     * Copies the card number, the confirmed flag and the bonuses available to write off from the
     * basket result onto the activity. It does not redraw the selector; failures are ignored.
     */
    private void sentGetResultBasket() {
        BaseSubscriber<DataWithErrorResponse<BasketResultData>> subscriber = new BaseSubscriber<DataWithErrorResponse<BasketResultData>>() {

            @Override
            public void onGetError(Throwable e) {
            }

            @Override
            public void onInternetError(Throwable e) {
            }

            @Override
            public void repeatRequest() {
            }

            @Override
            public void onGetData(DataWithErrorResponse<BasketResultData> response) {
                if (response == null || response.getData() == null) {
                    return;
                }

                parentActivity.setBonusCardNumber(response.getData().getBonusCard());
                parentActivity.setBonusCardConfirmed(response.getData().isBonusCardConfirmed());
                parentActivity.setAvailableBonusesToWriteOff(response.getData().getAvailableBonusesToWriteOff());
            }
        };
        App.getAppState().getFilterService().getBasketResult(subscriber);
    }

    /**
     * The email is checked after removing spaces, so "   " counts as empty. Name and phone are not
     * trimmed, so a lone space counts as filled.
     */
    private boolean isAllFieldsNotEmpty() {
        return !nameInput.getContentEditText().getText().toString().isEmpty() &&
                !CommonUtils.removeSpaces(emailInput.getContentEditText().getText().toString()).isEmpty() &&
                !phoneInput.getContentEditText().getText().toString().isEmpty();
    }

    /**
     * No-op until initBottomPanel has created the button.
     */
    private void refreshNextButton() {
        if (nextButton == null)
            return;

        nextButton.setEnabled(isAllFieldsNotEmpty());
    }

    /**
     * The keyboard is hidden and the window set to resize for it each time the page is shown.
     */
    public void onShowFragmentInAdapter() {
        CommonUtils.hideKeyboard(contentView);
        parentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // если данные пользователя уже есть
        if (parentActivity.getDeliveryUser() != null) {
            // A user already stored on the activity takes precedence, so the network fetch runs
            // only when none is stored.
            initViewByUserData(parentActivity.getDeliveryUser());
        } else {
            loadUserData();
        }

        // получаем текущий промокод
        List<String> promoCodeList = parentActivity.getPromoCodeList();
        // Only the first entry is considered, and only a non-empty one, so at most one promo code
        // is deleted per showing.
        if(promoCodeList != null && promoCodeList.size() != 0) {
            if(CommonUtils.isNotEmpty(promoCodeList.get(0))) {
                sendDeletePromoCode(promoCodeList.get(0));
            }
        }
    }

    /**
     * With a user id of 0 nothing is fetched and the fields keep their current text.
     */
    private void loadUserData() {
        if (App.getAppState().getAppSettings().getUserId() == 0)
            return;

        // The retry dialogs call this, which reruns the whole load and builds fresh callbacks.
        final RepeatableRequest onRepeatRequest = new RepeatableRequest() {
            @Override
            public void repeatRequest() {
                loadUserData();
            }
        };
        final NeedLoginCallback needLoginCallback = new NeedLoginCallback() {
            @Override
            public void onNeedLoginByActivity() {
                parentActivity.goToLoginActivity();
            }
        };
        final UserResponseCallback userResponseCallback = new UserResponseCallback() {
            @Override
            public void onUserDataLoaded(UserResponse response) {
                initViewByUserData(response.getUser());
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorEnum, int errorCode, String errorMessage) {
                // Only internetError, serverError and dataError show a dialog, each offering a
                // retry; any other value does nothing.
                switch (errorEnum) {
                    case internetError:
                        DialogUtils.showInternetErrorDialog(parentActivity, onRepeatRequest);
                        break;
                    case serverError:
                    case dataError:
                        DialogUtils.showServerErrorDialogWithCode(parentActivity, onRepeatRequest, errorCode);
                        break;
                }
            }
        };

        UserService userService = new UserService();
        userService.fetchUserWithLogin(userResponseCallback, needLoginCallback);
    }

    /**
     * Only non-empty values overwrite a field, so text already typed survives when the user record
     * lacks it. The phone long is written as its decimal text, e.g. 79123456789 becomes
     * "79123456789".
     */
    private void initViewByUserData(User user) {
        if (user == null) {
            return;
        }

        if (CommonUtils.isNotEmpty(user.getClientName())) {
            nameInput.setTextWithoutAnimation(user.getClientName());
        }
        if (CommonUtils.isNotEmpty(user.getEmail())) {
            emailInput.setTextWithoutAnimation(user.getEmail());
        }
        // A missing phone reads as 0 and leaves the field empty.
        if (user.getPhone() > 0) {
            phoneInput.setTextWithoutAnimation(user.getPhone() + "");
        }
    }

    /**
     * Every path in the subscriber hides the progress view, and repeatRequest is empty, so a
     * failed deletion is not retried from here.
     */
    private void sendDeletePromoCode(String promoCode) {
        LoginRetrySubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new LoginRetrySubscriber<DataWithErrorResponse<StatusResponse>>() {
            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                if (response == null || response.getData() == null) {
                    hideProgressLoadingView();
                    return;
                }
                if (response.getErrorCode() != 0) {
                    hideProgressLoadingView();
                    return;
                }

                // The activity's list is read again here rather than captured earlier, and the
                // same non-empty first entry is required before anything is removed.
                List<String> promoCodeList = parentActivity.getPromoCodeList();
                if(promoCodeList == null || promoCodeList.size() == 0 || !CommonUtils.isNotEmpty(promoCodeList.get(0))) {
                    hideProgressLoadingView();
                    return;
                }

                // Index 0 is removed, matching the entry onShowFragmentInAdapter passed in, and
                // the shortened list is stored back on the activity.
                promoCodeList.remove(0);
                parentActivity.setPromoCodeList(promoCodeList);
                hideProgressLoadingView();
            }

            @Override
            public void repeatRequest() {
            }
        };

        // Checked before the progress view is shown, so an empty code returns without leaving a
        // progress view visible.
        if (!CommonUtils.isNotEmpty(promoCode)) {
            return;
        }
        showProgressLoadingView();
        App.getAppState().getCityService().deletePromoCode(promoCode, subscriber);
    }

    private void initBonusCardViews() {
        // With the "bonus_program" remote-config flag false, the bonus-card title, help icon and
        // selector are hidden and no listeners are attached.
        boolean isBonusCardEnabled = App.getRemoteConfig().getBoolean("bonus_program");
        if(!isBonusCardEnabled) {
            bonusCardTitleText.setVisibility(View.GONE);
            bonusCardHelpIcon.setVisibility(View.GONE);
            bonusCardSelectorView.setVisibility(View.GONE);
            return;
        }

        bonusCardHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(
                        contentView.getContext(),
                        getString(R.string.bonus_card_for_accrual_bonuses),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
        bonusCardSelectorView.hideIconImage();
        bonusCardSelectorView.setTitleString(getString(R.string.number_card));
        // The delete icon removes the current card on the server; refreshBonusCardText shows this
        // icon only while a card number is set.
        bonusCardSelectorView.getDeleteIconImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRemoveBonusCard();
            }
        });
        // Tapping the selector loads the card list when possible and then shows a picker or the
        // manual entry dialog.
        bonusCardSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bonusCardSelectorView.requestFocusFromTouch();
                initBonusCardListAndShowDialog();
            }
        });
        // Initial selector text comes from the activity's card number.
        refreshBonusCardText();
    }

    private void sendRemoveBonusCard() {
        // Nothing is sent when the selector's value text is empty.
        if(!CommonUtils.isNotEmpty(bonusCardSelectorView.getValueText().getText().toString())) {
            return;
        }

        BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {

            @Override
            public void onGetError(Throwable e) {
                // An IllegalStateException returns at once, so the progress view is left as it is
                // and no dialog is shown.
                if(e instanceof IllegalStateException) {
                    return;
                }

                hideProgressLoadingView();
                // The retry dialog receives this subscriber, whose repeatRequest sends the removal
                // again.
                DialogUtils.showServerErrorDialog(parentActivity, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(parentActivity, this);
            }

            @Override
            public void repeatRequest() {
                sendRemoveBonusCard();
            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                hideProgressLoadingView();
                if (response == null) {
                    return;
                }
                if (response.getErrorCode() != 0) {
                    return;
                }

                // Success resets the activity's card number to 0, which the selector then shows as
                // the "select" text with the delete icon hidden.
                parentActivity.setBonusCardNumber(0);
                refreshBonusCardText();
            }
        };

        showProgressLoadingView();
        App.getAppState().getCityService().removeBonusCard(subscriber);
    }

    /**
     * Returns early before onViewCreated has looked up the selector, and when bonus cards are
     * disabled the selector is hidden anyway.
     */
    public void refreshBonusCardText() {
        if(bonusCardSelectorView == null) {
            return;
        }

        if(parentActivity.getBonusCardNumber() == 0) {
            bonusCardSelectorView.setValueString(parentActivity.getString(R.string.select));
            bonusCardSelectorView.getDeleteIconImage().setVisibility(View.GONE);
        } else {
            String cardNumberText = PhoneMask.formatCardNumber(parentActivity.getBonusCardNumber() + "");
            // If formatting yields empty text, the selector keeps whatever it showed before.
            if(CommonUtils.isNotEmpty(cardNumberText)) {
                bonusCardSelectorView.setValueString(cardNumberText);
                bonusCardSelectorView.getDeleteIconImage().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A logged-in user with a session token gets a fresh list before the dialog opens; otherwise
     * the dialog opens at once from the kept list. Fetch errors only hide the progress view, with
     * no dialog.
     */
    public void initBonusCardListAndShowDialog() {
        BaseSubscriber<DataWithErrorResponse<DiscountCardListInfoResponse>> getCardListSubscriber = new BaseSubscriber<DataWithErrorResponse<DiscountCardListInfoResponse>>() {

            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
            }

            @Override
            public void repeatRequest() {
                initBonusCardListAndShowDialog();
            }

            @Override
            public void onGetData(DataWithErrorResponse<DiscountCardListInfoResponse> response) {
                hideProgressLoadingView();
                // A missing response, data or list means no dialog opens at all.
                if (response == null || response.getData() == null || response.getData().getDiscountCardList() == null) {
                    return;
                }

                discountCardList = response.getData().getDiscountCardList();
                createBonusCardsDialog();
            }
        };

        int userId = App.getAppState().getAppSettings().getUserId();
        String sessionId = App.getAppState().getAppSettings().getUserToken();

        if(userId != 0 && CommonUtils.isNotEmpty(sessionId)) {
            showProgressLoadingView();
            App.getAppState().getBasketService().getDiscountCardList(userId, sessionId, getCardListSubscriber);
        } else {
            createBonusCardsDialog();
        }
    }

    /**
     * A null list becomes empty, and an empty list skips the picker and goes straight to manual
     * entry.
     */
    private void createBonusCardsDialog() {
        if(discountCardList == null) {
            discountCardList = new ArrayList<>();
        }

        if(discountCardList.size() == 0) {
            createAnotherBonusCardDialog();
            return;
        }

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                dialogInterface.dismiss();
                // position indexes discountCardList, the same list the adapter was built with, so
                // the tapped row and card match.
                DiscountCard discountCard = discountCardList.get(position);

                if(CommonUtils.isNotEmpty(discountCard.getCardNumber())) {
                    sendBonusCard(discountCard.getCardNumber());
                } else {
                    // An entry without a card number opens the manual entry dialog instead of
                    // sending anything.
                    createAnotherBonusCardDialog();
                }
            }
        };

        DiscountCardAdapter adapter = new DiscountCardAdapter(parentActivity, discountCardList);
        DialogUtils.showAdapterListDialog(parentActivity, getString(R.string.bonus_card), adapter, onClickListener);
    }

    /**
     * Builds a vertical layout with 20 dp side padding, an input limited to digits and spaces, and
     * a red error line below it. The mask is attached only when PhoneMask.cardMask is non-empty.
     */
    private void createAnotherBonusCardDialog(String cardNumberText) {
        LinearLayout linearLayout = new LinearLayout(contentView.getContext());
        int padding = CommonUtils.dpToPx(parentActivity, 20);
        linearLayout.setPadding(padding, 0, padding, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        bonusCardDialogEditText = new EditText(contentView.getContext());
        bonusCardDialogEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        bonusCardDialogEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        // 16 цифр и 3 пробела
        bonusCardDialogEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });
        bonusCardDialogEditText.setHint("XXXX XXXX XXXX XXXX");
        if(CommonUtils.isNotEmpty(PhoneMask.cardMask)) {
            PhoneMask.attachMask(bonusCardDialogEditText, PhoneMask.cardMask);
        }
        linearLayout.addView(bonusCardDialogEditText);

        bonusCardDialogErrorText = new TextView(contentView.getContext());
        bonusCardDialogErrorText.setTextColor(ContextCompat.getColor(contentView.getContext(), R.color.red_87));
        bonusCardDialogErrorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        linearLayout.addView(bonusCardDialogErrorText);

        editBonusCardDialog = DialogUtils.showLayoutDialogWithCancel(
                parentActivity,
                parentActivity.getString(R.string.bonus_card),
                linearLayout,
                null, null
        );

        // Button listeners are set in onShow because AlertDialog's buttons exist only once the
        // dialog is shown. Setting them here replaces the default click handling, and each handler
        // closes the dialog itself.
        editBonusCardDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = editBonusCardDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request; if the server answers with an
                        // error message, sendBonusCard opens a new dialog prefilled with the same
                        // text.
                        hideEditBonusCardDialog();
                        showProgressLoadingView();
                        sendBonusCard(bonusCardDialogEditText.getText().toString());
                    }
                });

                Button cancelButton = editBonusCardDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideEditBonusCardDialog();
                    }
                });
            }
        });
        editBonusCardDialog.show();

        // After show() the buttons exist; if the positive one is still null, the watcher and
        // prefill below are skipped.
        final Button positiveDialogButton = editBonusCardDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if(positiveDialogButton == null) {
            return;
        }
        bonusCardDialogEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabled only at full length: "1234 5678 9012 345" has 18 characters and disables
                // it, while "1234 5678 9012 3456" has 19 and enables it.
                positiveDialogButton.setEnabled(editable.length() >= 19);
            }
        });

        // The cursor is placed after the prefilled text so typing continues at the end.
        if(CommonUtils.isNotEmpty(cardNumberText)) {
            bonusCardDialogEditText.setText(cardNumberText);
            bonusCardDialogEditText.setSelection(cardNumberText.length());
        } else {
            bonusCardDialogEditText.setText("");
        }
        // Runs after the prefill, so the button starts disabled even when a restored number
        // already has 19 characters; any later edit recomputes it.
        positiveDialogButton.setEnabled(false);
    }

    private void createAnotherBonusCardDialog() {
        createAnotherBonusCardDialog("");
    }

    /**
     * The soft keyboard state is set to hidden on the dialog window before it is dismissed.
     */
    private void hideEditBonusCardDialog() {
        if(editBonusCardDialog != null) {
            if(editBonusCardDialog.getWindow() != null) {
                editBonusCardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            editBonusCardDialog.dismiss();
        }
    }

    private void sendBonusCard(final String cardNumberText) {
        // Without an offer list no card is sent, and the progress view shown by the dialog's
        // confirm button is hidden again.
        if(parentActivity.getOfferAvailableList() == null) {
            hideProgressLoadingView();
            return;
        }

        // Like the removal subscriber, an IllegalStateException returns without hiding progress,
        // and other errors hide progress and offer a retry that resends the same text.
        BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {

            @Override
            public void onGetError(Throwable e) {
                if(e instanceof IllegalStateException) {
                    return;
                }

                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(parentActivity, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(parentActivity, this);
            }

            @Override
            public void repeatRequest() {
                sendBonusCard(cardNumberText);
            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                hideProgressLoadingView();
                if (response == null) {
                    return;
                }
                // An error that has a message reopens the entry dialog with the typed text and
                // shows the message in red. An error without a message returns with nothing shown.
                if (response.getErrorCode() != 0) {
                    if(CommonUtils.isNotEmpty(response.getErrorMessage())) {
                        createAnotherBonusCardDialog(cardNumberText);
                        setErrorModeDialog(response.getErrorMessage());
                    }
                    return;
                }

                // The same text is parsed again so the activity stores the numeric card value, and
                // the selector is then redrawn from it.
                long cardNumber = CommonUtils.parseDigitsToLong(cardNumberText);
                parentActivity.setBonusCardNumber(cardNumber);
                refreshBonusCardText();
            }
        };

        showProgressLoadingView();
        // The card is sent as the decimal text of the parsed long, not as the spaced text from the
        // dialog.
        long cardNumber = CommonUtils.parseDigitsToLong(cardNumberText);
        App.getAppState().getCityService().setBonusCard(cardNumber + "", subscriber);
    }

    /**
     * Colors the input red and puts the server message under it in the most recently built dialog.
     */
    private void setErrorModeDialog(String errorMessage) {
        if(bonusCardDialogEditText != null) {
            bonusCardDialogEditText.setTextColor(ContextCompat.getColor(bonusCardDialogEditText.getContext(), R.color.red_87));
        }
        bonusCardDialogErrorText.setText(errorMessage);
    }

    /**
     * Sends the fields' raw text, so the email here keeps any spaces, unlike the copy
     * saveDeliveryUserData stores on the activity.
     */
    private void sendUserParams() {
        showProgressLoadingView();

        String name = nameInput.getContentEditText().getText().toString();
        String email = emailInput.getContentEditText().getText().toString();
        String phone = phoneInput.getContentEditText().getText().toString();
        // Card is the default. Any non-null payment whose type is cash and which is available
        // switches the type to cash, and nothing switches it back; e.g. [card, cash unavailable]
        // stays card, while [cash available, card] gives cash.
        String paymentType = PaymentType.card.name();
        List<Payment> paymentList = parentActivity.getPaymentList();
        if(paymentList != null) {
            for(Payment payment : paymentList) {
                if(payment == null) {
                    continue;
                }

                if(payment.getPaymentType().equals(PaymentType.cash.name()) && payment.isAvailable()) {
                    paymentType = PaymentType.cash.name();
                }
            }
        }

        App.getAppState().getFilterService().setClientInfo(name, email, phone, paymentType, initUserParamSubscriber());
    }

    /**
     * The retry dialogs get this subscriber, whose repeatRequest calls sendUserParams, which reads
     * the fields again and builds a new subscriber.
     */
    private BaseSubscriber<DataWithErrorResponse<StatusResponse>> initUserParamSubscriber() {
        return new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {

            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(parentActivity, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(parentActivity, this);
            }

            @Override
            public void repeatRequest() {
                sendUserParams();
            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                hideProgressLoadingView();
                if (response == null || response.getErrorCode() != 0) {
                    // A null response or an error code is treated as a server error, showing the
                    // retry dialog that calls sendUserParams again.
                    onGetError(new Exception());
                    return;
                }

                // The page change and the analytics event happen only when the server returns
                // error code 0.
                parentActivity.selectPage(3);
                Analytics.Companion.sendFirebaseEnteredContactsEvent(parentActivity);
            }
        };
    }
}
