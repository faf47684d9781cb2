package ru.norrilia.app.korablikandroid.activities;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.norrilia.app.korablikandroid.util.ToolbarUtils;

/**
 * A screen with the bottom navigation: each selected item goes to provideOnMenuSelect and to
 * refreshSearchMenuItemVisibility.
 */
public abstract class AbstractMenuActivity extends AbstractTopActionBarActivity {

    public abstract void provideOnMenuSelect(MenuItem item);

    public abstract void refreshSearchMenuItemVisibility(MenuItem item);

    /**
     * Subclasses call this with their own view once their layout is in place; nothing here sets
     * the navigation up by itself.
     */
    protected void initBottomNavigation(BottomNavigationView bottomNavigationView) {
        ToolbarUtils.setupBottomNavigation(this, bottomNavigationView);
    }
}
