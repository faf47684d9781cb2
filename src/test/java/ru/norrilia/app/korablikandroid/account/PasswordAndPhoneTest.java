/*
 * Robolectric tests of password reset, password change and phone change, each run against the shop
 * server with a freshly registered user. Screens are reached by clicking a link and building the
 * next activity from the intent its launcher's shadow recorded. For the phone change, the
 * verifier's result is handed back to the settings with receiveResult. SMS codes, including the
 * reset password, are read from the server's lastSmsCode. Success is checked by logging in again
 * or by reading the stored profile through AccountSupport.serverData.
 */
package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.logIn;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.type;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.awaitDialog;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.newUser;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.openProfile;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.account.AccountSupport.TestUser;
import ru.norrilia.app.korablikandroid.activities.ChangePasswordActivity;
import ru.norrilia.app.korablikandroid.activities.LoginActivity;
import ru.norrilia.app.korablikandroid.activities.ProfileEditVerifySmsCodeActivity;
import ru.norrilia.app.korablikandroid.activities.RegResetActivity;
import ru.norrilia.app.korablikandroid.activities.SettingsActivity;
import ru.norrilia.app.korablikandroid.view.TextInputView;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    @Before
    public void loadStartData() {
        ShopTestSupport.startData();
    }

    /**
     * Fills the old password, the new one and its repeat, then presses ready; checking the outcome
     * is left to the caller.
     */
    private static void fillPasswords(ChangePasswordActivity screen, String old, String fresh, String reply) {
        type(screen.findViewById(R.id.activity_change_password_old_password_edit), old);
        type(screen.findViewById(R.id.activity_change_password_new_password_edit), fresh);
        type(screen.findViewById(R.id.activity_change_password_reply_new_password_edit), reply);
        screen.findViewById(R.id.activity_change_password_ready_button).performClick();
    }

    /**
     * From the log-in screen's link: an unknown e-mail is shown under the field; the user's e-mail
     * gets a new password by SMS, which logs in.
     */
    @Test
    public void resetAForgottenPassword() {
        // The user is registered but not logged in, because the reset starts from the log-in
        // screen.
        TestUser user = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_forgot_password_text).performClick();
        RegResetActivity reset = Robolectric.buildActivity(RegResetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        // An e-mail with no user is tried first. Its error appears under the field only after the
        // server answers, hence the await.
        type(reset.findViewById(R.id.activity_reg_reset_email_edit), "nobody@example.com");
        reset.findViewById(R.id.btnContinue).performClick();
        TextView error = reset.findViewById(R.id.tvWrongLogin);
        await(() -> error.getText().toString().equals("Пользователь с указанной почтой не найден"));

        type(reset.findViewById(R.id.activity_reg_reset_email_edit), user.email);
        reset.findViewById(R.id.btnContinue).performClick();
        // Confirming the forgot_password_text dialog is what closes the reset screen.
        ShopTestSupport.pressPositive(awaitDialog(reset.getString(R.string.forgot_password_text)));
        assertTrue(reset.isFinishing());
        // The new password is sent by SMS to the user's phone, so the last code sent there works
        // as the password.
        logIn(user.email, ShopTestSupport.server().lastSmsCode(user.phone));
    }

    /** From the settings: the old password and the new one twice; the new one then logs in. */
    @Test
    public void changeThePassword() {
        TestUser user = newUser();
        logIn(user.email, user.password);
        SettingsActivity settings = openProfile(user.name);
        settings.findViewById(R.id.activity_settings_change_password_text).performClick();
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // The current password, then the same new password twice.
        fillPasswords(screen, user.password, "newpass1", "newpass1");
        ShopTestSupport.pressPositive(awaitDialog("Пароль для входа в приложение изменен."));
        assertTrue(screen.isFinishing());
        // A successful log-in with the new password proves the server changed it.
        logIn(user.email, "newpass1");
    }

    /**
     * The new password must differ from the old, be repeated and have six characters; a wrong old
     * password is the server's message under the fields; the password stays as it was.
     */
    @Test
    public void changingThePasswordChecksTheFieldsAndTheOldPassword() {
        TestUser user = newUser();
        logIn(user.email, user.password);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        TextView error = screen.findViewById(R.id.activity_change_password_error_text);
        // With every field empty, the ready button starts disabled.
        assertFalse(screen.findViewById(R.id.activity_change_password_ready_button).isEnabled());

        // The three local checks are hit in turn: new same as old, mismatched repeat, then too
        // short. The assertions run without awaiting, so each message must be set during the
        // click.
        fillPasswords(screen, user.password, user.password, user.password);
        assertEquals(screen.getString(R.string.new_password_can_not_be_old), error.getText().toString());
        fillPasswords(screen, user.password, "abcdef1", "abcdef2");
        assertEquals(screen.getString(R.string.passwords_not_equals), error.getText().toString());
        // "abc" passes both equality checks but has only three characters, fewer than the six
        // required.
        fillPasswords(screen, user.password, "abc", "abc");
        assertEquals(screen.getString(R.string.password_must_be_six_or_more_symbols), error.getText().toString());

        // A wrong old password with a valid new pair passes every local check, so this message
        // comes from the server and needs await.
        fillPasswords(screen, "not-my-password", "abcdef1", "abcdef1");
        await(() -> error.getText().toString().equals("Неверный текущий пароль"));
        assertFalse(screen.isFinishing());
        // The original password still logs in, so the refused attempt changed nothing.
        logIn(user.email, user.password);
    }

    /**
     * A changed phone in the settings is confirmed by the SMS code sent to it: a wrong code is
     * refused and the screen stays; the right one saves the phone, which the settings then show.
     */
    @Test
    public void confirmANewPhone() {
        TestUser user = newUser();
        logIn(user.email, user.password);
        SettingsActivity settings = openProfile(user.name);
        TextInputView phoneEdit = settings.findViewById(R.id.activity_settings_phone_edit);
        // The phone field holds a number, so it is compared as a long with the registered digits.
        await(() -> phoneEdit.getPhoneValue() == Long.parseLong(user.phone));
        String newPhone = AccountSupport.newPhone();
        type(phoneEdit, "+" + newPhone);
        // Saving a changed phone opens the SMS verification screen for a result instead of saving
        // at once.
        settings.findViewById(R.id.activity_settings_save_button).performClick();

        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        ProfileEditVerifySmsCodeActivity verify = Robolectric.buildActivity(ProfileEditVerifySmsCodeActivity.class,
                request.intent).setup().get();
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // the new number.
        await(() -> ShopTestSupport.server().lastSmsCode(newPhone) != null);
        String code = ShopTestSupport.server().lastSmsCode(newPhone);
        TextInputView codeInput = verify.findViewById(R.id.activity_profile_edit_verify_sms_code_code_input);
        // Picks a code that cannot be the real one: 0000, or 1111 when the real code is 0000.
        type(codeInput, code.equals("0000") ? "1111" : "0000");
        verify.findViewById(R.id.activity_profile_edit_verify_sms_code_save_button).performClick();
        // A refused code shows this dialog, and the screen must stay open for another try.
        awaitDialog("Неверный код из СМС").dismiss();
        assertFalse(verify.isFinishing());

        type(codeInput, code);
        verify.findViewById(R.id.activity_profile_edit_verify_sms_code_save_button).performClick();
        // The right code finishes the screen with RESULT_OK and a result intent, which is then
        // passed on to the settings.
        await(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        // The field shows the phone taken from the result, and get_user_info confirms the server
        // stored it too.
        assertEquals(Long.parseLong(newPhone), phoneEdit.getPhoneValue());
        assertEquals(newPhone, AccountSupport.serverData("get_user_info").getAsJsonObject().get("phone").getAsString());
    }
}
