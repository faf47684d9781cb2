/*
 * Drives registration through Robolectric: the form on RegistrationActivity is filled and sent,
 * then RegistrationVerifySmsCodeActivity checks the SMS code that the shop test server recorded
 * for the phone. The helpers share one order of steps: fillRegistration, then the SMS screen
 * (taken from the form's for-result start or built by openCodeScreen), then enterCode, then
 * confirmRegistration. The tests read SMS codes and e-mails back from the same server object that
 * the class-level setup obtains. One test swaps the user service so that the first code check
 * fails and the retry can be watched.
 */
package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.type;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.awaitDialog;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.newEmail;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.newPhone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.LoginActivity;
import ru.norrilia.app.korablikandroid.activities.RegistrationActivity;
import ru.norrilia.app.korablikandroid.activities.RegistrationVerifySmsCodeActivity;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api2.UserApi;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.ValidationSmsResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.AuthChecker;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @BeforeClass
    public static void startServer() {
        // Obtained once for the class; later calls to ShopTestSupport.server() in the tests return
        // the object that holds the sent SMS codes and mails.
        ShopTestSupport.server();
    }

    @Before
    public void loadStartData() {
        ShopTestSupport.startData();
    }

    private static RegistrationActivity fillRegistration(Intent intent, String email, String phone) {
        // setup() takes the screen to resumed, so its views can be typed into at once.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        type(registration.findViewById(R.id.activity_register_name_edit), "Ольга");
        type(registration.findViewById(R.id.activity_register_email_edit), email);
        // The input gets the phone with a leading "+", while the server's SMS records and the
        // intent extras use the bare digits.
        type(registration.findViewById(R.id.activity_register_phone_input), "+" + phone);
        // The agreement box is ticked before Continue is pressed.
        registration.findViewById(R.id.activity_register_agreement_check_box).performClick();
        registration.findViewById(R.id.activity_register_continue_button).performClick();
        return registration;
    }

    /** The SMS screen as RegistrationActivity opens it, once the code for the phone has come. */
    private static RegistrationVerifySmsCodeActivity openCodeScreen(String email, String phone) {
        Intent intent = new Intent(App.getAppContext(), RegistrationVerifySmsCodeActivity.class);
        intent.putExtra(RegistrationVerifySmsCodeActivity.KEY_EXTRA_CLIENT_NAME, "Ольга");
        intent.putExtra(RegistrationVerifySmsCodeActivity.KEY_EXTRA_EMAIL, email);
        intent.putExtra(RegistrationVerifySmsCodeActivity.KEY_EXTRA_PHONE, phone);
        RegistrationVerifySmsCodeActivity verify = Robolectric.buildActivity(RegistrationVerifySmsCodeActivity.class, intent).setup().get();
        // The code is sent in the background; waiting until the server holds one for this phone
        // lets callers read lastSmsCode(phone) right away.
        await(() -> ShopTestSupport.server().lastSmsCode(phone) != null);
        return verify;
    }

    /**
     * The SMS screen's request once RegistrationActivity has made it; other starts that Robolectric
     * lists for a result (at times the log-in screen's plain start of this screen) are passed over.
     */
    private static ShadowActivity.IntentForResult smsScreenRequest(RegistrationActivity registration) {
        ShadowActivity.IntentForResult request;
        // peek leaves a matching request in the queue, so a second call returns the same request;
        // only non-matching starts are taken off. Returns null once the queue is empty.
        while ((request = shadowOf(registration).peekNextStartedActivityForResult()) != null
                && !RegistrationVerifySmsCodeActivity.class.getName().equals(request.intent.getComponent().getClassName())) {
            shadowOf(registration).getNextStartedActivityForResult();
        }
        return request;
    }

    private static void enterCode(RegistrationVerifySmsCodeActivity verify, String code) {
        type(verify.findViewById(R.id.activity_registration_verify_sms_code_code_input), code);
        verify.findViewById(R.id.activity_registration_verify_sms_code_registration_button).performClick();
    }

    private static void confirmRegistration(RegistrationVerifySmsCodeActivity verify) {
        // Pressing the positive button on the e-mail confirmation dialog must close the screen
        // with RESULT_OK.
        ShopTestSupport.pressPositive(awaitDialog(verify.getString(R.string.confirmation_email_info_text)));
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    /**
     * From the log-in screen's link: name, e-mail and phone, then the SMS code sent to the phone
     * registers the user, whose e-mailed password logs in.
     */
    @Test
    public void registerWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The registration link starts RegistrationActivity; its intent is taken from the log-in
        // screen's started activities below.
        login.findViewById(R.id.activity_login_registration_text).performClick();
        String email = newEmail();
        String phone = newPhone();
        RegistrationActivity registration = fillRegistration(shadowOf(login).getNextStartedActivity(), email, phone);

        // smsScreenRequest is polled until the form's request exists, then called again to get
        // that same request.
        await(() -> smsScreenRequest(registration) != null);
        ShadowActivity.IntentForResult request = smsScreenRequest(registration);
        RegistrationVerifySmsCodeActivity verify = Robolectric.buildActivity(RegistrationVerifySmsCodeActivity.class, request.intent).setup().get();
        await(() -> ShopTestSupport.server().lastSmsCode(phone) != null);
        enterCode(verify, ShopTestSupport.server().lastSmsCode(phone));
        confirmRegistration(verify);
        // Hands the SMS screen's result back to the form, as Android would; the form then
        // finishes.
        shadowOf(registration).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertTrue(registration.isFinishing());

        List<String> mails = ShopTestSupport.server().messagesTo(email);
        // The password is what follows the last ": " on the mail's line, e.g. "Пароль: x7k" gives
        // "x7k"; the newest mail is used.
        String password = mails.get(mails.size() - 1).replaceAll(".*: ", "");
        ShopTestSupport.logIn(email, password);
        assertTrue(AuthChecker.isAuthorized());
    }

    /** A taken e-mail is shown on the form, which stays; a wrong SMS code is shown under the code. */
    @Test
    public void aTakenEmailAndAWrongCodeAreShown() {
        String phone = newPhone();
        RegistrationActivity registration = fillRegistration(new Intent(App.getAppContext(), RegistrationActivity.class),
                "test@example.com", phone);
        // The e-mail error text must show the "user exists" message while no SMS screen is
        // started.
        TextView error = registration.findViewById(R.id.activity_edit_profile_email_error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(registration.getString(R.string.user_with_email_exist), error.getText().toString());
        assertNull(shadowOf(registration).getNextStartedActivityForResult());

        // The same phone is used on a directly opened SMS screen, which sends its own code.
        RegistrationVerifySmsCodeActivity verify = openCodeScreen(newEmail(), phone);
        // Picks a code that surely differs from the sent one: "1111" if the sent code is "0000",
        // otherwise "0000".
        enterCode(verify, ShopTestSupport.server().lastSmsCode(phone).equals("0000") ? "1111" : "0000");
        View codeError = verify.findViewById(R.id.activity_registration_verify_sms_code_error_text);
        await(() -> codeError.getVisibility() == View.VISIBLE);
        // A wrong code leaves the SMS screen open.
        assertFalse(verify.isFinishing());
    }

    /** Retrying a code check that failed checks the same code again; no new SMS is sent. */
    @Test
    public void aFailedCodeCheckIsRetriedWithTheSameCode() {
        // Counts calls to validateSmsWithoutBasket, including the failed first one.
        AtomicInteger checks = new AtomicInteger();
        // Only the first code check fails, with an IOException delivered to the screen's callback;
        // every later check goes to the normal implementation.
        ShopTestSupport.replaceService(new UserApi() {
            @Override
            public void validateSmsWithoutBasket(String goal, String phone, String sms,
                    BaseSubscriber<DataWithErrorResponse<ValidationSmsResponse>> callback) {
                if (checks.getAndIncrement() == 0) {
                    ApiClient.applySchedulers(Observable.<DataWithErrorResponse<ValidationSmsResponse>>error(
                            new IOException("connection reset"))).subscribe(callback);
                } else {
                    super.validateSmsWithoutBasket(goal, phone, sms, callback);
                }
            }
        });
        String phone = newPhone();
        RegistrationVerifySmsCodeActivity verify = openCodeScreen(newEmail(), phone);
        enterCode(verify, ShopTestSupport.server().lastSmsCode(phone));

        // Retrying must send the same code again, not ask for a new SMS.
        ShopTestSupport.retryAfterServerError(verify);
        confirmRegistration(verify);
        // Two checks: the failed one and the retry.
        assertEquals(2, checks.get());
        // Only the first SMS reached the phone, so the retry sent none.
        assertEquals(1, ShopTestSupport.server().messagesTo(phone).size());
    }
}
