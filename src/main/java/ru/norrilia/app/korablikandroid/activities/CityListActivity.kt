/*
 * Lets the user pick a city and hands it back to the calling screen as a RESULT_OK intent extra,
 * then finishes. onActivityCreated reads the launch extras and may first load a preselected city
 * by id. It then builds a CityListPresenter that fills the recycler; tapping a row, or confirming
 * the closest-city dialog, ends in returnDataToCaller. Text typed into the options-menu SearchView
 * goes to the presenter's search. The auto-location row asks a LocationHelper for the last
 * location, looks up cities near it and offers the first match in a dialog.
 */
package ru.norrilia.app.korablikandroid.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.favourite.CityCallback
import ru.norrilia.app.korablikandroid.favourite.CityDataCallback
import ru.norrilia.app.korablikandroid.favourite.CityListPresenter
import ru.norrilia.app.korablikandroid.favourite.CityRepository
import ru.norrilia.app.korablikandroid.location.LocationHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.TextStyler
import ru.norrilia.app.korablikandroid.view.EmptyListView

class CityListActivity : AbstractTopActionBarActivity() {

    private var autoLocationLayout: RelativeLayout? = null
    private var cityRecyclerView: RecyclerView? = null
    private var emptyListView: EmptyListView? = null
    var endlessCityListLoader: CityListPresenter? = null
    private var activityTitleString: String? = null
    private var isDeliveryAvailable = false
    private var searchView: SearchView? = null
    private var searchViewMenuItem: MenuItem? = null
    private var selectedCity: City? = null
    /**
     * Stays 0 unless the extras carry a nonzero id, and only a value above 0 starts the preload in
     * onActivityCreated.
     */
    private var selectedCityId: Int = 0
    /**
     * The same request code goes to getLastLocation and is matched again in
     * onRequestPermissionsResult.
     */
    private val PERMISSIONS_RESULT_CODE_LOCATION = 109
    private var locationDataService: LocationHelper? = null
    private var location: Location? = null
    /**
     * When false, neither the back key nor the toolbar navigation leaves the screen, so picking a
     * city is the only way out.
     */
    private var canCloseActivity = true

    companion object {
        const val EXTRA_KEY_ACTIVITY_RESULT_CITY = "key_activity_result_city"
        const val EXTRA_KEY_ACTIVITY_TITLE = "key_activity_title"
        const val EXTRA_KEY_CAN_CLOSE = "can_close"
        const val EXTRA_KEY_DELIVERY_AVAILABLE = "key_delivery_available"
        const val EXTRA_KEY_SELECTED_CITY_ID = "key_selected_city_id"
    }

    // When the activity must not be closed, the toolbar navigation button does nothing
    private fun disableBackButton() {
        if (!canCloseActivity) {
            toolbar?.setNavigationOnClickListener {
                // do nothing
            }
        }
    }

    private fun findClosestCityAndShowDialog() {
        val currentLocation = location
        // A location whose longitude is exactly 0.0 counts as unusable and is skipped. Coordinates
        // are sent as strings, so a latitude of 69.35 becomes "69.35".
        if (currentLocation != null && currentLocation.longitude != 0.0) {
            CityRepository().loadCitiesByLocationWithFlag(this, "" + currentLocation.latitude, "" + currentLocation.longitude, isDeliveryAvailable,  object : CityDataCallback {
                override fun onCityDataLoaded(loadedCityList: List<City>) {
                    // Only the first returned city is offered; an empty list or a load error shows
                    // nothing at all.
                    if (loadedCityList.size > 0) {
                        DialogUtils.showClosestCityDialog(this@CityListActivity, loadedCityList[0], DialogInterface.OnClickListener { _, _ ->
                            returnDataToCaller(loadedCityList[0])
                        }, DialogInterface.OnClickListener { _, _ ->
                            // do not anything
                        })
                    }
                }

                override fun onCityDataError(errorCode: Int, errorMessage: String) {
                    // nothing
                }
            })
        }
    }

