package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import io.reactivex.Observable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.CityListActivity;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.api.service.UserApi;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.CardConfirmCodeResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.favourite.UserLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.ServiceContainer;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.utils.gson.GsonProvider;

/**
 * What the basket and checkout tests share: the start data, baskets and users of their own on the
 * shop server, server answers the replacement never gives, and reading and tapping the screen.
 */
final class BasketSupport {

    /** Any themed AppCompatActivity for the app's start loading. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private static final String KEY = "YOUR_API_KEY";
    private static final Random RANDOM = new Random();

    private BasketSupport() {
    }

    /** The stores and catalogs every AbstractTopActionBarActivity needs, and the saved city. */
    static void startData(int cityId, String cityName) {
        ShopTestSupport.providers();
        if (!AppCache.isDataLoaded()) {
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            App.getAppState().getAppSettings().startLoading(host, null);
            await(AppCache::isDataLoaded);
        }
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
        for (int i = 0; i < offersAndCounts.length; i += 2) {
            int offer = offersAndCounts[i];
            int count = offersAndCounts[i + 1];
            DataWithErrorResponse<BasketAddProduct> added = call(s -> App.getAppState().getCityService()
                    .addProductToBasket(offer, count, cityId, s));
            assertEquals(added.getErrorMessage(), 0, added.getErrorCode());
            cache.setBasketToken(added.getData().getBasketToken());
        }
    }

    /** Runs one call of an api2 wrapper and waits for its answer. */
    static <T> T call(Consumer<BaseSubscriber<T>> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new BaseSubscriber<T>() {
            @Override
            public void onGetData(T t) {
                answer.set(t == null ? "null" : t);
            }

            @Override
            public void onGetError(Throwable e) {
                answer.set(e);
            }

            @Override
            public void onInternetError(Throwable e) {
                answer.set(e);
            }

            @Override
            public void repeatRequest() {
            }
        });
        await(() -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        @SuppressWarnings("unchecked")
        T t = (T) answer.get();
        return t;
    }

    /** A user as after registration (phone confirmed by SMS); returns {phone, email, password}. */
    static String[] registerUser() {
        UserApi api = ApiClient.getInstance().getRetrofit().create(UserApi.class);
        String phone = "7996" + String.format("%07d", RANDOM.nextInt(10_000_000));
        String email = "basket" + phone + "@example.com";
        HashMap<String, String> sms = new HashMap<>();
        sms.put("goal", "user_registration");
        sms.put("phone", phone);
        api.sendSms(KEY, ApiHelper.computeRequestSignature(sms), "3", sms).blockingFirst();
        HashMap<String, String> check = new HashMap<>(sms);
        check.put("sms_code", ShopTestSupport.server().lastSmsCode(phone));
        String verified = api.validateSms(KEY, check).blockingFirst().getData().getPhoneVerifiedToken();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("client_name", "Ирина");
        fields.put("email", email);
        fields.put("phone", phone);
        fields.put("password", "secret1");
        fields.put("phone_verified_token", verified);
        api.registerUser(KEY, fields).blockingFirst();
        return new String[] {phone, email, "secret1"};
    }

    /** Logs in through UserService, which keeps the credentials and the basket as LoginActivity does. */
    static void logIn(String email, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        new UserService().login(email, password, new UserLoginCallback() {
            @Override
            public void onUserLoginLoaded(UserLoginResponse response) {
                result.set(response);
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
                result.set(errorType + " " + message);
            }
        });
        await(() -> result.get() != null);
        assertTrue("login failed: " + result.get(), result.get() instanceof UserLoginResponse);
    }

    /** Binds the card to the logged-in user by the code sent to the phone, as the card activation screens do. */
    static void bindCard(String name, String phone, String card) {
        BasketSupport.<CardConfirmCodeResponse>call(s -> App.getAppState().getBasketService().sendConfirmCode(phone, card, s));
        String code = ShopTestSupport.server().lastSmsCode(phone);
        DataWithErrorResponse<CardConfirmCodeResponse> bound = call(s -> App.getAppState().getBasketService()
                .activateCardByPhone(name, phone, card, code, s));
        assertEquals(bound.getErrorMessage(), 0, bound.getErrorCode());
    }

    /**
     * Puts a service of the app's ServiceContainer (a subclass of one of its api2 wrappers) in place
     * of the one of its type, for answers the server replacement never gives.
     */
    static void replaceService(Object service) {
        try {
            for (Field f : ServiceContainer.class.getDeclaredFields()) {
                if (f.getType() == service.getClass().getSuperclass()) {
                    f.setAccessible(true);
                    f.set(App.getAppState(), service);
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no service of " + service.getClass().getSuperclass());
    }

    /** A server answer (JSON) read by the app's Gson and delivered the way Retrofit's are. */
    static <T> Observable<T> answer(String json, Type type) {
        T value = GsonProvider.getGson().fromJson(json, type);
        return ApiClient.applySchedulers(Observable.just(value));
    }

    /** Taps the city in the city list the caller opened with this request, and hands the result back. */
    static void chooseCity(Activity caller, Intent request, String city) {
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, request).setup().get();
        RecyclerView list = cities.findViewById(R.id.activity_city_list_recycler);
        await(() -> list.getChildCount() > 0);
        tap(list, city);
        shadowOf(caller).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /** Clicks the view showing exactly this text under root (or the nearest parent that listens). */
    static void tap(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on screen: " + texts(root));
        }
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View && target != root) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under root, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Waits for a shown dialog with this text. */
    static Dialog dialogWith(String text) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown dialog with a text matching the pattern; returns that text. */
    static String dialogMatching(String regex) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.matches(regex)));
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().filter(t -> t.matches(regex)).findFirst().get();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog dialog, int button) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pressPositive(Dialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
