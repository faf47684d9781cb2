package ru.norrilia.app.korablikandroid;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.Observable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.robolectric.Robolectric;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.api.service.UserApi;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.favourite.UserLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.ServiceContainer;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.utils.gson.GsonProvider;
import ru.norrilia.app.korablikandroid.view.TextInputView;
import shopserver.ShopServer;

/**
 * The shop server replacement on 127.0.0.1, one per test JVM, with the app pointed at it; call
 * server() from @BeforeClass, before the Application starts, and providers() before a screen shows
 * images. Also what the app's tests share: the start data, users, one wrapper call awaited, server
 * answers the replacement never gives, reading and tapping the screen by its texts, typing, and
 * answering dialogs.
 */
public final class ShopTestSupport {

    /** A plain screen of the app's theme (start loading, dialogs, progress and snackbars need one). */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme goes before super.onCreate, because AppCompat checks it when the activity
            // is created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * The key sent by the direct UserApi calls below.
     */
    private static final String KEY = "YOUR_API_KEY";

    private static ShopServer server;

    private ShopTestSupport() {
    }

    /**
     * Synchronized and lazy, so a JVM starts one server even if several classes call it.
     */
    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
            // The property must be set before the Application starts, or the app keeps its own
            // URL.
            System.setProperty("shop.api.url", server.baseUrl());
        }
        return server;
    }

    /**
     * The content providers the phone starts with the app (Robolectric starts none of them).
     */
    public static void providers() {
        // The authority must match the one the merged manifest gives PicassoProvider, or images do
        // not load.
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.norrilia.com.squareup.picasso");
    }

    /**
     * Runs the main looper until the condition holds (the app's calls answer on other threads and
     * come back through it); fails after thirty seconds.
     */
    public static void await(BooleanSupplier condition) {
        // Check, idle, sleep, repeat. The 10 ms sleeps let other threads answer and post to the
        // main looper.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what came in with the answer that met the condition, so callers see its effects
        // too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads the start data (stores, catalogs, then the basket count) the way the splash does. */
    public static Host loadStartData() {
        // The loading needs a themed activity, as the splash has.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        App.getAppState().getAppSettings().startLoading(host, new Subscriber<Object>() {
            @Override
            public void onSubscribe(Subscription s) {
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
                // Only completion ends the wait.
                done.set(true);
            }
        });
        await(done::get);
        return host;
    }

    /** The stores and catalogs every AbstractTopActionBarActivity needs, loaded once. */
    public static void startData() {
        // The cache flag keeps the start data from loading a second time in the same JVM.
        if (!AppCache.isDataLoaded()) {
            loadStartData();
        }
    }

    /** A user as after registration (phone confirmed by SMS), through the app's Retrofit interface. */
    public static void registerUser(String name, String phone, String email, String password) {
        // The order is fixed: the SMS code exists only after sendSms, and the verified token only
        // after validateSms.
        UserApi api = ApiClient.getInstance().getRetrofit().create(UserApi.class);
        HashMap<String, String> sms = new HashMap<>();
        sms.put("goal", "user_registration");
        sms.put("phone", phone);
        api.sendSms(KEY, ApiHelper.computeRequestSignature(sms), "3", sms).blockingFirst();
        // A copy, so goal and phone are sent again with the code.
        HashMap<String, String> check = new HashMap<>(sms);
        check.put("sms_code", server().lastSmsCode(phone));
        String verified = api.validateSms(KEY, check).blockingFirst().getData().getPhoneVerifiedToken();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("client_name", name);
        fields.put("email", email);
        fields.put("phone", phone);
        fields.put("password", password);
        fields.put("phone_verified_token", verified);
        api.registerUser(KEY, fields).blockingFirst();
    }

    /** Logs in through UserService, which keeps the credentials and the basket as LoginActivity does. */
    public static void logIn(String email, String password) {
        // Set on success or on error, so the wait always ends. The assert tells the two apart.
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

    /** The answer of one call of an api2 wrapper; a failure fails the test. */
    public static <T> T call(Consumer<BaseSubscriber<T>> request) {
        // A separate flag, because onGetData may deliver null and result alone could not show an
        // answer came.
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        request.accept(new BaseSubscriber<T>() {
            @Override
            public void onGetData(T t) {
                result.set(t);
                done.set(true);
            }

            @Override
            public void onGetError(Throwable e) {
                failure.set(e);
                done.set(true);
            }

            @Override
            public void onInternetError(Throwable e) {
                failure.set(e);
                done.set(true);
            }

            @Override
            public void repeatRequest() {
            }
        });
        await(done::get);
        // Both server and network errors fail the test with the cause.
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    /**
     * Puts a service of the app's ServiceContainer (a subclass of one of its api2 wrappers) in place
     * of the one of its type, for answers the server replacement never gives.
     */
    public static void replaceService(Object service) {
        // The field must be typed exactly as the service's direct superclass. Deeper subclasses
        // match no field.
        try {
            for (Field f : ServiceContainer.class.getDeclaredFields()) {
                if (f.getType() == service.getClass().getSuperclass()) {
                    f.setAccessible(true);
                    // Set on App.getAppState(), which holds the container's fields. The first
                    // matching field wins.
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
    public static <T> Observable<T> answer(String json, Type type) {
        T value = GsonProvider.getGson().fromJson(json, type);
        // applySchedulers gives the value the same threads as Retrofit's answers.
        return ApiClient.applySchedulers(Observable.just(value));
    }

    /** Clicks the view showing exactly this text under root (or the nearest parent that listens). */
    public static void tap(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on screen: " + texts(root));
        }
        // the rows' own click listeners sit on the row or on the text
        View target = view;
        // The climb stops at root. If nothing listens, root itself is clicked.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View && target != root) {
            target = (View) target.getParent();
        }
        target.performClick();
        // Idling runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first. Matches only shown views whose text is exactly this.
     */
    public static TextView find(View root, String text) {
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

    /** The non-empty texts shown under root, in order. */
    public static List<String> texts(View root) {
        // Depth-first, parent before children. Hidden views and empty texts are left out.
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

    public static void type(TextInputView input, String text) {
        input.getContentEditText().setText(text);
    }

    /** Presses the dialog's positive button and runs what its click posts. */
    public static void pressPositive(Dialog dialog) {
        // Handles both the platform and the AppCompat AlertDialog. Any other dialog fails with a
        // ClassCastException.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The button's handler posts its work, so the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the server error dialog (ServerErrorDialogFragment) and presses its retry. */
    public static void retryAfterServerError(AppCompatActivity activity) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The fragment is found before its view exists, so a second wait is needed.
        await(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.server_error_dialog_retry_button).performClick();
    }
}
