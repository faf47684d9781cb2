package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.favourite.UserLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.TextInputView;

/**
 * Log in with e-mail and password through UserService, which keeps the credentials for later
 * re-logins. Opened with extra_closeOn_success it closes with RESULT_OK once logged in; opened
 * without it, it goes on to the settings screen. Links lead to registration and password reset.
 */
public class LoginActivity extends AbstractTopActionBarActivity {

    public static final String EXTRA_CLOSE_ON_SUCCESS = "extra_closeOn_success";

    private TextInputView emailEdit;
    private TextInputView passwordEdit;
    private TextView errorText;

    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        emailEdit = findViewById(R.id.activity_login_email_edit);
        passwordEdit = findViewById(R.id.activity_login_password_edit);
        errorText = findViewById(R.id.activity_login_error_text);

        emailEdit.setEmailType();
        passwordEdit.setPasswordType();
        CommonUtils.hideErrorOnChange(emailEdit.getContentEditText(), errorText);
        CommonUtils.hideErrorOnChange(passwordEdit.getContentEditText(), errorText);

        findViewById(R.id.activity_login_button).setOnClickListener(v -> {
            CommonUtils.hideKeyboard(v);
            login();
        });
        findViewById(R.id.activity_login_forgot_password_text).setOnClickListener(
                v -> startActivity(new Intent(this, RegResetActivity.class)));
        findViewById(R.id.activity_login_registration_text).setOnClickListener(
                v -> startActivity(new Intent(this, RegistrationActivity.class)));
    }

    private void login() {
        showProgressLoadingView();
        new UserService().login(emailEdit.getEmailValue(), passwordEdit.getContentEditText().getText().toString(),
                new UserLoginCallback() {
                    @Override
                    public void onUserLoginLoaded(UserLoginResponse response) {
                        hideProgressLoadingView();
                        Analytics.Companion.sendFirebaseLoginEvent(LoginActivity.this);
                        if (getIntent().getBooleanExtra(EXTRA_CLOSE_ON_SUCCESS, false)) {
                            setResult(RESULT_OK);
                        } else {
                            startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
                        hideProgressLoadingView();
                        switch (errorType) {
                            case internetError:
                                DialogUtils.showInternetErrorDialog(LoginActivity.this, LoginActivity.this::login);
                                break;
                            case serverError:
                                DialogUtils.showServerErrorDialog(LoginActivity.this, LoginActivity.this::login);
                                break;
                            default:
                                errorText.setText(CommonUtils.isNotEmpty(message) ? message : getString(R.string.account_login_error));
                                errorText.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.account_login_title);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_login;
    }
}
