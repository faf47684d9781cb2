/*
 * Helpers for the support action bar, the cart badge in the toolbar menu and the bottom
 * navigation. Title changes go through setExistingTitle, which only replaces a title the bar
 * already has. setupToolbar also adds a back arrow and sends its clicks to the given listener. The
 * bottom navigation listener forwards each selection to the AbstractMenuActivity and records the
 * selected item id in a static field.
 */
package ru.norrilia.app.korablikandroid.util;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.R;
import ru.norrilia.app.korablikandroid.activities.AbstractMenuActivity;
import ru.norrilia.app.korablikandroid.view.ShopCartIconView;

public class ToolbarUtils {

    /**
     * Written by the bottom navigation listener; because it is static, it is shared across all
     * activities.
     */
    private static int selectedMenuItemId;
    public static void setActionBarTitle(AppCompatActivity activity, String title) {
        if(activity.getSupportActionBar() == null){
            return;
        }
        setExistingTitle(activity, title);
    }

    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, String title, View.OnClickListener onClickListener) {
        if(activity.getSupportActionBar() == null){
            return;
        }
        setExistingTitle(activity, title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        final Drawable upArrow = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_black_24dp);
        activity.getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // Back-arrow taps go to onClickListener in place of the toolbar's default navigation
        // handling.
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    public static void updateCartBadge(MenuItem menuItem){
        if(menuItem == null){
            return;
        }
        // The menu item's action view must be a ShopCartIconView, or this cast throws.
        ShopCartIconView view = (ShopCartIconView)menuItem.getActionView();
        int count = App.getAppState().getAppSettings().getProductCountInBasket();
        // A count of 0 or less hides the badge instead of showing 0.
        if(count > 0){
            view.setBadgeCount(count);
        }else{
            view.hideBadgeCount();
        }
    }

    public static void setupBottomNavigation(AbstractMenuActivity activity, BottomNavigationView bottomNavigationView){
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                activity.provideOnMenuSelect(item);
                activity.refreshSearchMenuItemVisibility(item);
                selectedMenuItemId = item.getItemId();
                // Returning false means BottomNavigationView does not mark the tapped item as
                // selected.
                return false;
            }
        });
    }

    public static void setExistingTitle(AppCompatActivity activity, String title){
        if(activity.getSupportActionBar() == null){
            return;
        }
        // A null current title, or a null or empty new title, leaves the title unchanged; a bar
        // whose title is null keeps it null.
        if(activity.getSupportActionBar().getTitle() != null && title != null && !title.isEmpty()) {
            activity.getSupportActionBar().setTitle(title);
        }
    }
}
