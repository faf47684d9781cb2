/*
 * Helpers for the account tests: they create users and orders on the shop server, read back what
 * the server stores, and inspect Robolectric screens and dialogs. newUser registers a user through
 * ShopTestSupport. newOrder and serverData send the id and token that the app cached at log-in, so
 * a test must log in before calling them. Both go through call, which form-encodes the pairs built
 * by form, sends them in the query for GET or in the body for POST, and asserts that the JSON
 * answer's error_code is 0. texts flattens a view tree's text so that lists and dialogs can be
 * matched with contains.
 */
package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertEquals;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
import ru.norrilia.app.korablikandroid.view.TextInputView;

/**
 * The account tests' set-up: users and orders of their own on the shop server, what it keeps for
 * them, the profile screen, and reading dialogs.
 */
final class AccountSupport {

    /**
     * Credentials of a server-side test user. The name is the same for every user, and newUser
     * fills the other fields with fresh values on each call.
     */
    static final class TestUser {
        String name = "Ольга";
        String email;
        String password;
        String phone;
    }

    private AccountSupport() {
    }

    /**
     * Builds an 11-digit phone: the prefix 79 followed by nine random digits, zero-padded, so
     * nextInt giving 4321 yields 79000004321.
     */
    static String newPhone() {
        return "79" + String.format("%09d", ThreadLocalRandom.current().nextInt(1_000_000_000));
    }

    /**
     * Uniqueness rests on System.nanoTime, so two calls get different addresses as long as the
     * clock has moved between them.
     */
    static String newEmail() {
        return "u" + System.nanoTime() + "@example.com";
    }

    /** A user registered on the server with a password of the test's choosing, phone confirmed by SMS. */
    static TestUser newUser() {
        TestUser u = new TestUser();
        u.email = newEmail();
        // nextInt(100_000, 999_999) always returns six digits, so the password is "pass" plus six
        // digits, ten characters in all.
        u.password = "pass" + ThreadLocalRandom.current().nextInt(100_000, 999_999);
        u.phone = newPhone();
        // This only registers the user and does not log in, so callers log in themselves before
        // calling anything that needs the cached token.
        ShopTestSupport.registerUser(u.name, u.phone, u.email, u.password);
        return u;
    }

    /** A courier order of one product placed by the logged-in user; its number. */
    static String newOrder(TestUser u, String address) {
        // The id and token are read from the app cache, which a prior log-in fills; the user must
        // therefore be logged in already.
        AppCache cache = App.getAppState().getAppSettings();
        // The order is placed directly on the server with fixed delivery, city and offer
        // parameters, bypassing the checkout screens entirely.
        JsonObject answer = call("POST", "create_instant_order", form("client_id", "" + cache.getUserId(),
                "client_token", cache.getUserToken(), "client_name", u.name, "client_phone", u.phone,
                "client_email", u.email, "delivery_type", "2", "city_id", "1", "address_value", address,
                "offers[50021]", "1"));
        // call has already checked error_code, but if data or order_id is absent this line throws.
        return answer.getAsJsonObject("data").get("order_id").getAsString();
    }

    /** What the server has now for the logged-in user (get_user_info, get_user_addresses, ...). */
    static JsonElement serverData(String path) {
        AppCache cache = App.getAppState().getAppSettings();
        // Only the answer's data member is returned. It is an object for get_user_info and an
        // array for get_user_children or get_user_addresses, which is why the return type is
        // JsonElement.
        return call("GET", path, form("client_id", "" + cache.getUserId(), "client_token", cache.getUserToken())).get("data");
    }

    /** The settings screen, as the More tab opens it, once it shows the logged-in user's name. */
    static SettingsActivity openProfile(String name) {
        // setup() takes the activity through create, start and resume. The profile arrives later,
        // so the await makes callers receive a screen already filled with the server's name.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextInputView nameEdit = settings.findViewById(R.id.activity_settings_name_edit);
        await(() -> name.equals(text(nameEdit)));
        return settings;
    }

    static String text(TextInputView input) {
        // The value is held in the inner edit text, not in the TextInputView itself.
        return input.getContentEditText().getText().toString();
    }

    /** All the texts shown in the view and its children, one per line. */
    static String texts(View view) {
        // The walk is depth-first: a TextView's own text comes before its children's, and children
        // are visited in index order. This lets assertions match a label followed by its value as
        // consecutive lines. A TextView with empty text still adds an empty line.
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
        // The latest dialog is re-read on each poll because a newer dialog can replace it. It must
        // be showing and contain the text anywhere in its decor view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    private static Map<String, String> form(String... pairs) {
        // Pairs alternate key and value. An odd count throws ArrayIndexOutOfBoundsException at the
        // last key. A repeated key keeps its first position but takes the last value, because this
        // is a LinkedHashMap.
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
                // Each key and value is URL-encoded as UTF-8, and '&' goes before every pair but
                // the first, so a=1 and b=x y become a=1&b=x+y.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            String url = ShopTestSupport.server().baseUrl() + path;
            if (method.equals("GET")) {
                // For GET the encoded pairs go into the query, after '&' if the path already has a
                // query. With no pairs the URL ends in a bare '?'.
                url += (path.contains("?") ? "&" : "?") + body;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            // Only POST writes a body, and the stream is closed before the answer is read.
            if (method.equals("POST")) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // HttpURLConnection throws IOException here on an HTTP error status, and that
            // exception becomes the AssertionError below.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            JsonObject answer = JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            // The message holds the path and the whole answer, so a refusal shows the server's own
            // text.
            assertEquals(path + ": " + answer, 0, answer.get("error_code").getAsInt());
            return answer;
        } catch (IOException e) {
            // I/O failures become assertion errors, so callers need no checked exceptions.
            throw new AssertionError(e);
        }
    }
}
