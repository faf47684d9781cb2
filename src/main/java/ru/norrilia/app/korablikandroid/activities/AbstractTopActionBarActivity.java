/*
 * Builds each toolbar screen in a fixed order in onCreate: the transition hook, the frame layout,
 * the subclass layout inflated into content_layout, then the toolbar, title and back icon, and
 * only then onActivityCreated. When AppCache reports no start data, onActivityCreated is
 * postponed. The splash is started for a result; on success the content is re-inflated through
 * invalidateAllViewInContent, which calls onActivityCreated, and on any other result the screen
 * closes. The last query, the cart menu item and a hidden flag are kept in fields, so calls made
 * before or after the menu exists agree.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.ToolbarUtils;
import ru.norrilia.app.korablikandroid.view.ProgressLoadingView;

/**
 * A screen under a toolbar: the frame (toolbar, content, progress view) comes from
 * initContentView, the screen's own layout from provideRootLayout goes into its content. Without
 * the start data (a process restarted on this screen) the splash loads it first.
 */
public abstract class AbstractTopActionBarActivity extends AppCompatActivity {

    /**
     * Marks the splash request so onActivityResult can tell it apart from results that subclasses
     * pass through super.
     */
    private static final int REQUEST_CODE_LOAD_START_DATA = 7001;

    protected Toolbar toolbar;
    protected String filterSearchString = "";
    protected ProgressLoadingView progressLoadingView;
    private MenuItem shopCartItem;
    /**
     * Remembered so that a cart item handed over later through setShopCartItem is hidden as well.
     */
    private boolean isShopCartHidden;
    private SearchView searchView;

    public abstract int provideRootLayout();

    /**
     * Called before onActivityCreated.
     */
    public abstract String provideActivityTitle();

    public abstract void onActivityCreated();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content is set, so an override can prepare
        // window transitions in time.
        initTransition();
        super.onCreate(savedInstanceState);
        initContentView();
        // The layout set by initContentView must hold content_layout, progress_loading_view and
        // toolbar; without a toolbar the lines below fail on null.
        getLayoutInflater().inflate(provideRootLayout(), (ViewGroup) findViewById(R.id.content_layout), true);
        progressLoadingView = findViewById(R.id.progress_loading_view);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A screen with a pager gets 0 elevation, any other gets 4 dp converted to pixels for this
        // display.
        toolbar.setElevation(isHasPager() ? 0 : CommonUtils.dpToPx(this, 4));
        ToolbarUtils.setupToolbar(this, toolbar, provideActivityTitle(), v -> onBackPressed());
        getSupportActionBar().setHomeAsUpIndicator(getBackButtonIcon());
        // Returns before onActivityCreated, so subclasses bind their views only after the splash
        // has loaded the data; the extra keeps the splash from opening the main screen afterwards.
        if (!isDataLoaded()) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra(SplashActivity.EXTRA_KEY_IS_OPEN_MAIN_AFTER_LOAD, false);
            startActivityForResult(intent, REQUEST_CODE_LOAD_START_DATA);
            return;
        }
        onActivityCreated();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOAD_START_DATA) {
            // On success the already inflated content is replaced and onActivityCreated runs for
            // the first time; any other result closes the screen, which cannot work without the
            // data.
            if (resultCode == RESULT_OK) {
                invalidateAllViewInContent();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every return to the screen, so changes made in the basket show
        // up here.
        refreshCartCount();
    }

    protected void initTransition() {
    }

    protected void initContentView() {
        setContentView(R.layout.activity_top_action_bar);
    }

    public int getBackButtonIcon() {
        return R.drawable.ic_arrow_back_black_24dp;
    }

    protected boolean isHasPager() {
        return false;
    }

    public boolean isDataLoaded() {
        return AppCache.isDataLoaded();
    }

    public void initTitleView() {
        ToolbarUtils.setActionBarTitle(this, provideActivityTitle());
    }

    /**
     * Inflates the screen's layout anew and sets it up again.
     */
    public void invalidateAllViewInContent() {
        ViewGroup content = findViewById(R.id.content_layout);
        content.removeAllViews();
        // onActivityCreated runs again on a fresh view tree, so a subclass must look its views up
        // there rather than keep references to the old ones.
        getLayoutInflater().inflate(provideRootLayout(), content, true);
        onActivityCreated();
    }

    /**
     * The search item's SearchView reports each change and submit to searchDataByString.
     */
    protected void initSearchPanel(MenuItem searchItem, String hint) {
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(hint);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and change both store the text before calling searchDataByString, so the
                // hook and later reads of filterSearchString agree; submit also drops the focus.
                filterSearchString = query;
                searchDataByString(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterSearchString = newText;
                searchDataByString(newText);
                return true;
            }
        });
    }

    protected void setValueInSearchView(String value) {
        // Does nothing before initSearchPanel has set the view, or for an empty value; the view is
        // expanded first, and the query is set without submitting it.
        if (searchView != null && CommonUtils.isNotEmpty(value)) {
            searchView.setIconified(false);
            searchView.setQuery(value, false);
            searchView.clearFocus();
        }
    }

    protected void searchDataByString(String searchString) {
    }

    /**
     * The flag is kept even while no item exists yet.
     */
    public void hideShopCartIcon() {
        isShopCartHidden = true;
        if (shopCartItem != null) {
            shopCartItem.setVisible(false);
        }
    }

    /**
     * The cart item shows the basket's count and opens the basket.
     */
    public void setShopCartItem(MenuItem menuItem) {
        shopCartItem = menuItem;
        if (menuItem == null) {
            return;
        }
        // An item already hidden by its menu stays hidden, and a visible one is hidden when
        // hideShopCartIcon ran earlier.
        menuItem.setVisible(menuItem.isVisible() && !isShopCartHidden);
        menuItem.getActionView().setOnClickListener(v -> startActivity(new Intent(this, BasketProductListActivity.class)));
        refreshCartCount();
    }

    public void refreshCartCount() {
        ToolbarUtils.updateCartBadge(shopCartItem);
    }

    public void showProgressLoadingView() {
        progressLoadingView.showLoading();
    }

    public void hideProgressLoadingView() {
        progressLoadingView.hideLoading();
    }

    public boolean isProgressLoadingViewShowed() {
        return progressLoadingView.isShow();
    }

    public ProgressLoadingView getProgressLoadingView() {
        return progressLoadingView;
    }
}
