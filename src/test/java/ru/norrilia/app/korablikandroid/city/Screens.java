package ru.norrilia.app.korablikandroid.city;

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
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.location.LocationHelper;

/** What the city, store and pickup point tests share: start data, the location answer, rows and search. */
final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /**
     * Loads the start data the way the splash does (fresh stores and catalogs, the default city
     * Moscow), so no test sees the stores as an earlier screen left them.
     */
    static ShopTestSupport.Host startData() {
        ShopTestSupport.Host host = ShopTestSupport.loadStartData();
        // Start data loads asynchronously. A positive city id marks the point where the settings
        // are filled.
        await(() -> App.getAppState().getAppSettings().getCityId() > 0);
        return host;
    }

    /**
     * The answer of the fused location provider, handed to the screen's own LocationHelper (Google
     * Play services are missing under Robolectric, so the provider itself never answers).
     */
    static void locate(Activity screen, double latitude, double longitude) {
        try {
            // getDeclaredField looks only at the activity's own class. The field must be declared
            // there under this exact name, or the test fails with an AssertionError.
            Field field = screen.getClass().getDeclaredField("locationDataService");
            field.setAccessible(true);
            Location location = new Location("fused");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            ((LocationHelper) field.get(screen)).onSuccessLocation(location);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The condition holds at once, so this call only gives await its one pass before the
        // re-sorted list is read.
        await(() -> true);
    }

    /** The texts of the rows of a list, in order, each row's texts joined by " | ". */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only laid-out rows, so rows scrolled out of view are missing from
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with this id; a row without one throws.
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Types into the toolbar's search field. */
    static void search(Activity screen, String text) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar menu is filled after the screen starts, so the search item may not exist
        // yet.
        await(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        // The item is expanded first so its action view is in place. Passing false to setQuery
        // changes the text without submitting.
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
        // Resolves only for an intent equal to this one, so the screen must build the same action
        // and uri.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(intent, maps);
        return intent;
    }

    static View dialog() {
        // Waits for the latest dialog to be showing. An older dialog left in ShadowDialog would
        // otherwise be returned.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }
}
