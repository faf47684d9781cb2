package ru.norrilia.app.korablikandroid.product;

import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.robolectric.Robolectric;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.favourite.UserLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;

/**
 * A plain screen of the app's theme that loads the start data (stores and catalogs) the way the
 * splash does, with Moscow (city 1) chosen; the screens of these tests are started from it. texts()
 * withText() and rowWithText() read the shown text of a view tree; signIn() signs the seeded user
 * in.
 */
public class Screens extends AppCompatActivity {

    public static final int MOSCOW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    public static Screens host() {
        Screens host = Robolectric.buildActivity(Screens.class).setup().get();
        App.getAppState().getAppSettings().setCityId(MOSCOW);
        if (!AppCache.isDataLoaded()) {
            App.getAppState().getAppSettings().startLoading(host, new Subscriber<Object>() {
                public void onSubscribe(Subscription s) { }
                public void onNext(Object o) { }
                public void onError(Throwable t) { }
                public void onComplete() { }
            });
            await(AppCache::isDataLoaded);
        }
        return host;
    }

    /** Signs the seeded user in the way the login screen does (the app keeps the credentials). */
    public static void signIn() {
        boolean[] done = {false};
        new UserService().login("test@example.com", "qwerty", new UserLoginCallback() {
            @Override
            public void onUserLoginLoaded(UserLoginResponse response) {
                done[0] = true;
            }

            @Override
            public void onUserDataError(UserDataErrorEnum error, int code, String message) {
                throw new AssertionError(error + " " + message);
            }
        });
        await(() -> done[0]);
    }

    /** The shown view with this text, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows this text. */
    public static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
