/*
 * Shows the pickup points of one city as a list, with a map container that can be shown over it,
 * and lets the user search, sort, change city and, in choose mode, return a picked point to the
 * caller. The points come either from the intent extras or from the product service for the
 * selected city. A successful load replaces the list fragment, builds a new map fragment and asks
 * for the last location, which is then passed to whichever fragments exist. The fab switches
 * between list and map mode. Search and sort rebuild the list fragment from pvzPointList or its
 * filtered copy.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.PvzSortType;
import ru.norrilia.app.korablikandroid.data.SearchListItemData;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.CityDataCallback;
import ru.norrilia.app.korablikandroid.favourite.CityRepository;
import ru.norrilia.app.korablikandroid.fragments.PvzPointListFragment;
import ru.norrilia.app.korablikandroid.fragments.PvzUniversalMapFragment;
import ru.norrilia.app.korablikandroid.location.LocationHelper;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.CityUtils;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.FragmentUtils;
import ru.norrilia.app.korablikandroid.util.MapUtils;
import ru.norrilia.app.korablikandroid.util.ServiceAvailability;
import ru.norrilia.app.korablikandroid.util.TextStyler;

public class PvzListActivity extends AbstractSortActivity {

    /**
     * Request code passed to LocationHelper and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_RESULT_CODE_LOCATION = 111;
    private static final String REMOTE_CONFIG_LIST_VIEW_MODE_VALUE_LIST = "list";
    private static final String REMOTE_CONFIG_LIST_VIEW_MODE_VALUE_MAP = "map";
    /**
     * Remote config key read in initPvzListViewByRemoteConfig; only the value "map" changes the
     * start mode.
     */
    private static final String REMOTE_CONFIG_PVZ_LIST_VIEW_MODE_KEY = "pvz_list_view_mode";

    /**
     * Extra keys read by initDataFromExtras; each one is optional.
     */
    public static final String EXTRA_KEY_ACTIVITY_TITLE = "key_activity_title";
    public static final String EXTRA_KEY_PVZ_POINT_LIST = "key_pvz_point_list";
    public static final String EXTRA_KEY_IS_CHOOSE_MODE = "key_is_choose_mode";
    public static final String EXTRA_KEY_SELECTED_CITY = "key_selected_city";
    /**
     * Result keys filled by returnDataToCaller; the point id is put as a String, not a number.
     */
    public static final String RESULT_KEY_PVZ_ID = "result_key_pvz_id";
    public static final String RESULT_KEY_PVZ = "result_key_pvz";
    public static final String RESULT_KEY_CITY = "result_key_city";

    private String activityTitleString = "";
    /**
     * Full point list from the extras or the network; sorted in place by sortByPvzSortType and
     * null until it is set.
     */
    private List<PvzPoint> pvzPointList;
    /**
     * Cities fetched once on the first city dialog and reused on later openings.
     */
    private List<City> loadedCityList;
    private City selectedCity;
    /**
     * Null when no name filter is active; otherwise it holds the last search matches, which the
     * fab sends to the map.
     */
    private List<PvzPoint> filteredByNamePvzPointList;
    private boolean isChooseModeActive;
    private Dialog cityListDialog;
    private Dialog currentDialog;
    private Dialog sortListDialog;
    private SearchView searchView;
    private MenuItem shopCartItem;
    private FloatingActionButton fab;
    private PvzSortType selectedPvzSortType = PvzSortType.distance;
    private PvzUniversalMapFragment pvzUniversalMapFragment;
    /**
     * True while the map container is visible over the list.
     */
    private boolean isInMapMode = false;
    private FrameLayout mapContainer;
    private PvzPointListFragment pvzPointListFragment;
    private LocationHelper locationDataService;

    /**
     * Builds a new list fragment on every call and replaces the container contents, so each load,
     * search and sort rebuilds the list; the cast means the runtime list must be an ArrayList.
     */
    private void initAndSetPvzPointListFragmentInContainer(List<PvzPoint> pvzPointList, City selectedCity, boolean isAutoRefresh) {
        pvzPointListFragment = PvzPointListFragment.newInstance(isChooseModeActive ? 1 : 0, (ArrayList<PvzPoint>) pvzPointList, selectedCity, isAutoRefresh);
        setFragment(R.id.activity_pvz_list_container_layout, pvzPointListFragment);
    }

    /**
     * Loads the cities only while none are cached; on a load error nothing is shown and the cache
     * stays null, so the next tap tries again.
     */
    private void initCityListAndShowDialog() {
        if (loadedCityList != null) {
            showCitySelectDialog();
            return;
        }
        new CityRepository().loadCitiesForDelivery(this, new CityDataCallback() {
            @Override
            public void onCityDataLoaded(List<City> cityList) {
                loadedCityList = cityList;
                showCitySelectDialog();
            }

            @Override
            public void onCityDataError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Null extras keep the field defaults; a city from the extras stops onActivityCreated from
     * falling back to the settings city.
     */
    private void initDataFromExtras(Bundle extras) {
        if (extras == null) {
            return;
        }

        if (extras.containsKey(EXTRA_KEY_ACTIVITY_TITLE)) {
            activityTitleString = extras.getString(EXTRA_KEY_ACTIVITY_TITLE);
        }
        if (extras.containsKey(EXTRA_KEY_SELECTED_CITY)) {
            selectedCity = (City) extras.get(EXTRA_KEY_SELECTED_CITY);
        }
        if (extras.containsKey(EXTRA_KEY_PVZ_POINT_LIST)) {
            pvzPointList = (ArrayList) extras.getSerializable(EXTRA_KEY_PVZ_POINT_LIST);
        }
        if (extras.containsKey(EXTRA_KEY_IS_CHOOSE_MODE)) {
            isChooseModeActive = extras.getBoolean(EXTRA_KEY_IS_CHOOSE_MODE);
        }
    }

    private void initFab() {
        fab = getFab();
        fab.setVisibility(View.VISIBLE);
        fab.setImageResource(R.drawable.ic_place_white_24dp);
        // For Huawei maps the fab is moved inward by 48dp.
        if (ServiceAvailability.getMapProvider(this) == ServiceAvailability.HMS_ENABLED) {
            ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).rightMargin = CommonUtils.dpToPx(this, 48);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty query the map is refilled from the remaining filtered list or else
                // the full list; a non-empty query already sent its matches to the map in
                // searchPvzByName.
                if (!isInMapMode) {
                    if (searchView.getQuery().length() == 0 && pvzUniversalMapFragment != null) {
                        if (filteredByNamePvzPointList == null) {
                            pvzUniversalMapFragment.refreshMapPvzPoints(pvzPointList);
                        } else {
                            pvzUniversalMapFragment.refreshMapPvzPoints(filteredByNamePvzPointList);
                        }
                    }
                    initMapMode();
                } else {
                    initListMode();
                }
            }
        });
    }

    /**
     * Hides the map and enables the sort label again, since sorting only affects the list.
     */
    private void initListMode() {
        isInMapMode = false;
        mapContainer.setVisibility(View.GONE);
        fab.setImageResource(R.drawable.ic_place_white_24dp);
        filterPanelView.getSortText().setEnabled(true);
        filterPanelView.getSortText().setTextColor(
                ContextCompat.getColor(PvzListActivity.this, R.color.cerulean)
        );
    }

    /**
     * Each successful load creates a new helper that replaces the previous one; a location is
     * forwarded to both fragments if they exist, and a failure is ignored.
     */
    private void initLocationDataService() {
        locationDataService = new LocationHelper() {
            @Override
            public void onSuccessLocation(Location location) {
                if (pvzPointListFragment != null) {
                    pvzPointListFragment.initLocation(location);
                }
                if (pvzUniversalMapFragment != null) {
                    pvzUniversalMapFragment.initLocation(location);
                }
            }

            @Override
            public void onFailLocation() {
            }
        };
        locationDataService.getLastLocation(this, PERMISSIONS_RESULT_CODE_LOCATION);
    }

    /**
     * Disables the sort label while the map is shown and makes sure the filter bar is visible.
     */
    private void initMapMode() {
        isInMapMode = true;
        showFilterBar();
        mapContainer.setVisibility(View.VISIBLE);
        fab.setImageResource(R.drawable.ic_format_list_bulleted_white_24dp);
        filterPanelView.getSortText().setEnabled(false);
        filterPanelView.getSortText().setTextColor(
                ContextCompat.getColor(PvzListActivity.this, R.color.disabled_cerulean)
        );
    }

    /**
     * Example: a value of "map" starts in map mode; an empty value, "list" or any other value
     * starts in list mode.
     */
    private void initPvzListViewByRemoteConfig() {
        String pvzListViewModeRemoteConfigValueStr = App.getRemoteConfig().getString(REMOTE_CONFIG_PVZ_LIST_VIEW_MODE_KEY);
        if (CommonUtils.isNotEmpty(pvzListViewModeRemoteConfigValueStr)) {
            if (pvzListViewModeRemoteConfigValueStr.equals(REMOTE_CONFIG_LIST_VIEW_MODE_VALUE_MAP)) {
                initMapMode();
                mapContainer.setVisibility(View.VISIBLE);
                return;
            }
        }
        initListMode();
        mapContainer.setVisibility(View.GONE);
    }

    /**
     * Shows progress, then requests points for a city id; the app settings id is used unless
     * selectedCity has a positive id, e.g. a selected city with id 0 falls back to the settings
     * city.
     */
    private void initPvzPointList() {
        showProgressLoadingView();
        BaseSubscriber baseSubscriber = new BaseSubscriber<DataWithErrorResponse<List<PvzPoint>>>() {
            @Override
            public void onGetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(PvzListActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(PvzListActivity.this, this);
            }

            // Called from the error dialogs; it clears currentDialog so that a later error message
            // can be shown again.
            @Override
            public void repeatRequest() {
                currentDialog = null;
                initPvzPointList();
            }

            @Override
            public void onGetData(DataWithErrorResponse<List<PvzPoint>> dataWithErrorResponse) {
                hideProgressLoadingView();
                if (dataWithErrorResponse == null) {
                    DialogUtils.showServerErrorDialog(PvzListActivity.this, this);
                    return;
                }
                // An error message in the response means its data is ignored; currentDialog blocks
                // a second dialog until repeatRequest clears it.
                if (CommonUtils.isNotEmpty(dataWithErrorResponse.getErrorMessage())) {
                    if (currentDialog == null) {
                        currentDialog = DialogUtils.showConfirmGoOnDialog(PvzListActivity.this, dataWithErrorResponse.getErrorMessage(), null);
                    }
                } else {
                    // Success replaces the points, rebuilds the list with auto refresh, rebuilds
                    // the map and then asks for the location, in that order so that both fragments
                    // exist when the location arrives.
                    pvzPointList = dataWithErrorResponse.getData();
                    refreshListAndCounter(true);
                    initStoreMapFragment(pvzPointList);
                    initLocationDataService();
                }
            }
        };

        int cityId = App.getAppState().getAppSettings().getCityId();
        if (selectedCity != null && selectedCity.getId() > 0) {
            cityId = selectedCity.getId();
        }

        App.getAppState().getProductService().getPvzPoints(cityId, baseSubscriber);
    }

    /**
     * Builds a new map fragment with the given points and puts its inner map fragment into the map
     * container, replacing the one from any earlier load.
     */
    private void initStoreMapFragment(List<PvzPoint> availablePvzPoints) {
        int isChooseModeValue = isChooseModeActive ? 1 : 0;
        pvzUniversalMapFragment = new PvzUniversalMapFragment(
                this,
                selectedCity,
                isChooseModeValue,
                (ArrayList<PvzPoint>) availablePvzPoints);

        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.activity_pvz_map_container_layout, pvzUniversalMapFragment.getMapFragment());
    }

    /**
     * Rebuilds the list from the full points, then applies a non-empty search query again so the
     * list and the map stay filtered; searchView is null until the options menu has been prepared.
     */
    private void refreshListAndCounter(boolean isAutoRefresh) {
        initAndSetPvzPointListFragmentInContainer(pvzPointList, selectedCity, isAutoRefresh);

        if (searchView == null) return;

        if (searchView.getQuery().length() > 0) {
            searchPvzByName(searchView.getQuery().toString());
        }
    }

    /**
     * The filter text is the city name, or empty when there is no city or no name; the map camera
     * moves only when a map fragment exists and the city id is positive.
     */
    private void refreshSelectedCityFilterText() {
        String selectedCityText = "";
        if (selectedCity != null && CommonUtils.isNotEmpty(selectedCity.getName())) {
            selectedCityText += selectedCity.getName();
        }
        if (pvzUniversalMapFragment != null && selectedCity != null && selectedCity.getId() > 0) {
            MapUtils.moveCameraToCity(pvzUniversalMapFragment.getUniversalMap(), selectedCity);
        }
        setFilterText(selectedCityText);
    }

    /**
     * Does nothing when no points are held. An empty query removes the filter and restores the
     * full list but leaves the map as it is. Otherwise it keeps points whose name or address
     * contains the query in any letter case, e.g. "park" matches an address containing "Park".
     */
    private void searchPvzByName(String query) {
        if (pvzPointList == null || pvzPointList.size() == 0) return;
        filteredByNamePvzPointList = new ArrayList<>();
        if (!CommonUtils.isNotEmpty(query)) {
            filteredByNamePvzPointList = null;
            initAndSetPvzPointListFragmentInContainer(pvzPointList, selectedCity, false);
            return;
        }

        for (PvzPoint pp : pvzPointList) {
            if (pp.getName().toLowerCase().contains(query.toLowerCase()) ||
                    pp.getAddress().toLowerCase().contains(query.toLowerCase())) {
                filteredByNamePvzPointList.add(pp);
            }
        }
        initAndSetPvzPointListFragmentInContainer(filteredByNamePvzPointList, selectedCity, false);

        if (pvzUniversalMapFragment != null) {
            pvzUniversalMapFragment.refreshMapPvzPoints(filteredByNamePvzPointList);
        }
    }

    /**
     * Replaces whatever the container holds and commits at once.
     */
    private void setFragment(int layoutId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(layoutId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Sends an analytics event, then builds dialog items only from cities that have a name, so
     * cities without a name cannot be picked.
     */
    private void showCitySelectDialog() {
        Analytics.Companion.sendEvent(
                PvzListActivity.this,
                getString(R.string.filters),
                getString(R.string.analytic_filter_pvz_list_by_city),
                "",
                0L);
        List<SearchListItemData> searchListItemDataList = new ArrayList<>();
        for (City city : loadedCityList) {
            if (CommonUtils.isNotEmpty(city.getName())) {
                searchListItemDataList.add(new SearchListItemData(city.getId(), city.getName()));
            }
        }

        cityListDialog = DialogUtils.showSearchListDialogWithClose(this, searchListItemDataList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    String item = ((TextView) view).getText().toString();
                    closeCityListDialog();
                    // The city is found by its visible name; a name with no match leaves
                    // selectedCity null and stops here.
                    selectedCity = CityUtils.findCityByName(item, loadedCityList);
                    if (selectedCity == null) return;
                    // The reload runs asynchronously, so the sort below applies to the points
                    // already held. Only the sort label and selectedPvzSortType carry over, and
                    // the loaded list is shown in the order it arrives.
                    initPvzPointList();
                    refreshSelectedCityFilterText();
                    sortByPvzSortType(selectedPvzSortType);
                }
            }
        });
    }

    /**
     * Both alphabetical orders are always offered; distance is offered only while location
     * permission is granted.
     */
    private void showSortSelectDialog() {
        List<SearchListItemData> searchListItemDataList = new ArrayList<>();
        searchListItemDataList.add(new SearchListItemData(PvzSortType.alphabet_a_z.getValue()));
        searchListItemDataList.add(new SearchListItemData(PvzSortType.alphabet_z_a.getValue()));

        if (CommonUtils.hasLocationPermission(this)) {
            searchListItemDataList.add(new SearchListItemData(PvzSortType.distance.getValue()));
        }

        sortListDialog = DialogUtils.showSearchListDialogDefault(this, getString(R.string.sort), searchListItemDataList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    String item = ((TextView) view).getText().toString();

                    // The tapped text is mapped back to a sort type with PvzSortType.fromString.
                    PvzSortType pvzSortType = PvzSortType.fromString(item);
                    sortByPvzSortType(pvzSortType);

                    closeSortListDialog();
                }
            }
        });
    }

    /**
     * The alphabetical cases sort pvzPointList in place by name with String.compareTo, which
     * compares character codes, so "Zeta" sorts before "alpha". The distance case does not sort
     * here; it rebuilds the list with auto refresh on.
     */
    private void sortByPvzSortType(PvzSortType pvzSortType) {
        setSortText(pvzSortType.getShortValue());

        switch (pvzSortType) {
            case alphabet_a_z:
                selectedPvzSortType = PvzSortType.alphabet_a_z;
                Collections.sort(this.pvzPointList, new Comparator<PvzPoint>() {
                    @Override
                    public int compare(PvzPoint first, PvzPoint second) {
                        return first.getName().compareTo(second.getName());
                    }
                });
                refreshListAndCounter(false);
                filterPanelView.setSortDownArrow();
                break;
            case alphabet_z_a:
                selectedPvzSortType = PvzSortType.alphabet_z_a;
                Collections.sort(this.pvzPointList, new Comparator<PvzPoint>() {
                    @Override
                    public int compare(PvzPoint first, PvzPoint second) {
                        return second.getName().compareTo(first.getName());
                    }
                });
                refreshListAndCounter(false);
                filterPanelView.setSortUpArrow();
                break;
            case distance:
                selectedPvzSortType = PvzSortType.distance;
                refreshListAndCounter(true);
                filterPanelView.setSortDownArrow();
                break;
            default:
                break;
        }
    }

    /**
     * Null until the dialog has been shown for the first time.
     */
    public void closeCityListDialog() {
        if (cityListDialog != null)
            cityListDialog.dismiss();
    }

    public void closeSortListDialog() {
        if (sortListDialog != null)
            sortListDialog.dismiss();
    }

    public boolean isChooseMode() {
        return isChooseModeActive;
    }

    /**
     * The settings city is used only if the extras gave none. The sort label follows the location
     * permission, while selectedPvzSortType keeps its distance default.
     */
    @Override
    public void onActivityCreated() {
        mapContainer = (FrameLayout) findViewById(R.id.activity_pvz_map_container_layout);
        if (selectedCity == null) {
            selectedCity = App.getAppState().getAppSettings().getCity();
        }

        refreshSelectedCityFilterText();
        initFab();
        mapContainer.setVisibility(View.GONE);

        if (CommonUtils.hasLocationPermission(this)) {
            setSortText(PvzSortType.distance.getShortValue());
        } else {
            setSortText(PvzSortType.alphabet_a_z.getShortValue());
        }

        // Points passed through extras are shown directly, with no network load and no location
        // request.
        if (pvzPointList == null) {
            initPvzListViewByRemoteConfig();
            initPvzPointList();
        } else {
            refreshListAndCounter(true);
            initStoreMapFragment(pvzPointList);
        }
    }

    /**
     * The cart item is registered with the base class but kept hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        shopCartItem = menu.findItem(R.id.action_cart);
        shopCartItem.setVisible(false);
        setShopCartItem(shopCartItem);
        refreshCartCount();
        return true;
    }

    @Override
    protected void onFilterLayoutClickListener() {
        initCityListAndShowDialog();
    }

    /**
     * Runs each time the menu is prepared, so the styling and listeners are applied again every
     * time.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchViewMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_address));
        TextView textView = searchView.findViewById(R.id.search_src_text);
        final ImageView mCloseButton;

        if (null != textView) {
            // Removes only the left padding of the query text.
            textView.setPadding(0, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            TextStyler.setTextThemeColor(this, textView, R.style.TransparentTextElement);
            TextStyler.setHintThemeColor(this, textView, R.style.TransparentText54Element);
        }

        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_black_24dp);
        mCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        mCloseButton.setImageResource(R.drawable.ic_close_theme_24dp);
        // Clearing restores the full list; the emptied query also resets
        // filteredByNamePvzPointList, but not the map.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                EditText searchEditText = (EditText) findViewById(R.id.search_src_text);
                searchEditText.setText("");
                initAndSetPvzPointListFragmentInContainer(pvzPointList, selectedCity, false);
                searchView.setQuery("", false);
                searchView.clearFocus();
                // Hide the expanded menu item
                searchViewMenuItem.collapseActionView();

            }
        });


        // Every change in the query filters at once; returning false leaves the SearchView default
        // handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                mCloseButton.setVisibility(View.VISIBLE);

                searchPvzByName(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchPvzByName(query);
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCloseButton.setVisibility(View.VISIBLE);
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_RESULT_CODE_LOCATION) {
            // A recreated screen has no helper yet and asks again once its points are loaded.
            if (locationDataService == null) {
                return;
            }
            // A grant asks for the last location again; a denial goes to onFailLocation, which
            // does nothing here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationDataService.getLastLocation(PvzListActivity.this, PERMISSIONS_RESULT_CODE_LOCATION);
            } else {
                locationDataService.onFailLocation();
            }
        }
    }

    /**
     * Clearing after super drops all saved view and fragment state, so a recreated screen builds
     * its fragments again from the extras or from a new load.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    protected void onSortLayoutClickListener() {
        showSortSelectDialog();
    }

    /**
     * The extras are parsed here, so the point list, the city and choose mode are set only once
     * the title is requested.
     */
    @Override
    public String provideActivityTitle() {
        initDataFromExtras(getIntent().getExtras());
        String defaultTitle = getString(R.string.pvz_points);
        return CommonUtils.isNotEmpty(activityTitleString) ? activityTitleString : defaultTitle;
    }

    /**
     * Puts the name under "result" together with the id, the point and the current city, sets
     * RESULT_OK and closes the screen.
     */
    public void returnDataToCaller(PvzPoint pvzPoint) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", pvzPoint.getName());
        returnIntent.putExtra(RESULT_KEY_PVZ_ID, "" + pvzPoint.getId());
        returnIntent.putExtra(RESULT_KEY_PVZ, pvzPoint);
        returnIntent.putExtra(RESULT_KEY_CITY, selectedCity);
        setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    @Override
    protected boolean isHasPager() {
        return true;
    }

    @Override
    protected boolean isShowFilterArrow() {
        return true;
    }

    /**
     * The layout must contain both the list container and the map container that this screen uses.
     */
    @Override
    public int provideRootLayout() {
        return R.layout.activity_pvz_list;
    }
}
