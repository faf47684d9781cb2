package ru.norrilia.app.korablikandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import shopserver.ShopServer;

/**
 * The shop server replacement on 127.0.0.1, one per test JVM, with the app pointed at it; call
 * server() from @BeforeClass, before the Application starts, and providers() before a screen shows
 * images.
 */
public final class ShopTestSupport {

    private static ShopServer server;

    private ShopTestSupport() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.api.url", server.baseUrl());
        }
        return server;
    }

    /**
     * The content providers the phone starts with the app (Robolectric starts none of them).
     */
    public static void providers() {
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.norrilia.com.squareup.picasso");
    }

    /**
     * Runs the main looper until the condition holds (the app's calls answer on other threads and
     * come back through it); fails after thirty seconds.
     */
    public static void await(BooleanSupplier condition) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
