/*
 * Drives the confirmation step of activating a card by phone: the user types a code that is sent
 * together with the card code, phone and client name taken from the launching intent's extras.
 * onActivityCreated reads those extras, wires the code field, the next button and the resend link,
 * and starts a countdown that keeps the resend link hidden until it ends. Each request shows the
 * progress view, and its subscriber hides it on data or on error, where server and internet error
 * dialogs offer a retry through repeatRequest. A successful activation opens a dialog whose button
 * finishes the activity, one error code puts a message under the field, and any other non-empty
 * server message opens a dialog.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.response.CardConfirmCodeResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;

public class ActivatingCardsConfirmCodeActivity extends AbstractTopActionBarActivity {

    /**
     * Extra keys read by initDataFromExtras; a missing key leaves the matching field null, and
     * that value is passed on to the service calls.
     */
    public static final String KEY_EXTRA_CLIENT_NAME = "key_extra_client_name";
    public static final String KEY_EXTRA_CARD_CODE = "key_extra_card_code";
    public static final String KEY_EXTRA_PHONE = "key_extra_phone";
    /**
     * Countdown length in seconds before the resend link reappears, and also the first value shown
     * in the resend text.
     */
    private static final int SECONDS_IN_TIMER = 181;
    private static final int SECOND = 1000;

    private EditText codeEdit;
    private TextView errorText;
    private Button nextButton;
    private TextView resentText;
    private TextView resentActionText;

    private String clientNameString;
    private String cardCode;
    private String phoneString;

    /**
     * Seconds shown in the resend text; initTimer resets it and each tick decrements it once.
     */
    int currentTimerValue;
    private CountDownTimer timer;

    @Override
    public int provideRootLayout() {
        return R.layout.activity_activating_cards_confirm;
    }

    @Override
    public void onActivityCreated() {
        // Extras are read first, so cardCode and phoneString are set before either click listener
        // can fire.
        initDataFromExtras(getIntent().getExtras());
        codeEdit = (EditText) findViewById(R.id.activity_activating_cards_confirm_code_edit);
        errorText = (TextView) findViewById(R.id.activity_activating_cards_confirm_error_text);
        // Each edit re-evaluates the next button and clears any earlier error message.
        addAllNotEmptyListener(codeEdit, errorText);

        nextButton = (Button) findViewById(R.id.activity_activating_cards_confirm_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is checked again on click, although the button stays disabled while the
                // field is empty.
                if (isAllFieldsNotEmpty()) {
                    sendActivateCardByPhone(cardCode, codeEdit.getText().toString(), phoneString);
                }

            }
        });

        resentText = (TextView) findViewById(R.id.activity_activating_cards_confirm_resent_info_text);
        // Shows the full countdown value before the first tick arrives.
        refreshResentText(SECONDS_IN_TIMER);
        resentActionText = (TextView) findViewById(R.id.activity_activating_cards_confirm_resent_action_text);
        TextStyler.setMediumFont(resentActionText);
        resentActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend swaps the link for the countdown text and restarts the timer, so the
                // next resend is possible only after that countdown finishes.
                sendGetConfirmCodeRequest(cardCode, phoneString);
                resentActionText.setVisibility(View.GONE);
                resentText.setVisibility(View.VISIBLE);
                initTimer();
            }
        });

        initTimer();
        // The field starts empty, so the next button stays disabled until some text is typed.
        refreshNextButton();
    }

    /**
     * Starts a fresh countdown of SECONDS_IN_TIMER * SECOND = 181000 ms ticking every second. A
     * resend click cancels the previous timer first, so only one decrements currentTimerValue.
     */
    private void initTimer() {
        currentTimerValue = SECONDS_IN_TIMER;
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(SECONDS_IN_TIMER * SECOND, SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The displayed value comes from this counter, not from millisUntilFinished, so it
                // depends on tick count.
                refreshResentText(--currentTimerValue);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the text gives way to the resend link.
                resentText.setVisibility(View.GONE);
                resentActionText.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.activating_card);
    }

    /**
     * A missing bundle or key leaves the field unchanged, which is null on a fresh activity.
     */
    private void initDataFromExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(KEY_EXTRA_CLIENT_NAME)) {
            clientNameString = bundle.getString(KEY_EXTRA_CLIENT_NAME);
        }

        if (bundle.containsKey(KEY_EXTRA_CARD_CODE)) {
            cardCode = bundle.getString(KEY_EXTRA_CARD_CODE);
        }

        if (bundle.containsKey(KEY_EXTRA_PHONE)) {
            phoneString = bundle.getString(KEY_EXTRA_PHONE);
        }
    }

    /**
     * The subscriber's repeatRequest resends the same captured arguments, so a retry from an error
     * dialog reuses the code typed at the first attempt, not the field's current text.
     */
    private void sendActivateCardByPhone(final String cardCode, final String cNumber, final String phone) {
        showProgressLoadingView();
        BaseSubscriber<DataWithErrorResponse<CardConfirmCodeResponse>> requestSubscriber = new BaseSubscriber<DataWithErrorResponse<CardConfirmCodeResponse>>() {
            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(ActivatingCardsConfirmCodeActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(ActivatingCardsConfirmCodeActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                sendActivateCardByPhone(cardCode, cNumber, phone);
            }

            @Override
            public void onGetData(DataWithErrorResponse<CardConfirmCodeResponse> data) {
                hideProgressLoadingView();
                // A null response or payload only hides the progress view and shows no message.
                if (data == null || data.getData() == null) {
                    return;
                }
                // A non-empty activated card code counts as success, and it is checked before any
                // error code.
                if (CommonUtils.isNotEmpty(data.getData().getActivatedCardCode())) {
                    new AlertDialog.Builder(ActivatingCardsConfirmCodeActivity.this)
                            .setMessage(getString(R.string.request_on_activate_card_by_phone_message))
                            .setPositiveButton("\u041f\u0420\u041e\u0414\u041e\u041b\u0416\u0418\u0422\u042c", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivatingCardsConfirmCodeActivity.this.finish();
                                }
                            }).show();
                } else if (data.getErrorCode() == 220012) {
                    // server rejected the confirmation code
                    errorText.setText("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u043a\u043e\u0434 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u044f");
                } else {
                    // This is the fallback for any other error: the server's message appears in a
                    // dialog whose button only closes it, and an empty message shows nothing.
                    String errorMessage = data.getErrorMessage();
                    if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                        new AlertDialog.Builder(ActivatingCardsConfirmCodeActivity.this)
                                .setMessage(errorMessage)
                                .setPositiveButton(getString(R.string.go_on), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }).show();
                    }
                }
            }
        };

        // Arguments go to the basket service in this order: client name, phone, card code, entered
        // code.
        App.getAppState().getBasketService().activateCardByPhone(clientNameString, phoneString, cardCode, cNumber, requestSubscriber);
    }

    /**
     * Only the code field is required; any non-empty text passes, with no length or digit check.
     */
    private boolean isAllFieldsNotEmpty() {
        boolean isCodeNotBlank = !codeEdit.getText().toString().isEmpty();
        return isCodeNotBlank;
    }

    /**
     * Asks the service to send a new code; the response content is ignored, and only the progress
     * view is hidden.
     */
    private void sendGetConfirmCodeRequest(final String cardCode, final String phone) {
        showProgressLoadingView();
        BaseSubscriber<CardConfirmCodeResponse> requestSubscriber = new BaseSubscriber<CardConfirmCodeResponse>() {
            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(ActivatingCardsConfirmCodeActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(ActivatingCardsConfirmCodeActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                sendGetConfirmCodeRequest(cardCode, phone);
            }

            @Override
            public void onGetData(CardConfirmCodeResponse data) {
                hideProgressLoadingView();
            }
        };
        App.getAppState().getBasketService().sendConfirmCode(phone, cardCode, requestSubscriber);
    }

    /**
     * The beforeTextChanged and onTextChanged callbacks are empty; only afterTextChanged acts.
     */
    private void addAllNotEmptyListener(EditText editText, final TextView errorText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextButton();
                errorText.setText("");
            }
        });
    }

    /**
     * Called at start and after each edit, so the button state follows the field.
     */
    private void refreshNextButton() {
        nextButton.setEnabled(isAllFieldsNotEmpty());
    }

    private void refreshResentText(int amountOfSeconds) {
        // With 180 seconds left, the text is the resent_after string followed by " 180 c".
        String resentText = getString(R.string.resent_after) + " " + amountOfSeconds + " c";
        this.resentText.setText(resentText);
    }
}