    private fun initActionLayout() {
        // Relies on onActivityCreated having already looked up autoLocationLayout, which is why
        // initActionLayout is called last there.
        autoLocationLayout!!.setOnClickListener {
            selectCityByLocation()
        }
    }

    override fun onActivityCreated() {
        hideShopCartIcon()
        initDataFromExtras(intent.extras)
        // Must run after initDataFromExtras, because canCloseActivity only takes its value from
        // the extras at that point.
        disableBackButton()
        cityRecyclerView = findViewById(R.id.activity_city_list_recycler)
        emptyListView = findViewById(R.id.activity_city_list_empty_list_view)
        autoLocationLayout = findViewById(R.id.activity_city_list_auto_location_layout)
        // With a positive id, building the list waits for the asynchronous load. A found city, an
        // empty result and an error all still reach initCityList, so the list always appears, with
        // or without a preselected city.
        if (selectedCityId > 0) {
            // Load the city passed in the extras before building the list
            CityRepository().loadCitiesByIdWithFlag(selectedCityId, false, object : CityDataCallback {
                override fun onCityDataLoaded(loadedCityList: List<City>) {
                    if (loadedCityList.isNotEmpty() && loadedCityList[0] != null) {
                        selectedCity = loadedCityList[0]
                        initCityList()
                    } else {
                        initCityList()
                    }
                }

                override fun onCityDataError(errorCode: Int, errorMessage: String) {
                    initCityList()
                }
            })
        } else {
            initCityList()
        }
        initActionLayout()
    }

    private fun initCityList() {
        val cityCallback = CityCallback { city ->
            returnDataToCaller(city)
        }
        // The selected id is passed only when the preload produced a city with a positive id.
        // Until this runs endlessCityListLoader is null, which is why the search handlers call it
        // with ?.
        endlessCityListLoader = if (selectedCity != null && selectedCity!!.id > 0) {
            CityListPresenter(this, cityRecyclerView, emptyListView, isDeliveryAvailable, cityCallback, selectedCity!!.id)
        } else {
            CityListPresenter(this, cityRecyclerView, emptyListView, isDeliveryAvailable, cityCallback)
        }
        endlessCityListLoader!!.refresh()
    }

    private fun initDataFromExtras(extras: Bundle?) {
        extras ?: return
        // Each key is applied only when present, so a missing key keeps the field's default.
        if (extras.containsKey(CityListActivity.EXTRA_KEY_ACTIVITY_TITLE)) {
            activityTitleString = extras.getString(CityListActivity.EXTRA_KEY_ACTIVITY_TITLE)
        }
        if (extras.containsKey(CityListActivity.EXTRA_KEY_CAN_CLOSE)) {
            canCloseActivity = extras.getBoolean(CityListActivity.EXTRA_KEY_CAN_CLOSE)
        }
        if (extras.containsKey(CityListActivity.EXTRA_KEY_DELIVERY_AVAILABLE)) {
            isDeliveryAvailable = extras.getBoolean(CityListActivity.EXTRA_KEY_DELIVERY_AVAILABLE)
        }
        if (extras.containsKey(EXTRA_KEY_SELECTED_CITY_ID)) {
            // An explicit 0 is ignored and the default stays. A negative id is stored but never
            // preloaded, since onActivityCreated checks for a value above 0.
            val selectedCityIdTestValue = extras.getInt(CityListActivity.EXTRA_KEY_SELECTED_CITY_ID)
            if (selectedCityIdTestValue != 0) {
                selectedCityId = selectedCityIdTestValue
            }
        }
    }

    private fun initLocationDataService() {
        // One helper is kept per activity instance and shared by selectCityByLocation and the
        // permission callback.
        if (locationDataService != null) {
            return
        }
        locationDataService = object : LocationHelper() {
            override fun onSuccessLocation(currentLocation: Location) {
                // The field is set first because findClosestCityAndShowDialog reads location
                // rather than taking a parameter.
                location = currentLocation
                findClosestCityAndShowDialog()
            }

            override fun onFailLocation() {}

        }
    }

