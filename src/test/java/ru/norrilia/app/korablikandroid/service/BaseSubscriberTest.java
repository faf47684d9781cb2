/*
 * Checks how BaseSubscriber routes a failure between onGetError and onInternetError, using
 * Recorder, which only stores what each callback receives. report passes a failure to onError and
 * waits until either callback fires. The test changes global state step by step: first an RxJava
 * assembly hook, then the ApiClient singleton and the shop.api.url property. Each is reset in a
 * finally block so that later tests reach the test server again.
 */
package ru.norrilia.app.korablikandroid.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * A failure goes to onInternetError only when it is a network-type failure and the shop's
     * server can't be reached; anything else goes to onGetError; either way with the failure as it
     * came, also when the connectivity check itself fails.
     */
    @Test
    public void failuresAreSortedAndPassedOnAsTheyCame() throws Exception {
        Throwable timeout = new SocketTimeoutException("timeout");
        // With the server reachable, even a timeout ends up in onGetError.
        Recorder reachable = report(timeout);
        assertSame(timeout, reachable.serverError);
        assertNull(reachable.internetError);

        // Every ObservableFromCallable assembled meanwhile becomes an error, which is meant to
        // make the connectivity check fail; the timeout must still arrive unchanged.
        RxJavaPlugins.setOnObservableAssembly(o -> o instanceof ObservableFromCallable
                ? Observable.error(new IllegalStateException("check failed")) : o);
        try {
            assertSame(timeout, report(timeout).serverError);
        } finally {
            // Clearing the hook restores normal assembly for everything that follows.
            RxJavaPlugins.setOnObservableAssembly(null);
        }

        // A port that was just free and now has nothing listening gives a server that can't be
        // reached.
        pointApiClientAt("http://127.0.0.1:" + closedPort() + "/");
        try {
            Throwable noHost = new UnknownHostException("shop");
            Recorder offline = report(noHost);
            assertSame(noHost, offline.internetError);
            assertNull(offline.serverError);

            Throwable unreadable = new JsonSyntaxException("bad answer");
            // Even with the server unreachable, a parse failure is not network-type, so it goes to
            // onGetError.
            assertSame(unreadable, report(unreadable).serverError);
        } finally {
            pointApiClientAt(ShopTestSupport.server().baseUrl());
        }
    }

    private static Recorder report(Throwable failure) {
        Recorder recorder = new Recorder();
        recorder.onError(failure);
        // Returns once either callback has stored its failure.
        await(() -> recorder.serverError != null || recorder.internetError != null);
        return recorder;
    }

    /** The app's one Retrofit, made again for this base URL (as at a start with that setting). */
    private static void pointApiClientAt(String baseUrl) throws Exception {
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance means the next use builds Retrofit again from the property
        // set below.
        instance.set(null, null);
        System.setProperty("shop.api.url", baseUrl);
    }

    private static int closedPort() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes when try ends, so nothing
        // listens on the returned port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Keeps the failure each callback last received; onGetData and repeatRequest do nothing
     * because only the routing is checked.
     */
    private static final class Recorder extends BaseSubscriber<Object> {
        Throwable serverError;
        Throwable internetError;

        @Override
        public void onGetData(Object o) {
        }

        @Override
        public void onGetError(Throwable e) {
            serverError = e;
        }

        @Override
        public void onInternetError(Throwable e) {
            internetError = e;
        }

        @Override
        public void repeatRequest() {
        }
    }
}
