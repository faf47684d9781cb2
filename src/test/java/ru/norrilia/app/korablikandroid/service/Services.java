package ru.norrilia.app.korablikandroid.service;

import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.favourite.UserLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;

/**
 * What the service-layer tests share: a plain screen of the app's theme, one wrapper call awaited,
 * the seeded user's login.
 */
final class Services {

    private Services() {
    }

    /** A plain screen of the app's theme (dialogs, progress and snackbars need one). */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** The answer of one wrapper call; a transport failure fails the test. */
    static <T> T call(Consumer<BaseSubscriber<T>> request) {
        Object[] result = new Object[1];
        Throwable[] failure = new Throwable[1];
        boolean[] done = {false};
        request.accept(new BaseSubscriber<T>() {
            @Override
            public void onGetData(T t) {
                result[0] = t;
                done[0] = true;
            }

            @Override
            public void onGetError(Throwable e) {
                failure[0] = e;
                done[0] = true;
            }

            @Override
            public void onInternetError(Throwable e) {
                failure[0] = e;
                done[0] = true;
            }

            @Override
            public void repeatRequest() {
            }
        });
        await(() -> done[0]);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        @SuppressWarnings("unchecked")
        T answer = (T) result[0];
        return answer;
    }

    /** Logs the seeded user in the way the login screen does (user, credentials, basket token kept). */
    static void logIn() {
        boolean[] done = {false};
        new UserService().login("test@example.com", "qwerty", new UserLoginCallback() {
            @Override
            public void onUserLoginLoaded(UserLoginResponse response) {
                done[0] = true;
            }

            @Override
            public void onUserDataError(UserDataErrorEnum error, int code, String message) {
                throw new AssertionError("login failed: " + error + " " + message);
            }
        });
        await(() -> done[0]);
    }

    /** The product as the lists get it from the server, in Moscow. */
    static Product product(int id) {
        DataWithErrorResponse<List<Product>> answer =
                call(s -> App.getAppState().getOrderService().getProductsByIds(List.of("" + id), 1, s));
        return answer.getData().get(0);
    }
}