    override fun onBackPressed() {
        if (canCloseActivity) {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val shopCartItem = menu.findItem(R.id.action_cart)
        shopCartItem.isVisible = false
        setShopCartItem(shopCartItem)
        refreshCartCount()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        searchViewMenuItem = menu.findItem(R.id.action_search)
        // The cast assumes the menu's search item holds a SearchView action view. This method can
        // run each time the menu is prepared, so the icons and listeners are set again each time.
        searchView = searchViewMenuItem!!.actionView as SearchView
        searchView!!.queryHint = getString(R.string.search_city)
        val searchSrcTextView: TextView? = searchView!!.findViewById(R.id.search_src_text)
        if (searchSrcTextView != null) {
            // Only the left padding is cleared; the other three sides keep their current values.
            searchSrcTextView.setPadding(
                0,
                searchSrcTextView.paddingTop,
                searchSrcTextView.paddingRight,
                searchSrcTextView.paddingBottom
            )
            TextStyler.setTextThemeColor(this, searchSrcTextView, R.style.TransparentTextElement)
            TextStyler.setHintThemeColor(this, searchSrcTextView, R.style.TransparentText54Element)
        }
        val searchSubmiteBtn: ImageView = searchView!!.findViewById(R.id.search_button)
        searchSubmiteBtn.setImageResource(R.drawable.ic_search)
        val searchCloseBtn: ImageView = searchView!!.findViewById(R.id.search_close_btn)
        searchCloseBtn.setImageResource(R.drawable.ic_close_search)
        searchCloseBtn.setOnClickListener {
            // Clears the text, collapses the search item, then asks the presenter to search with
            // an empty query.
            val searchedtText = findViewById<EditText>(R.id.search_src_text)
            searchedtText.setText("")
            resetSearchQuery()
            endlessCityListLoader?.search("")
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView; results already come
                // from text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchCloseBtn.visibility = View.VISIBLE
                // Only queries of three or more characters reach the presenter. "Mo" is ignored,
                // while "Mos" triggers a search. Deleting back down to two characters leaves the
                // last results on screen.
                if (newText.length > 2) {
                    endlessCityListLoader?.search(newText)
                }
                return false
            }
        })
        searchView!!.setOnSearchClickListener {
            searchCloseBtn.visibility = View.VISIBLE
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults:IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_RESULT_CODE_LOCATION -> {
                initLocationDataService()
                // An empty grantResults array, as after a cancelled request, is handled like a
                // denial and goes to onFailLocation, which does nothing here.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted after an earlier request, so the same lookup is
                    // retried. locationDataService is built above if this instance does not
                    // have one yet.
                    locationDataService!!.getLastLocation(this, PERMISSIONS_RESULT_CODE_LOCATION)
                } else {
                    locationDataService!!.onFailLocation();
                }
            }
        }
    }

    private fun resetSearchQuery() {
        // Needs searchView and searchViewMenuItem, which are set in onPrepareOptionsMenu; the
        // close-button listener that calls this is only created there.
        searchView!!.setQuery("", false)
        searchView!!.clearFocus()
        searchViewMenuItem!!.collapseActionView()
    }

    private fun returnDataToCaller(selectedCity: City) {
        val resultIntent = Intent()
        // The caller reads the City from this key in the result intent. finish() here closes the
        // screen even when canCloseActivity is false.
        resultIntent.putExtra(CityListActivity.EXTRA_KEY_ACTIVITY_RESULT_CITY, selectedCity)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun selectCityByLocation() {
        initLocationDataService()
        // If permission is still missing, the answer comes back through onRequestPermissionsResult
        // with this request code.
        locationDataService!!.getLastLocation(this, PERMISSIONS_RESULT_CODE_LOCATION)
    }

    override fun provideActivityTitle(): String {
        // A custom title from the extras is used only when CommonUtils.isNotEmpty accepts it;
        // otherwise the default city-selection string is shown.
        return if (CommonUtils.isNotEmpty(activityTitleString)) activityTitleString!! else getString(R.string.city_selection)
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_city_list
    }
}
