/*
 * Drives the app from SplashActivity to the main screen, waiting on the main looper at each step
 * until the next screen's server data has arrived. Screens are not launched by the system: each
 * one is built from the intent Robolectric recorded, and results are handed back to the splash
 * with receiveResult. The show method prints each screen's visible texts and draws it to a PNG,
 * and the screens counter numbers those files in the order they are shown.
 */
package ru.norrilia.app.korablikandroid;

import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.SplashActivity;

/**
 * The README's run command: the phone's part, on Robolectric. The Application starts, then the
 * launcher and each screen it starts, against the shop server replacement; the user's part is to
 * refuse the location and pick the first city. Each screen reached prints its visible text and is
 * drawn into target/run/N-Screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RunApp {

    /**
     * Incremented before use, so the first screen file is numbered 1.
     */
    private int screens;

    @BeforeClass
    public static void startServer() {
        // The call starts the replacement server and points the app's API URL at it; this must
        // happen before the Application is created.
        System.out.println("shop server: " + ShopTestSupport.server().baseUrl());
    }

    @Test
    public void run() throws IOException {
        // Registers Picasso's provider, without which the screens' images would not load.
        ShopTestSupport.providers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity splashShadow = shadowOf(splash);
        show(splash);
        // Waits until the splash has asked for a permission, then answers with two denials.
        await(() -> splashShadow.getLastRequestedPermission() != null);
        splash.onRequestPermissionsResult(splashShadow.getLastRequestedPermission().requestCode,
                splashShadow.getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // After the refusal, the splash starts the city list for a result; this call takes that
        // recorded request.
        ShadowActivity.IntentForResult cityRequest = splashShadow.getNextStartedActivityForResult();
        Activity cityList = start(cityRequest.intent);
        RecyclerView cities = cityList.findViewById(R.id.activity_city_list_recycler);
        // The list is filled from the server, so the test waits for rows before clicking the first
        // one.
        await(() -> cities.getChildCount() > 0);
        show(cityList);
        cities.getChildAt(0).performClick();
        // The city list's result intent, set by the click, is handed to the splash as if the list
        // had returned.
        splashShadow.receiveResult(cityRequest.intent, Activity.RESULT_OK, shadowOf(cityList).getResultIntent());

        // After the city is picked, the splash starts the main screen with a plain start.
        Activity main = start(splashShadow.getNextStartedActivity());
        // Waits until the first banner exists and its image has a drawable, meaning the banner
        // data and at least one image arrived.
        await(() -> {
            ViewGroup banners = main.findViewById(R.id.fragment_main_banner_view_pager);
            return banners != null && banners.getChildCount() > 0
                    && ((ImageView) banners.getChildAt(0).findViewById(R.id.view_item_banner_slider_image)).getDrawable() != null;
        });
        settle();
        show(main);
    }

    private Activity start(Intent intent) {
        try {
            // Resolves the screen class from the intent's component name; an unknown class becomes
            // an AssertionError, so the run fails.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the images the screen asked for arrive.
     */
    private void settle() {
        // The condition turns true only after 2000 ms, so await keeps idling the main looper for
        // about two seconds, well within its thirty-second limit.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
    }

    private void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        printText(root);
        // Measures and lays out the decor view again at its current size, so the drawing reflects
        // views that changed after the last layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the first call, show(splash), raises screens from 0 to 1 and writes
        // target/run/1-SplashActivity.png.
        File file = new File("target/run/" + (++screens) + "-" + name + ".png");
        // Creates target/run on the first call; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file);
    }

    private void printText(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks are replaced so each text prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
