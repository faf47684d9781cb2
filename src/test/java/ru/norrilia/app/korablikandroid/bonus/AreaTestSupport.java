package ru.norrilia.app.korablikandroid.bonus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.MainActivity;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.BonusCardApi;

/**
 * Set-up for the bonus and info tests: the start data, the More tab, and users of their own with
 * bonus cards, made on the shop server replacement through the app's Retrofit interfaces.
 */
public final class AreaTestSupport {

    private static final String KEY = "YOUR_API_KEY";
    private static final Random RANDOM = new Random();

    private AreaTestSupport() {
    }

    /** The start data (stores, catalogs) as the splash loads it, and Moscow as the city. */
    public static void startData() {
        // The city is saved before the start data is loaded.
        App.getAppState().getAppSettings().setCityId(1);
        ShopTestSupport.startData();
    }

    /** Opens the main screen, taps the More tab, then the row; returns the intent the row started. */
    public static Intent fromMoreTab(int rowId) {
        startData();
        ShopTestSupport.providers();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_bottom_more).performClick();
        // Lets the More tab lay out before its row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks the view and returns the intent it started. */
    public static Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String newPhone() {
        // "7995" plus seven random digits, 11 digits in all, e.g. 79950001234; new for each user
        // so repeated runs on one server rarely meet.
        return "7995" + String.format("%07d", RANDOM.nextInt(10_000_000));
    }

    public static String newCardNumber() {
        // "2771" plus twelve random digits, 16 digits in all, which the card page shows as four
        // groups of four.
        return "2771" + String.format("%06d%06d", RANDOM.nextInt(1_000_000), RANDOM.nextInt(1_000_000));
    }

    /** A user as they are after registration; returns {phone, email}. */
    public static String[] registerUser() {
        String phone = newPhone();
        String email = "bonus" + phone + "@example.com";
        ShopTestSupport.registerUser("Ольга", phone, email, "secret1");
        return new String[] {phone, email};
    }

    /** A new logged-in user; returns {phone, email}. */
    public static String[] newLoggedInUser() {
        String[] user = registerUser();
        // Same password that registerUser sets.
        ShopTestSupport.logIn(user[1], "secret1");
        return user;
    }

    /** Binds a new card (zero balance) to the logged-in user, by phone and SMS code; returns its number. */
    public static String addCard(String phone) {
        String card = newCardNumber();
        BonusCardApi api = ApiClient.getInstance().getRetrofit().create(BonusCardApi.class);
        String token = App.getAppState().getAppSettings().getUserToken();
        // The code has to be sent first: activation takes the last SMS code the server recorded
        // for this phone. blockingFirst waits for each answer.
        api.sendConfirmCode(KEY, "1", token, card, phone).blockingFirst();
        api.activateBonusCard(KEY, "Ольга", token, phone, card, ShopTestSupport.server().lastSmsCode(phone)).blockingFirst();
        return card;
    }
}
