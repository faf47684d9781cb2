package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.SettingsActivity;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.view.TextInputView;

/**
 * The account tests' set-up: start data, users of their own on the shop server, logging in the
 * way the app does, server answers the server replacement never gives, and reading dialogs.
 */
final class AccountSupport {

    static final class TestUser {
        String name = "Ольга";
        String email;
        String password;
        String phone;
        int id;
    }

    private AccountSupport() {
    }

    static String newPhone() {
        return "79" + String.format("%09d", ThreadLocalRandom.current().nextInt(1_000_000_000));
    }

    static String newEmail() {
        return "u" + System.nanoTime() + "@example.com";
    }

    /** A user registered on the server with a password of the test's choosing, phone confirmed by SMS. */
    static TestUser newUser() {
        TestUser u = new TestUser();
        u.email = newEmail();
        u.password = "pass" + ThreadLocalRandom.current().nextInt(100_000, 999_999);
        u.phone = newPhone();
        Map<String, String> sms = form("goal", "user_registration", "phone", u.phone);
        call("POST", "send_sms?client_device_type=3&hash=" + ApiHelper.computeRequestSignature(sms), sms);
        JsonObject checked = call("POST", "validate_sms", form("goal", "user_registration", "phone", u.phone,
                "sms_code", ShopTestSupport.server().lastSmsCode(u.phone)));
        JsonObject registered = call("POST", "register_user", form("client_name", u.name, "email", u.email,
                "phone", u.phone, "password", u.password,
                "phone_verified_token", checked.getAsJsonObject("data").get("phone_verified_token").getAsString()));
        u.id = registered.getAsJsonObject("data").get("client_id").getAsInt();
        return u;
    }

    /** A courier order of one product placed by the logged-in user; its number. */
    static String newOrder(TestUser u, String address) {
        AppCache cache = App.getAppState().getAppSettings();
        JsonObject answer = call("POST", "create_instant_order", form("client_id", "" + cache.getUserId(),
                "client_token", cache.getUserToken(), "client_name", u.name, "client_phone", u.phone,
                "client_email", u.email, "delivery_type", "2", "city_id", "1", "address_value", address,
                "offers[50021]", "1"));
        return answer.getAsJsonObject("data").get("order_id").getAsString();
    }

    /** What the server has now for the logged-in user (get_user_info, get_user_addresses, ...). */
    static JsonElement serverData(String path) {
        AppCache cache = App.getAppState().getAppSettings();
        return call("GET", path, form("client_id", "" + cache.getUserId(), "client_token", cache.getUserToken())).get("data");
    }

    /** The settings screen, as the More tab opens it, once it shows the logged-in user's name. */
    static SettingsActivity openProfile(TestUser user) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextInputView name = settings.findViewById(R.id.activity_settings_name_edit);
        await(() -> user.name.equals(text(name)));
        return settings;
    }

    static void type(TextInputView input, String text) {
        input.getContentEditText().setText(text);
    }

    static String text(TextInputView input) {
        return input.getContentEditText().getText().toString();
    }

    /** All the texts shown in the view and its children, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Waits for a dialog showing the text and returns it. */
    static Dialog awaitDialog(String text) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's positive button and runs what its click posts. */
    static void pressPositive(Dialog dialog) {
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the server error dialog (ServerErrorDialogFragment) and presses its retry. */
    static void retryAfterServerError(AppCompatActivity activity) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        await(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.server_error_dialog_retry_button).performClick();
    }

    private static Map<String, String> form(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** One call on the shop server; fails unless it answers error_code 0. */
    private static JsonObject call(String method, String path, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            String url = ShopTestSupport.server().baseUrl() + path;
            if (method.equals("GET")) {
                url += (path.contains("?") ? "&" : "?") + body;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (method.equals("POST")) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            JsonObject answer = JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(path + ": " + answer, 0, answer.get("error_code").getAsInt());
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
