/*
 * Confirms a phone-number change with an SMS code. On creation it reads the new number from the
 * intent extras and wires up the views. It then asks the server to send an SMS for that number and
 * starts a 30-second countdown, after which a resend link appears. A non-empty code enables the
 * save button, which sends the number and code. On success the activity hands the number back to
 * the caller as a Long with RESULT_OK and closes. Both requests show a progress view and hide it
 * again on data, server error or network error.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.PhoneGoalEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.TextInputView;

public class ProfileEditVerifySmsCodeActivity extends AbstractTopActionBarActivity {

    /**
     * Result extra key holding the confirmed phone as a Long, or 0 when the stored number string
     * cannot be parsed.
     */
    public static final String KEY_RESULT_PHONE = "key_result_phone";
    /**
     * Extra key under which the caller passes the new phone as a String.
     */
    public static String KEY_EXTRA_PHONE = "key_extra_phone";

    private String emailString;
    private String phoneString;
    private String clientNameString;

    private TextInputView codeInput;
    private TextView errorText;
    private Button saveButton;
    private TextView timerText;
    private TextView sendAgainText;

    /**
     * Leaves phoneString null when there are no extras or the key is absent, and the SMS and
     * update requests then carry that null.
     */
    private void initDataFromExtras(Bundle extras) {
        if (extras == null) {
            return;
        }

        if (extras.containsKey(KEY_EXTRA_PHONE)) {
            phoneString = extras.getString(KEY_EXTRA_PHONE);
        }
    }

    private void initSaveButtonView() {
        // Keeps the save button enabled exactly when the code field is non-empty. Each branch
        // first checks the current state, so setEnabled runs only on a change: typing "1" into an
        // empty field enables the button, and deleting it disables the button again.
        codeInput.getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!saveButton.isEnabled() && !codeInput.getContentEditText().getText().toString().isEmpty()) {
                    saveButton.setEnabled(true);
                }

                if (saveButton.isEnabled() && codeInput.getContentEditText().getText().toString().isEmpty()) {
                    saveButton.setEnabled(false);
                }
            }
        });

        // Starts disabled because the field is empty before the watcher first fires.
        saveButton.setEnabled(false);
        saveButton.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_button_background));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read at click time, and the phone comes from the extras, not from
                // any input.
                updateUserData(phoneString, codeInput.getContentEditText().getText().toString());
            }
        });
    }

    private void initTimerView() {
        sendAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend runs the whole start flow again: a new SMS request and a new 30-second
                // countdown.
                startSavePhoneProcess();
            }
        });
    }

    /**
     * Sets RESULT_OK with the phone under KEY_RESULT_PHONE, then closes this screen so the caller
     * receives it.
     */
    private void returnDataToCaller(Long phone) {
        Intent data = new Intent();
        data.putExtra(KEY_RESULT_PHONE, phone);
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    private void sendSmsForPhoneConfirm(String phone) {
        showProgressLoadingView();

        // A null response is routed to onGetError, so it shows the same dialog as a server
        // failure.
        BaseSubscriber<DataWithErrorResponse> subscriber = new BaseSubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(ProfileEditVerifySmsCodeActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(ProfileEditVerifySmsCodeActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                // Retries with the same phone argument and shows the progress view again.
                sendSmsForPhoneConfirm(phone);
            }

            @Override
            public void onGetData(DataWithErrorResponse data) {
                hideProgressLoadingView();

                if (data == null) {
                    onGetError(new Exception());
                    return;
                }

                // An error code of 0 counts as success, and nothing more happens because the
                // countdown is already running.
                if (data.getErrorCode() != 0) {
                    // Falls back to an empty message when the server gives none, so the dialog is
                    // still shown.
                    String message = "";

                    if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                        message = data.getErrorMessage();
                    }

                    new AlertDialog.Builder(ProfileEditVerifySmsCodeActivity.this)
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the screen without calling setResult, so the caller
                                    // gets Android's default RESULT_CANCELED.
                                    finish();
                                }
                            })
                            .show();
                }
            }
        };

        HashMap<String, String> params = new HashMap<>();
        // The goal value is the enum constant's name, which tells the server the SMS is for
        // changing the phone number.
        ApiHelper.putIfNotEmpty(params, "goal", PhoneGoalEnum.change_phone_number.name());
        ApiHelper.putIfNotEmpty(params, "phone", phone);

        App.getAppState().getFavouriteService().sendSignedRequest(params, subscriber);
    }

    /**
     * Hides the resend link while the label counts down 30 seconds in 1-second ticks. Integer
     * division floors the remaining time, so 12,400 ms shows 12. When the count ends, the label
     * hides and the link shows again.
     */
    private void setUpTimer() {
        sendAgainText.setVisibility(View.GONE);
        timerText.setVisibility(View.VISIBLE);

        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("Отправить повторно через " + (millisUntilFinished / 1000) + " c");
            }

            @Override
            public void onFinish() {
                timerText.setVisibility(View.GONE);
                sendAgainText.setVisibility(View.VISIBLE);
            }
        }.start();

    }

    /**
     * Sends the request first and starts the countdown straight away, so the countdown runs even
     * if that request later fails.
     */
    private void startSavePhoneProcess() {
        sendSmsForPhoneConfirm(phoneString);
        setUpTimer();
    }

    /**
     * Extras are read before anything else so that phoneString is set when startSavePhoneProcess
     * sends the first SMS. Views must be found before the two init methods attach listeners to
     * them.
     */
    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        initDataFromExtras(getIntent().getExtras());

        codeInput = (TextInputView) findViewById(R.id.activity_profile_edit_verify_sms_code_code_input);
        errorText = (TextView) findViewById(R.id.activity_profile_edit_verify_sms_code_error_text);
        saveButton = (Button) findViewById(R.id.activity_profile_edit_verify_sms_code_save_button);
        timerText = (TextView) findViewById(R.id.activity_profile_edit_verify_sms_code_timer_text);
        sendAgainText = (TextView) findViewById(R.id.activity_profile_edit_verify_sms_code_send_again_text);
        timerText = (TextView) findViewById(R.id.activity_profile_edit_verify_sms_code_timer_text);

        codeInput.setSingleLine();

        initSaveButtonView();
        initTimerView();
        startSavePhoneProcess();
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.phone_change);
    }

    /**
     * Submits the new phone and the entered code. Only an error code of 0 leads to returning the
     * number to the caller and closing.
     */
    public void updateUserData(String phone, String smsCode) {
        showProgressLoadingView();

        LoginRetrySubscriber<DataWithErrorResponse> subscriber = new LoginRetrySubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(ProfileEditVerifySmsCodeActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(ProfileEditVerifySmsCodeActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                updateUserData(phone, smsCode);
            }

            @Override
            public void onGetData(DataWithErrorResponse data) {
                hideProgressLoadingView();

                if (data == null) {
                    onGetError(new Exception());
                    return;
                }

                // On a server error the dialog button does nothing, so the user stays here to
                // retype the code. The return stops the number from being passed back.
                if (data.getErrorCode() != 0) {
                    String message = "";

                    if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                        message = data.getErrorMessage();
                    }

                    new AlertDialog.Builder(ProfileEditVerifySmsCodeActivity.this)
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();

                    return;
                }

                try {
                    // Parses the stored string, so "79001234567" becomes 79001234567L. A null or
                    // non-numeric value such as "+7 900" throws, and the catch then returns 0L,
                    // still with RESULT_OK.
                    Long newPhone = Long.parseLong(phone);
                    returnDataToCaller(newPhone);
                } catch (NullPointerException | NumberFormatException e) {
                    e.printStackTrace();
                    returnDataToCaller(0L);
                }
            }
        };

        HashMap<String, String> params = new HashMap<>();
        // Client credentials are added first. new_phone and sms_code are then put directly, unlike
        // the putIfNotEmpty calls used for the SMS request.
        ApiHelper.addClientCredentials(params);
        params.put("new_phone", phone);
        params.put("sms_code", smsCode);

        App.getAppState().getFavouriteService().updateUserPhone(params, subscriber);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_profile_edit_verify_sms_code;
    }
}
