package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.logIn;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.replaceService;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.type;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.openProfile;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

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
import ru.norrilia.app.korablikandroid.activities.SettingsActivity;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.api2.BasketService;
import ru.norrilia.app.korablikandroid.api2.UserApi;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.MergeBasketsResponse;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.AuthChecker;
import ru.norrilia.app.korablikandroid.util.PrefsHelper;
import ru.norrilia.app.korablikandroid.view.TextInputView;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @BeforeClass
    public static void startServer() {
        // Has to run before the Application starts, so that the app's API URL points at the
        // replacement.
        ShopTestSupport.server();
    }

    @Before
    public void loadStartData() {
        // Loads the start data only when the cache says it has not been loaded.
        ShopTestSupport.startData();
    }

    private static LoginActivity openLogin() {
        Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
        // The same flag the settings screen sets, so the login screen finishes after a success
        // instead of going on.
        intent.putExtra(LoginActivity.EXTRA_CLOSE_ON_SUCCESS, true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void logInOn(LoginActivity login, String email, String password) {
        // type sets the text directly in each field's edit text, with no key events, before the
        // button is clicked.
        type(login.findViewById(R.id.activity_login_email_edit), email);
        type(login.findViewById(R.id.activity_login_password_edit), password);
        login.findViewById(R.id.activity_login_button).performClick();
    }

    /**
     * Settings' log-in button opens LoginActivity to close on success; after e-mail and password
     * the settings show the profile, and a settings screen opened later shows it without a login.
     */
    @Test
    public void logInFromTheSettingsAndStayLoggedIn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.activity_settings_login_button).performClick();
        // The log-in screen is only recorded, not launched, so the test builds it from the
        // recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra(LoginActivity.EXTRA_CLOSE_ON_SUCCESS, false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();

        logInOn(login, "test@example.com", "qwerty");
        // Login answers come back asynchronously, so the test waits for the screen to finish
        // before reading its result.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1001, App.getAppState().getAppSettings().getUserId());

        // The result is handed back with no data intent; the settings then load the profile, which
        // the test waits for by the name shown.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        TextInputView name = settings.findViewById(R.id.activity_settings_name_edit);
        await(() -> "Анна".equals(text(name)));
        assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_login_button).getVisibility());

        openProfile("Анна");
    }

    /**
     * The password is kept encrypted; when the server answers 210002 for an expired token the app
     * logs in again with the stored e-mail and password and repeats the request.
     */
    @Test
    public void anExpiredTokenIsRenewedWithTheStoredLogin() {
        logIn("test@example.com", "qwerty");
        // The stored value differs from the typed password, so it is not kept in plain form.
        assertNotEquals("qwerty", PrefsHelper.getString("clientPass"));
        AppCache cache = App.getAppState().getAppSettings();
        // Keeps the user id but sets a token the server will treat as expired, so the next profile
        // request has to renew it.
        cache.setUser(1001, "expired");

        openProfile("Анна");
        // A new token with the same user id shows the renewal logged in the same account again.
        assertNotEquals("expired", cache.getUserToken());
        assertEquals(1001, cache.getUserId());
    }

    /**
     * With an expired token and a stored password that no longer works, the user data is cleared,
     * the settings fall back to the log-in button and the log-in screen opens to close on success.
     */
    @Test
    public void anExpiredTokenWithAStaleLoginLeadsBackToTheLogIn() {
        logIn("test@example.com", "qwerty");
        // Overwrites the stored password, so the automatic re-login after the expired token fails.
        UserService.saveCredentials("test@example.com", "no-longer-the-password");
        App.getAppState().getAppSettings().setUser(1001, "expired");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View loginButton = settings.findViewById(R.id.activity_settings_login_button);
        // Waits for both outcomes of the failed renewal: the log-in button shown again and a
        // screen started.
        await(() -> loginButton.getVisibility() == View.VISIBLE && shadowOf(settings).peekNextStartedActivity() != null);
        assertFalse(AuthChecker.isAuthorized());
        // The stored login string is cleared to empty, not left with the old e-mail.
        assertEquals("", PrefsHelper.getString("loginString"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.EXTRA_CLOSE_ON_SUCCESS, false));
    }

    /** Empty fields and a wrong password are shown under the fields; the screen stays. */
    @Test
    public void loginErrorsAreShownUnderTheFields() {
        LoginActivity login = openLogin();
        TextView error = login.findViewById(R.id.activity_login_error_text);
        // Clicking with both fields empty shows the error at once, so it is checked without
        // waiting.
        login.findViewById(R.id.activity_login_button).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.account_login_error), error.getText().toString());

        logInOn(login, "test@example.com", "wrong-password");
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Неверный e-mail или пароль", error.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AuthChecker.isAuthorized());
    }

    /** A login answer without a client token is an error, not a login that never ends. */
    @Test
    public void aLoginAnswerWithoutATokenIsReported() {
        // replaceService finds the ServiceContainer field by this object's superclass, UserApi.
        // The login answer has a client_id but no token, and is delivered through the same
        // schedulers as the app's Retrofit calls.
        replaceService(new UserApi() {
            @Override
            public void login(String email, String password, BaseSubscriber<UserLoginResponse> callback) {
                ShopTestSupport.<UserLoginResponse>answer("{\"error_code\":0,\"data\":{\"client_id\":1001}}",
                        UserLoginResponse.class).subscribe(callback);
            }
        });
        LoginActivity login = openLogin();
        logInOn(login, "test@example.com", "qwerty");

        TextView error = login.findViewById(R.id.activity_login_error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The progress view is hidden again, so the login has ended rather than waiting forever.
        assertFalse(login.isProgressLoadingViewShowed());
        assertFalse(login.isFinishing());
        assertFalse(AuthChecker.isAuthorized());
    }

    /** With a guest basket, a merge answer without a result token still ends the login. */
    @Test
    public void aMergeWithoutAResultTokenStillEndsTheLogin() {
        AppCache cache = App.getAppState().getAppSettings();
        // A guest basket token makes the login merge baskets, which reaches the replaced merge
        // call below.
        cache.setBasketToken("guest-basket");
        replaceService(new BasketService() {
            @Override
            public void mergeBaskets(String newBasketToken, BaseSubscriber<DataWithErrorResponse<MergeBasketsResponse>> subscriber) {
                // The merge answer reports success but carries no result token.
                ShopTestSupport.<DataWithErrorResponse<MergeBasketsResponse>>answer("{\"error_code\":0,\"data\":{\"status\":\"ok\"}}",
                        new TypeToken<DataWithErrorResponse<MergeBasketsResponse>>() { }.getType()).subscribe(subscriber);
            }
        });
        LoginActivity login = openLogin();
        logInOn(login, "test@example.com", "qwerty");

        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // With no result token in the answer, the guest basket token stays in place.
        assertEquals("guest-basket", cache.getBasketToken());
    }
}
