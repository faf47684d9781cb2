package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.call;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.tap;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.CityListActivity;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.CardConfirmCodeResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

/**
 * What the basket and checkout tests share: the start data, baskets, users and cards of their own
 * on the shop server, choosing a city, and reading dialogs.
 */
final class BasketSupport {

    /**
     * Unseeded, so each run makes different phones. Two calls can still draw the same number.
     */
    private static final Random RANDOM = new Random();

    private BasketSupport() {
    }

    /** The stores and catalogs every AbstractTopActionBarActivity needs, and the saved city. */
    static void startData(int cityId, String cityName) {
        ShopTestSupport.providers();
        ShopTestSupport.startData();
        App.getAppState().getAppSettings().setCity(city(cityId, cityName));
    }

    static City city(int id, String name) {
        City city = new City();
        city.setId(id);
        city.setName(name);
        return city;
    }

    /** Puts the offers (id, count, id, count, ...) into this device's basket of the city, as the product screens do. */
    static void fillBasket(int cityId, int... offersAndCounts) {
        AppCache cache = App.getAppState().getAppSettings();
        // Reads the arguments in pairs, so an odd count throws ArrayIndexOutOfBoundsException at
        // the last offer. No arguments add nothing.
        for (int i = 0; i < offersAndCounts.length; i += 2) {
            int offer = offersAndCounts[i];
            int count = offersAndCounts[i + 1];
            DataWithErrorResponse<BasketAddProduct> added = call(s -> App.getAppState().getCityService()
                    .addProductToBasket(offer, count, cityId, s));
            // An error code of 0 is success, and the server's error message becomes the failure
            // text.
            assertEquals(added.getErrorMessage(), 0, added.getErrorCode());
            // Only the token from the last reply is kept.
            cache.setBasketToken(added.getData().getBasketToken());
        }
    }

    /** A user as after registration (phone confirmed by SMS); returns {phone, email, password}. */
    static String[] registerUser() {
        // Always 11 digits: "7996" followed by the number padded to 7 digits. For example, 42
        // gives "79960000042".
        String phone = "7996" + String.format("%07d", RANDOM.nextInt(10_000_000));
        // The e-mail is built from the phone, so each generated user gets both a new phone and a
        // new e-mail.
        String email = "basket" + phone + "@example.com";
        ShopTestSupport.registerUser("Ирина", phone, email, "secret1");
        return new String[] {phone, email, "secret1"};
    }

    /** Binds the card to the logged-in user by the code sent to the phone, as the card activation screens do. */
    static void bindCard(String name, String phone, String card) {
        // The reply is not checked. The code is read from the SMS the server recorded for the
        // phone.
        ShopTestSupport.<CardConfirmCodeResponse>call(s -> App.getAppState().getBasketService().sendConfirmCode(phone, card, s));
        String code = ShopTestSupport.server().lastSmsCode(phone);
        DataWithErrorResponse<CardConfirmCodeResponse> bound = call(s -> App.getAppState().getBasketService()
                .activateCardByPhone(name, phone, card, code, s));
        assertEquals(bound.getErrorMessage(), 0, bound.getErrorCode());
    }

    /** Taps the city in the city list the caller opened with this request, and hands the result back. */
    static void chooseCity(Activity caller, Intent request, String city) {
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, request).setup().get();
        RecyclerView list = cities.findViewById(R.id.activity_city_list_recycler);
        await(() -> list.getChildCount() > 0);
        tap(list, city);
        // The list's own result code and intent are passed on, even if the tap did not set them.
        shadowOf(caller).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /** Waits for a shown dialog with this text. */
    static Dialog dialogWith(String text) {
        // Only the latest dialog is checked. One view's whole text must equal the given text; a
        // substring does not count.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown dialog with a text matching the pattern; returns that text. */
    static String dialogMatching(String regex) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.matches(regex)));
        // String.matches needs the whole text to match. If several texts match, the first one is
        // returned.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().filter(t -> t.matches(regex)).findFirst().get();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
