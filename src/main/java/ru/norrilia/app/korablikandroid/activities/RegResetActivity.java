/*
 * Implements the password-recovery screen: the user types an email, and a request to reset the
 * password is sent for it. The Continue button turns active once the field is non-empty, and a tap
 * checks the email format before forgotPassword calls UserService.resetPassword. Errors come back
 * through DataWithErrorCallback and are shown either under the field or as a dialog whose retry
 * calls forgotPassword again. On success, a confirmation dialog closes the activity. The text
 * watcher set up in initEmailView reads btnContinue and errorTextView, which etBulkRegister
 * assigns afterwards, so both must be set before any text change fires.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.DataWithErrorCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.TextInputView;

public class RegResetActivity extends AbstractTopActionBarActivity {

    private Button btnContinue;
    private TextView errorTextView;
    private TextInputView emailEdit;
    /**
     * Set only by etAfterChanged and true exactly while the email field holds at least one
     * character; taps are filtered by this flag rather than by disabling the button.
     */
    private boolean isButtonContinueActive = false;

    /**
     * Keeps the button background and the active flag in step with the field, e.g. text "a" gives
     * the blue drawable and true, and deleting it gives stbutton_off and false.
     */
    private void etAfterChanged() {
        if (emailEdit.getContentEditText().getText().length() > 0) {
            btnContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_round_button));
            isButtonContinueActive = true;
        } else {
            btnContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.stbutton_off));
            isButtonContinueActive = false;
        }
    }

    private void etBulkRegister() {
        btnContinue = (Button) findViewById(R.id.btnContinue);
        // The button starts grey because the field starts empty and the watcher has not run yet.
        btnContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.stbutton_off));
        errorTextView = (TextView) findViewById(R.id.tvWrongLogin);
    }

    @Override
    public void onActivityCreated() {
        emailEdit = (TextInputView) findViewById(R.id.activity_reg_reset_email_edit);
        initEmailView();
        hideShopCartIcon();
        etBulkRegister();

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request so it does not cover the progress view
                // or the dialogs that follow.
                CommonUtils.hideKeyboard(v);
                startRegistrationProcess();
            }
        });
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.password_recovery);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_reg_reset;
    }

    private void startRegistrationProcess() {
        // Taps while the field is empty are ignored silently, with no error message.
        if (isButtonContinueActive) {
            startLoginProcess();
        }
    }

    public void startLoginProcess() {
        if (CommonUtils.isEmailInput(emailEdit.getContentEditText())) {
            forgotPassword(emailEdit.getContentEditText().getText().toString());
        } else {
            // A malformed address is reported inline and no request is sent.
            errorTextView.setText("Введите корректный адрес электронной почты");
            errorTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initEmailView() {
        emailEdit.setEmailType();
        emailEdit.getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the message on every keystroke but leaves the view visible, so an empty
                // error line keeps its place.
                errorTextView.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                etAfterChanged();
            }
        });
    }

    private void forgotPassword(final String email) {
        showProgressLoadingView();

        // The retry handed to error dialogs repeats the whole call with the same email, including
        // showing the progress view again.
        final RepeatableRequest onRepeatRequest = new RepeatableRequest() {
            @Override
            public void repeatRequest() {
                forgotPassword(email);
            }
        };

        new UserService().resetPassword(this, email, new DataWithErrorCallback() {
            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String errorResource) {
                switch (errorType) {
                    // Each handled case hides the progress view before showing its error.
                    case internetError:
                        hideProgressLoadingView();
                        DialogUtils.showInternetErrorDialog(RegResetActivity.this, onRepeatRequest);
                        break;

                    case serverError:
                        hideProgressLoadingView();
                        DialogUtils.showServerErrorDialogWithCode(RegResetActivity.this, onRepeatRequest, errorCode);
                        break;

                    case dataError:
                        hideProgressLoadingView();
                        // Only data error 1000043 is shown inline under the field; any other data
                        // error code goes to the server-error dialog with retry.
                        if (errorCode == 1000043) {
                            errorTextView.setText("Пользователь с указанной почтой не найден");
                            errorTextView.setVisibility(View.VISIBLE);
                        } else {
                            DialogUtils.showServerErrorDialogWithCode(RegResetActivity.this, onRepeatRequest, errorCode);
                        }
                        break;
                }
            }

            @Override
            public void onUserDataLoaded(DataWithErrorResponse responseObject) {
                hideProgressLoadingView();

                oneButtonConfirmDialogPassword(getString(R.string.forgot_password_text));
            }
        });
    }

    private void oneButtonConfirmDialogPassword(String answer) {
        // The response can arrive after the activity has started closing, and then no dialog is
        // built for it.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(answer)
                .setPositiveButton(getString(R.string.go_on), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming the dialog is the only exit on success; the screen then
                        // closes.
                        finish();
                    }
                });
        builder.show();
    }
}
