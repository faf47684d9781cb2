/*
 * Implements the SMS step of registration: it sends a code to the phone, checks the code the user
 * types, and then registers the user. Client name, email and phone arrive as intent extras.
 * Opening the screen sends the first SMS and starts a 30-second countdown, after which a "send
 * again" link appears that repeats both steps. The registration button sends the code to
 * validateSmsWithoutBasket; a returned phone-verified token is passed to sendRegistration, and
 * after the user confirms the success dialog the activity finishes with RESULT_OK. Each request
 * uses a BaseSubscriber whose repeatRequest reruns that request, and the subscriber itself is
 * passed to the error dialogs.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.data.PhoneGoalEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.ValidationSmsResponse;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.TextInputView;

public class RegistrationVerifySmsCodeActivity extends AbstractTopActionBarActivity {

    /**
     * Intent extra keys the caller uses to pass the registration data; they are public, static and
     * not final.
     */
    public static String KEY_EXTRA_CLIENT_NAME = "key_extra_client_name";
    public static String KEY_EXTRA_EMAIL = "key_extra_email";
    public static String KEY_EXTRA_PHONE = "key_extra_phone";

    /**
     * These stay null when the matching extra is absent.
     */
    private String clientNameString;
    private String emailString;
    private String phoneString;

    private TextInputView codeInput;
    private TextView errorText;
    private Button registrationButton;
    private TextView timerText;
    private TextView sendAgainText;

    private void initDataFromExtras(Bundle extras){
        // With no extras, all three values stay null and the requests are built without them.
        if (extras == null)
            return;

        if (extras.containsKey(KEY_EXTRA_CLIENT_NAME)){
            clientNameString = extras.getString(KEY_EXTRA_CLIENT_NAME);
        }

        if (extras.containsKey(KEY_EXTRA_EMAIL)){
            emailString = extras.getString(KEY_EXTRA_EMAIL);
        }

        if (extras.containsKey(KEY_EXTRA_PHONE)){
            phoneString = extras.getString(KEY_EXTRA_PHONE);
        }
    }

    private void initRegistrationButtonView(){
        codeInput.getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button enabled exactly while the code field is non-empty; the
                // isEnabled checks skip a setEnabled call when the state already matches.
                if (!registrationButton.isEnabled() && !codeInput.getContentEditText().getText().toString().isEmpty())
                    registrationButton.setEnabled(true);

                if (registrationButton.isEnabled() && codeInput.getContentEditText().getText().toString().isEmpty())
                    registrationButton.setEnabled(false);

            }
        });

        // The button starts disabled because no code has been typed yet.
        registrationButton.setEnabled(false);
        registrationButton.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_button_background));
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateSms();
            }
        });
    }

    private void initTimerView(){
        sendAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegistrationProcess();
            }
        });
    }

    /**
     * Sends the registration fields together with the token that validateSms received for the
     * phone.
     */
    private void sendRegistration(final String phoneVerificationToken){
        showProgressLoadingView();

        BaseSubscriber<DataWithErrorResponse> callback = new BaseSubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                // Passing the subscriber makes its repeatRequest the retry, which resends with the
                // same token.
                DialogUtils.showServerErrorDialog(RegistrationVerifySmsCodeActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(RegistrationVerifySmsCodeActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                sendRegistration(phoneVerificationToken);
            }

            @Override
            public void onGetData(DataWithErrorResponse data) {
                hideProgressLoadingView();

                // A null body is handled the same as a server error.
                if (data == null){
                    onGetError(new Exception());
                    return;
                }

                // Error code 0 means success; the caller gets its result only after the user
                // confirms the email-confirmation dialog.
                if (data.getErrorCode() == 0){
                    DialogUtils.showConfirmGoOnDialog(RegistrationVerifySmsCodeActivity.this, getString(R.string.confirmation_email_info_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            returnDataToCaller();
                        }
                    });
                } else
                    onGetError(new Exception());
            }
        };

        // Request fields are collected under the API keys the registration call expects.
        HashMap<String, String> fields = new HashMap<>();
        ApiHelper.putIfNotEmpty(fields, "client_name", clientNameString);
        ApiHelper.putIfNotEmpty(fields, "email", emailString);
        ApiHelper.putIfNotEmpty(fields, "phone", phoneString);
        ApiHelper.putIfNotEmpty(fields, "phone_verified_token", phoneVerificationToken);

        App.getAppState().getFavouriteService().registerUser(fields, callback);
    }

    private void returnDataToCaller(){
        // The intent carries no data; RESULT_OK alone tells the caller that registration
        // succeeded.
        final Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Unlike the other requests, this one shows no progress view, so the countdown stays usable
     * while it runs.
     */
    private void sendSms(){
        BaseSubscriber<DataWithErrorResponse> callback = new BaseSubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetError(Throwable e) {
                DialogUtils.showServerErrorDialog(RegistrationVerifySmsCodeActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                DialogUtils.showInternetErrorDialog(RegistrationVerifySmsCodeActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                sendSms();
            }

            @Override
            public void onGetData(DataWithErrorResponse data) {
                // A successful reply needs no action; only a null body or a non-zero error code
                // opens the retry dialog.
                if (data == null || data.getErrorCode() != 0)
                    onGetError(new Exception());
            }
        };

        HashMap<String, String> fields = new HashMap<>();
        // The goal must be the same as the one validateSms sends, because the code is checked
        // against it.
        ApiHelper.putIfNotEmpty(fields, "goal", PhoneGoalEnum.user_registration.name());
        ApiHelper.putIfNotEmpty(fields, "phone", phoneString);
        App.getAppState().getFavouriteService().sendSignedRequest(fields, callback);
    }

    private void setUpTimer(){
        sendAgainText.setVisibility(View.GONE);
        timerText = (TextView) findViewById(R.id.activity_registration_verify_sms_code_timer_text);
        timerText.setVisibility(View.VISIBLE);

        // Counts down 30 s in 1 s ticks, and the label shows whole seconds remaining: integer
        // division turns 29,400 ms into 29.
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("Отправить повторно через "+ millisUntilFinished / 1000 + " c");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label gives way to the link that sends the SMS
                // again.
                timerText.setVisibility(View.GONE);
                sendAgainText.setVisibility(View.VISIBLE);
            }
        };

        countDownTimer.start();

    }

    private void startRegistrationProcess(){
        // The SMS is sent and the timer starts at the same moment; the request's result does not
        // affect the countdown.
        sendSms();

        setUpTimer();
    }

    private void validateSms(){
        // A previous wrong-code message is hidden before each new check.
        errorText.setVisibility(View.GONE);

        showProgressLoadingView();

        BaseSubscriber<DataWithErrorResponse<ValidationSmsResponse>> callback = new BaseSubscriber<DataWithErrorResponse<ValidationSmsResponse>>() {
            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();

                DialogUtils.showServerErrorDialog(RegistrationVerifySmsCodeActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();

                DialogUtils.showInternetErrorDialog(RegistrationVerifySmsCodeActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                // The progress view is hidden here because validateSms shows it again immediately.
                hideProgressLoadingView();

                validateSms();
            }

            @Override
            public void onGetData(DataWithErrorResponse<ValidationSmsResponse> data) {
                hideProgressLoadingView();

                if (data == null){
                    onGetError(new Exception());
                    return;
                }

                // Error 1000080 is shown inline under the code field. Otherwise a non-empty token
                // moves on to registration, and anything else is treated as a server error.
                if (data.getErrorCode() == 1000080)
                    errorText.setVisibility(View.VISIBLE);
                else if (data.getData() != null && CommonUtils.isNotEmpty(data.getData().getPhoneVerifiedToken()))
                    sendRegistration(data.getData().getPhoneVerifiedToken());
                else
                    onGetError(new Exception());
            }
        };

        // Sends the goal, the phone and the code exactly as typed, without trimming.
        App.getAppState().getFavouriteService().validateSmsWithoutBasket(PhoneGoalEnum.user_registration.name(), phoneString, codeInput.getContentEditText().getText().toString(), callback);
    }

    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        // Extras are read before any request, because sendSms needs phoneString.
        initDataFromExtras(getIntent().getExtras());

        codeInput = (TextInputView) findViewById(R.id.activity_registration_verify_sms_code_code_input);
        errorText = (TextView) findViewById(R.id.activity_registration_verify_sms_code_error_text);
        registrationButton = (Button) findViewById(R.id.activity_registration_verify_sms_code_registration_button);
        timerText = (TextView) findViewById(R.id.activity_registration_verify_sms_code_timer_text);
        sendAgainText = (TextView) findViewById(R.id.activity_registration_verify_sms_code_send_again_text);

        // All views must be looked up before the init methods, which attach listeners to them.
        codeInput.setSingleLine();

        initRegistrationButtonView();
        initTimerView();

        // The first SMS is sent as soon as the screen opens.
        startRegistrationProcess();
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.registration);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_registration_verify_sms_code;
    }
}
