/*
 * Lets the user change their password. Three password fields feed a local check, and only a
 * passing check sends the old and new values through UserService. Each field's watcher clears the
 * shown error on edit and enables the ready button only while all three fields hold text. The
 * stricter rules (new differs from old, repeat matches, at least six characters) run only when the
 * button is pressed. The callback shows errors inline or in retry dialogs, or on success shows a
 * confirmation that closes the screen.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.DataWithErrorCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.TextInputView;

public class ChangePasswordActivity extends AbstractTopActionBarActivity {
    private TextInputView oldPasswordEdit;
    private TextInputView newPasswordEdit;
    private TextInputView replyNewPasswordEdit;
    private TextView errorText;
    private Button readyButton;
    private TextView forgotPasswordText;

    /**
     * Relies on the layout from provideRootLayout already being set, since every view is looked up
     * here; ends by setting the initial button state.
     */
    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        oldPasswordEdit = findViewById(R.id.activity_change_password_old_password_edit);
        newPasswordEdit = findViewById(R.id.activity_change_password_new_password_edit);
        replyNewPasswordEdit = findViewById(R.id.activity_change_password_reply_new_password_edit);
        forgotPasswordText = findViewById(R.id.activity_change_password_forgot_password_text);

        oldPasswordEdit.setPasswordType();
        newPasswordEdit.setPasswordType();
        replyNewPasswordEdit.setPasswordType();

        TextStyler.setRegularFont(oldPasswordEdit.getContentEditText());
        TextStyler.setRegularFont(newPasswordEdit.getContentEditText());
        TextStyler.setRegularFont(replyNewPasswordEdit.getContentEditText());

        initEditValidationChangeListener(oldPasswordEdit.getContentEditText());
        initEditValidationChangeListener(newPasswordEdit.getContentEditText());
        initEditValidationChangeListener(replyNewPasswordEdit.getContentEditText());


        errorText = findViewById(R.id.activity_change_password_error_text);

        readyButton = findViewById(R.id.activity_change_password_ready_button);
        readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled once all fields have text, but isCanChangePassword repeats
                // the emptiness checks and adds the content rules, writing the reason into
                // errorText on failure, so a press may send nothing.
                if (isCanChangePassword()) {
                    sendChangePasswordRequest();
                }
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToForgotPassword();
            }
        });

        refreshButtonState();
    }

    /**
     * Opens the reset flow on top of this screen without finishing it, so coming back returns
     * here.
     */
    private void goToForgotPassword() {
        Intent intent = new Intent(this, RegResetActivity.class);
        startActivity(intent);
    }

    /**
     * Null or zero-length text is invalid; whitespace-only text counts as filled.
     */
    private boolean isValidEditText(EditText editText) {
        return editText.getText() != null && !editText.getText().toString().isEmpty();
    }

    /**
     * Because && short-circuits, isCorrectReplyPassword and its error messages run only when all
     * three fields hold text.
     */
    private boolean isCanChangePassword() {
        return isValidEditText(oldPasswordEdit.getContentEditText()) && isValidEditText(newPasswordEdit.getContentEditText()) &&
                isValidEditText(replyNewPasswordEdit.getContentEditText()) && isCorrectReplyPassword();
    }

    /**
     * Checks run in a fixed order and the first failure decides the message. For example, old
     * "qwerty1" and new "qwerty1" gives the not-the-old-password error even if the repeat differs.
     * New "qwerty1" with repeat "qwerty2" gives the mismatch error. New and repeat both "abc12"
     * fail the six-character minimum, while "abc123" passes. Comparison uses String.equals, so it
     * is exact and case-sensitive.
     */
    private boolean isCorrectReplyPassword() {
        if (oldPasswordEdit.getContentEditText().getText().toString()
                .equals(newPasswordEdit.getContentEditText().getText().toString())) {
            setErrorMessage(getString(R.string.new_password_can_not_be_old));
            return false;
        } else if (!newPasswordEdit.getContentEditText().getText().toString()
                .equals(replyNewPasswordEdit.getContentEditText().getText().toString())) {
            setErrorMessage(getString(R.string.passwords_not_equals));
            return false;
        } else {
            setErrorMessage("");
            if (newPasswordEdit.getContentEditText().getText().toString().length() >= 6 &&
                    replyNewPasswordEdit.getContentEditText().getText().toString().length() >= 6) {
                setErrorMessage("");

                return true;
            } else {
                setErrorMessage(getString(R.string.password_must_be_six_or_more_symbols));

                return false;
            }
        }
    }

    private void setErrorMessage(String message) {
        errorText.setText(message);
    }

    /**
     * Attached to all three fields: a pending edit clears a visible error before the text changes,
     * and after each change the ready button is re-evaluated, so an error from an earlier press
     * vanishes as soon as the user types.
     */
    private void initEditValidationChangeListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!errorText.getText().toString().isEmpty()) {
                    setErrorMessage("");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonState();
            }
        });
    }

    /**
     * Drives only the enabled state and applies no content rules, so the button can be pressed
     * with a five-character password and the length error appears then.
     */
    private boolean isAllFieldsNotEmpty() {
        return !oldPasswordEdit.getContentEditText().getText().toString().isEmpty() &&
                !newPasswordEdit.getContentEditText().getText().toString().isEmpty() &&
                !replyNewPasswordEdit.getContentEditText().getText().toString().isEmpty();
    }

    private void refreshButtonState() {
        readyButton.setEnabled(isAllFieldsNotEmpty());
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.changing_password);
    }

    @Override
    public int getBackButtonIcon() {
        // Supplies a close icon, taken from an auth UI library's resources, as the back button
        // icon.
        return ru.evtatia.sdk.auth.ui.R.drawable.ic_close;
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_change_password;
    }


    /**
     * Each call reads the current field texts, so the retry hook, which just calls this method
     * again, resends whatever the fields contain at that moment.
     */
    private void sendChangePasswordRequest() {
        showProgressLoadingView();

        // Kept for the dialog calls inside the callback, where this would refer to the anonymous
        // callback instead.
        final ChangePasswordActivity activity = this;

        RepeatableRequest onRepeatRequest = new RepeatableRequest() {
            @Override
            public void repeatRequest() {
                sendChangePasswordRequest();
            }
        };


        UserService service = new UserService();
        service.changePassword(this, oldPasswordEdit.getContentEditText().getText().toString(),
                newPasswordEdit.getContentEditText().getText().toString(), new DataWithErrorCallback() {
                    @Override
                    public void onUserDataError(UserDataErrorEnum errorEnum, int errorCode, String message) {
                        // Each handled branch hides the progress view before showing feedback;
                        // internet and server errors offer a retry through onRepeatRequest.
                        switch (errorEnum) {
                            case internetError:
                                hideProgressLoadingView();
                                DialogUtils.showInternetErrorDialog(activity, onRepeatRequest);
                                break;
                            case serverError:
                                hideProgressLoadingView();
                                DialogUtils.showServerErrorDialogWithCode(activity, onRepeatRequest, errorCode);
                                break;
                            case dataError:
                                hideProgressLoadingView();
                                // For this one data-error code the server message is shown inline
                                // under the fields; any other data error gets a retry-capable
                                // dialog with the message.
                                if (errorCode == 1000093) {
                                    errorText.setText(message);
                                } else {
                                    DialogUtils.showServerErrorDialogText(activity, onRepeatRequest, message);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onUserDataLoaded(DataWithErrorResponse data) {
                        hideProgressLoadingView();
                        oneButtonConfirmDialogPassword();
                    }
                });
    }

    /**
     * Confirmation with a single button whose press finishes the activity, ending the
     * change-password flow.
     */
    private void oneButtonConfirmDialogPassword() {
        new AlertDialog.Builder(this)
                .setMessage("Пароль для входа в приложение изменен.")
                .setPositiveButton("ПРОДОЛЖИТЬ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .show();
    }


}
