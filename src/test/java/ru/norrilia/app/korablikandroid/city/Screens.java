package ru.norrilia.app.korablikandroid.city;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.location.LocationHelper;

/** What the city, store and pickup point tests share: start data, the location answer, taps by text. */
final class Screens {

    /** Any themed AppCompatActivity for the app's start loading (stores, catalogs, the city). */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private Screens() {
    }

    /**
     * Loads the start data the way the splash does (fresh stores and catalogs, the default city
     * Moscow), so no test sees the stores as an earlier screen left them.
     */
    static Host startData() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        boolean[] done = new boolean[1];
        App.getAppState().getAppSettings().startLoading(host, new Subscriber<Object>() {
            @Override
            public void onSubscribe(Subscription subscription) {
            }

            @Override
            public void onNext(Object item) {
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        await(() -> done[0] && AppCache.isDataLoaded() && App.getAppState().getAppSettings().getCityId() > 0);
        return host;
    }

    /**
     * The answer of the fused location provider, handed to the screen's own LocationHelper (Google
     * Play services are missing under Robolectric, so the provider itself never answers).
     */
    static void locate(Activity screen, double latitude, double longitude) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("locationDataService");
            field.setAccessible(true);
            Location location = new Location("fused");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            ((LocationHelper) field.get(screen)).onSuccessLocation(location);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        await(() -> true);
    }

    /** Clicks the view showing exactly this text under root. */
    static void tap(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on screen: " + texts(root));
        }
        // the rows' own click listeners sit on the row or on the text
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View && target != root) {
            target = (View) target.getParent();
        }
        target.performClick();
        await(() -> true);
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

    /** The texts of the rows of a list, in order, each row's texts joined by " | ". */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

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

    /** Types into the toolbar's search field. */
    static void search(Activity screen, String text) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        await(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        await(() -> true);
    }

    /** A map app on the phone that takes this geo: link. */
    static Intent mapsApp(Activity screen, String geo) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.example.maps";
        maps.activityInfo.name = "com.example.maps.Map";
        maps.activityInfo.applicationInfo = new ApplicationInfo();
        maps.activityInfo.applicationInfo.packageName = "com.example.maps";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(intent, maps);
        return intent;
    }

    static View dialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }
}
