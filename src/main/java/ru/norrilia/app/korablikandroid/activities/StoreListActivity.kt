/*
 * Shows stores as a list and as a map, filtered by city, searchable by name or address and
 * sortable; in choose modes it returns the tapped store to the calling screen. Input arrives as
 * intent extras, read when the title is requested, and missing stores or city are taken from app
 * settings. When availability is shown, a network request fetches pickup status first, and only
 * its success handler builds the list, the map and the location lookup; otherwise
 * onActivityCreated builds them directly. storeList holds all stores and filteredStoreList holds
 * the city subset, or null for no city filter. Redraws swap in a new list fragment and refresh map
 * markers from whichever list is set.
 */
package ru.norrilia.app.korablikandroid.activities

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.SearchListItemData
import ru.norrilia.app.korablikandroid.data.Store
import ru.norrilia.app.korablikandroid.data.StorePickup
import ru.norrilia.app.korablikandroid.data.StoresSortType
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.RemainStatusResponse
import ru.norrilia.app.korablikandroid.favourite.CityDataCallback
import ru.norrilia.app.korablikandroid.favourite.CityRepository
import ru.norrilia.app.korablikandroid.fragments.StoreListFragment
import ru.norrilia.app.korablikandroid.fragments.StoreUniversalMapFragment
import ru.norrilia.app.korablikandroid.location.LocationHelper
import ru.norrilia.app.korablikandroid.util.CityUtils
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.FragmentUtils
import ru.norrilia.app.korablikandroid.util.MapUtils
import ru.norrilia.app.korablikandroid.util.ServiceAvailability
import ru.norrilia.app.korablikandroid.util.StoreUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

/**
 * Extends AbstractSortActivity, whose hooks (provideRootLayout, provideActivityTitle,
 * onActivityCreated, onSortLayoutClickListener, onFilterLayoutClickListener) drive setup here; the
 * fab, filter panel and progress view come from the base classes.
 */
class StoreListActivity : AbstractSortActivity() {
    /**
     * True while the map container is shown over the list; only the fab flips it, and the sort
     * label is disabled while it is true.
     */
    private var isInMapMode = false
    private var storeListFragment: StoreListFragment? = null
    private var storeMapFragment: StoreUniversalMapFragment? = null
    private var mapContainer: FrameLayout? = null
    /**
     * Request code given to the location helper and matched in onRequestPermissionsResult to retry
     * the lookup.
     */
    private val PERMISSIONS_RESULT_CODE_LOCATION = 109

    /**
     * Last chosen sort, re-applied after a city change when availability is not shown. It starts
     * as distance, while the initial label shown depends on the location permission.
     */
    private var selectedStoresSortType = StoresSortType.distance

    private var cityListDialog: Dialog? = null
    private var sortListDialog: Dialog? = null

    private var storeList: List<Store>? = null
    private var selectedCity: City? = null
    /**
     * One of the ADAPTER_MODE_* constants; stays 0, show-info mode, when the extra is absent.
     */
    private var adapterMode = 0
    /**
     * When true, store data is first merged with pickup status from a request before anything is
     * drawn, and the sort dialog offers the availability option.
     */
    private var isShowAvailable = false

    private var loadedCityList: List<City>? = null
    /**
     * Stores of selectedCity, or null meaning no city filter, in which case readers fall back to
     * storeList. After a sort with no filter it points at storeList itself, so sorting reorders
     * that list.
     */
    private var filteredStoreList: List<Store>? = null
    /**
     * Offer ids for the availability request; getRemainsStatus needs it non-null. offerCountList
     * is read in parallel with it, and a count of 1 per offer is used when that list is absent.
     */
    private var offerIdList: List<Int>? = null
    private var offerCountList: List<Int>? = null

    private var searchView: SearchView? = null
    /**
     * Title from extras; the default resource title is used when this stays empty or null.
     */
    private var activityTitleString: String? = ""
    private var productStatusAvailable: String? = ""
    private var productStatusAvailableNotAll: String? = ""
    private var productStatusNotAvailable: String? = ""
    private var isShowAvailableProductCount = false

    /**
     * Replaced by a new helper on each initLocationDataService call and null before the first one.
     */
    private var locationDataService: LocationHelper? = null

    /*=====request statuses=====*/

    /**
     * для того сценария, когда передан список товаров: запрашиваем для них статус наличия
     *
     * если количества не переданы, каждое считается равным 1
     */
    private fun getRemainsStatus() {
        // Success rebuilds the screen in a fixed order: pickup data is merged into storeList, the
        // city subset is recomputed from it, the list is built in availability order, the filter
        // label is updated, then the map and the location lookup start. Errors only hide the
        // progress view, so neither list nor map is built.
        val request: BaseSubscriber<DataWithErrorResponse<RemainStatusResponse?>?> =
            object : BaseSubscriber<DataWithErrorResponse<RemainStatusResponse?>?>() {
                override fun onGetData(resultData: DataWithErrorResponse<RemainStatusResponse?>?) {
                    hideProgressLoadingView()
                    val pickupList = resultData?.data?.storePickupList
                    // A null or empty answer is passed on as an empty list, so the merge and every
                    // later step still run.
                    if (pickupList == null || pickupList.size == 0) {
                        StoreUtils.applyPickupDataByMode(adapterMode, storeList, ArrayList())
                    } else {
                        StoreUtils.applyPickupDataByMode(adapterMode, storeList, pickupList)
                    }
                    filterStoresByCity()
                    // This ignores selectedStoresSortType; the availability order is applied after
                    // each status load.
                    sortByStoresSortType(StoresSortType.available)
                    refreshSelectedCityFilterText()

                    if (filteredStoreList != null) {
                        initStoreMapFragment(filteredStoreList)
                    } else {
                        initStoreMapFragment(storeList)
                    }
                    initLocationDataService()
                }

                // Left empty, so nothing is retried from this subscriber.
                override fun repeatRequest() {}

                override fun onGetError(exception: Throwable) {
                    hideProgressLoadingView()
                }

                override fun onInternetError(exception: Throwable) {
                    hideProgressLoadingView()
                }
            }

        // 0 is sent as the city id when no city is selected.
        var cityId = 0
        if (selectedCity != null) {
            cityId = selectedCity!!.id
        }
        val offerIdListString: MutableList<String?> = ArrayList()
        // если количеств нет, считаем каждое равным 1
        var counts = offerCountList
        if (counts == null) {
            val defaultCounts = ArrayList<Int>()
            counts = defaultCounts
            // Adds one entry per offer id so the counts list has the same length as the id list.
            for (n: Int in offerIdList!!) {
                defaultCounts.add(1)
            }
        }
        // Ids are sent as strings while counts stay integers; for example offerIdList [12, 40]
        // with no counts sends the ids 12 and 40 as strings and the counts [1, 1].
        for (n: Int in offerIdList!!) {
            offerIdListString.add("" + n)
        }
        // The progress view shown here is hidden in each callback, and filterStoresByCity hides it
        // too.
        showProgressLoadingView()
        App.getAppState().getOrderService()
            .getRemainStatus(cityId, offerIdListString, counts, request)
    }

    /**
     * The two checks are independent, so each condition that holds sends its own request. When
     * neither holds, nothing is loaded and the list, map and location lookup are never started.
     */
    private fun getRemainsStatusByAdapterMode() {
        if (StoreUtils.isPickupOrDeliveryMode(isShowAvailable, adapterMode)) {
            getRemainsStatus()
        }
        if (StoreUtils.isDeliveryMode(isShowAvailable, adapterMode)) {
            getRemainsStatusByBasketToken()
        }
    }

    // запрашиваем точки самовывоза для корзины, по выбранному городу или без него
    private fun getRemainsStatusByBasketToken() {
        // Same success path as getRemainsStatus, except that the response data is the pickup list
        // itself rather than a field of it.
        val request: BaseSubscriber<DataWithErrorResponse<List<StorePickup?>?>?> =
            object : BaseSubscriber<DataWithErrorResponse<List<StorePickup?>?>?>() {
                override fun onGetData(resultData: DataWithErrorResponse<List<StorePickup?>?>?) {
                    hideProgressLoadingView()
                    val pickupList = resultData?.data
                    if (pickupList == null || pickupList.size == 0) {
                        StoreUtils.applyPickupDataByMode(adapterMode, storeList, ArrayList())
                    } else {
                        StoreUtils.applyPickupDataByMode(adapterMode, storeList, pickupList)
                    }
                    filterStoresByCity()
                    sortByStoresSortType(StoresSortType.available)
                    refreshSelectedCityFilterText()

                    if (filteredStoreList != null) {
                        initStoreMapFragment(filteredStoreList)
                    } else {
                        initStoreMapFragment(storeList)
                    }
                    initLocationDataService()
                }

                override fun repeatRequest() {}

                override fun onGetError(exception: Throwable) {
                    hideProgressLoadingView()
                }

                override fun onInternetError(exception: Throwable) {
                    hideProgressLoadingView()
                }
            }
        showProgressLoadingView()
        // With a selected city only that city's pickup points are requested; without one, the
        // request carries no city.
        if (selectedCity != null) {
            App.getAppState().getCityService()
                .getPickupPointsByCity(selectedCity!!.id, request)
        } else {
            App.getAppState().getCityService().getPickupPoints(request)
        }
    }

    /*=====request statuses=====*/
    private fun initAndSetStoreListFragmentInContainer(
        storeList: List<Store?>?,
        city: City?,
        isNeedDistanceSort: Boolean,
        isNeedAvailableSort: Boolean
    ) {
        // Builds a new list fragment on every call and swaps it into the list container, so each
        // sort, search or city change redraws with the current mode, flags and status titles. The
        // unchecked cast requires the list passed in to be an ArrayList at run time.
        storeListFragment = StoreListFragment.Companion.newInstance(
            storeList as ArrayList<Store>?,
            city,
            adapterMode,
            isShowAvailable,
            isShowAvailableProductCount,
            isNeedDistanceSort,
            isNeedAvailableSort,
            productStatusAvailable,
            productStatusAvailableNotAll,
            productStatusNotAvailable
        )
        FragmentUtils.replaceFragment(
            supportFragmentManager,
            R.id.activity_more_shops_container_layout,
            storeListFragment!!
        )
    }

    /**
     * Cities are loaded once and cached in loadedCityList, and later openings reuse them. On a
     * load error the callback does nothing, so no dialog appears.
     */
    private fun initCityListAndShowDialog() {
        if (loadedCityList != null) {
            showCitySelectDialog()
            return
        }
        val repository =
            CityRepository()
        repository.loadCitiesForPickup(this, object : CityDataCallback {
            public override fun onCityDataLoaded(resultLoadedCityList: List<City>) {
                loadedCityList = resultLoadedCityList
                showCitySelectDialog()
            }

            public override fun onCityDataError(errorCode: Int, errorMessage: String) {}
        })
    }

    /**
     * Called only from provideActivityTitle, so storeList, selectedCity, adapterMode and the flags
     * are set from extras only if that runs before onActivityCreated. Each field changes only when
     * its key is present.
     */
    private fun initDataFromExtras(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        if (bundle.containsKey(EXTRA_KEY_ACTIVITY_TITLE)) {
            activityTitleString = bundle.getString(EXTRA_KEY_ACTIVITY_TITLE)
        }
        if (bundle.containsKey(EXTRA_KEY_SELECTED_CITY)) {
            selectedCity = bundle[EXTRA_KEY_SELECTED_CITY] as City?
        }
        if (bundle.containsKey(EXTRA_KEY_STORE_LIST)) {
            // The city filter is applied at once, with the city from extras when one was read just
            // above, otherwise with the helper's current-city filter; that is why the city key is
            // read before the store list.
            storeList = bundle.getSerializable(EXTRA_KEY_STORE_LIST) as ArrayList<Store>?

            filteredStoreList =
                if (selectedCity != null) StoreUtils.filterStoresByCity(
                    storeList,
                    selectedCity!!
                ) else StoreUtils.filterStoresByCurrentCity(storeList)
        }
        if (bundle.containsKey(EXTRA_KEY_OFFER_ID_LIST)) {
            offerIdList = bundle.getSerializable(EXTRA_KEY_OFFER_ID_LIST) as ArrayList<Int>?
        }
        if (bundle.containsKey(EXTRA_KEY_OFFER_COUNT_LIST)) {
            offerCountList = bundle.getSerializable(EXTRA_KEY_OFFER_COUNT_LIST) as ArrayList<Int>?
        }
        if (bundle.containsKey(EXTRA_KEY_ADAPTER_MODE)) {
            adapterMode = bundle.getInt(EXTRA_KEY_ADAPTER_MODE)
        }
        if (bundle.containsKey(EXTRA_KEY_IS_SHOW_AVAILABLE)) {
            isShowAvailable = bundle.getBoolean(EXTRA_KEY_IS_SHOW_AVAILABLE)
        }
        if (bundle.containsKey(EXTRA_KEY_IS_SHOW_AVAILABLE_PRODUCT_COUNT)) {
            isShowAvailableProductCount =
                bundle.getBoolean(EXTRA_KEY_IS_SHOW_AVAILABLE_PRODUCT_COUNT)
        }
        if (bundle.containsKey(EXTRA_KEY_PRODUCT_STATUS_TITLE_AVAILABLE)) {
            productStatusAvailable = bundle.getString(EXTRA_KEY_PRODUCT_STATUS_TITLE_AVAILABLE)
        }
        if (bundle.containsKey(EXTRA_KEY_PRODUCT_STATUS_TITLE_AVAILABLE_NOT_ALL)) {
            productStatusAvailableNotAll =
                bundle.getString(EXTRA_KEY_PRODUCT_STATUS_TITLE_AVAILABLE_NOT_ALL)
        }
        if (bundle.containsKey(EXTRA_KEY_PRODUCT_STATUS_TITLE_NOT_AVAILABLE)) {
            productStatusNotAvailable = bundle.getString(EXTRA_KEY_PRODUCT_STATUS_TITLE_NOT_AVAILABLE)
        }
    }

    private fun initFab() {
        val fab: FloatingActionButton = getFab()
        fab.visibility = View.VISIBLE
        fab.setImageResource(R.drawable.ic_place_white_24dp)

        // при этом провайдере карт сдвигаем кнопку от правого края
        if (ServiceAvailability.getMapProvider(this) == ServiceAvailability.HMS_ENABLED
        ) {
            val layoutParams = fab.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.rightMargin = CommonUtils.dpToPx(this, 48)
        }
        // Toggles between list and map. The map container is laid over the list rather than
        // replacing it, and sorting is switched off while the map is visible.
        fab.setOnClickListener(View.OnClickListener { v: View? ->
            if (!isInMapMode) {
                isInMapMode = true
                showFilterBar()
                // Markers are refreshed only when no search text is typed, so search results
                // already on the map are kept. searchView must already be set by
                // onPrepareOptionsMenu when the fab is tapped.
                if (searchView!!.query.length == 0 && storeMapFragment != null) {
                    if (filteredStoreList == null) {
                        refreshMapBalloons(storeList)
                    } else {
                        refreshMapBalloons(filteredStoreList)
                    }
                }
                mapContainer!!.visibility = View.VISIBLE
                fab.setImageResource(R.drawable.ic_format_list_bulleted_white_24dp)
                filterPanelView.getSortText()?.isEnabled = false
                filterPanelView.getSortText()?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.disabled_cerulean
                    )
                )
            } else {
                isInMapMode = false
                mapContainer!!.visibility = View.GONE
                fab.setImageResource(R.drawable.ic_place_white_24dp)
                filterPanelView.getSortText()?.isEnabled = true
                filterPanelView.getSortText()?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.cerulean
                    )
                )
            }
        })
    }

    private fun initLocationDataService() {
        // Each location found goes to whichever of the two fragments exists; a failure is ignored.
        locationDataService = object : LocationHelper() {
            override fun onSuccessLocation(location: Location) {
                if (storeListFragment != null) {
                    storeListFragment!!.initLocation(location)
                }
                if (storeMapFragment != null) {
                    storeMapFragment!!.initLocation(location)
                }
            }

            override fun onFailLocation() {}
        }
        locationDataService!!.getLastLocation(this, PERMISSIONS_RESULT_CODE_LOCATION)
    }

    /**
     * Reads all stores from settings. With no selectedCity it takes the city from settings, and if
     * that is also null, filteredStoreList stays null and every store is shown.
     */
    private fun initStoreList() {
        val userDataSource = App.getAppState().getAppSettings()
        storeList = userDataSource.getStores()
        // фильтруем по выбранному или текущему городу
        if (selectedCity != null) {
            filteredStoreList = StoreUtils.filterStoresByCity(storeList, selectedCity!!)
        } else {
            selectedCity = App.getAppState().getAppSettings()
                .getCity()
            if (selectedCity != null) {
                filteredStoreList = StoreUtils.filterStoresByCity(storeList, selectedCity!!)
            }
        }
    }

    /**
     * Replaces the map fragment with a new one built for this list, the current city and the mode;
     * the same ArrayList cast requirement as for the list fragment applies.
     */
    private fun initStoreMapFragment(storeList: List<Store?>?) {
        storeMapFragment =
            StoreUniversalMapFragment(this, storeList as ArrayList<Store?>?, selectedCity, adapterMode, isShowAvailable)
        FragmentUtils.replaceFragment(
            supportFragmentManager,
            R.id.activity_more_shops_map_container_layout,
            storeMapFragment!!.getMapFragment()
        )
    }

    private fun refreshListAndCounter(
        isNeedDistanceSort: Boolean,
        isNeedAvailableSort: Boolean
    ) {
        // Rebuilds the list from the city subset, or from all stores, then re-runs an active
        // search so the typed query keeps narrowing the new list.
        if (filteredStoreList != null) {
            initAndSetStoreListFragmentInContainer(
                filteredStoreList,
                selectedCity,
                isNeedDistanceSort,
                isNeedAvailableSort
            )
        } else {
            initAndSetStoreListFragmentInContainer(
                storeList,
                selectedCity,
                isNeedDistanceSort,
                isNeedAvailableSort
            )
        }
        if (searchView == null) {
            return
        }

        // если есть запрос поиска, то продолжим поиск.
        if (searchView!!.query.length > 0) {
            searchStoresByName(searchView!!.query.toString())
        }
    }

    /**
     * The map fragment is created on first use; after that only its markers are replaced.
     */
    private fun refreshMapBalloons(newStoreList: List<Store?>?) {
        if (storeMapFragment == null) {
            initStoreMapFragment(newStoreList)
            return
        }
        storeMapFragment!!.refreshStoreMarkers(newStoreList)
    }

    /**
     * Uses the city name, or the all-cities label when there is no city or its name is empty. The
     * camera moves only when a map exists and the city id is positive.
     */
    private fun refreshSelectedCityFilterText() {
        var filterTitle: String?
        if (selectedCity != null && CommonUtils.isNotEmpty(selectedCity!!.name)) {
            filterTitle = selectedCity!!.name
        } else {
            filterTitle = getString(R.string.all_cities)
        }
        filterTitle += ""
        if (storeMapFragment != null && selectedCity != null && selectedCity!!.id > 0) {
            MapUtils.moveCameraToCity(storeMapFragment!!.universalMap, selectedCity)
        }
        setFilterText(filterTitle)
    }

    /*=====group select dialog=====*/
    /*=====search by address=====*/
    fun searchStoresByName(name: String) {
        // With no stores at all the method returns without redrawing, even to clear a search.
        if (storeList == null || storeList!!.size == 0) {
            return
        }
        val newFilteredList: MutableList<Store?> = ArrayList()
        // если в текстовом поле ничего не введено, показываем ПОЛНЫЙ список
        if (!CommonUtils.isNotEmpty(name)) {
            // Picks storeList when no city filter is set, else the city subset; storeList is
            // non-null here because of the guard above.
            val listToUse =
                if (if (filteredStoreList == null) storeList != null else false) storeList else filteredStoreList
            initAndSetStoreListFragmentInContainer(listToUse, selectedCity, false, false)
            refreshMapBalloons(listToUse)
        } else {
            // если в текстовом поле есть хоть одна буква, показываем ТОЛЬКО совпадения
            var listToSearch: List<Store>?

            // если фильтра нет, то идем от полного списка
            listToSearch = if (filteredStoreList == null) storeList else filteredStoreList

            // ищем совпадения по названию или адресу
            for (store: Store in listToSearch!!) {
                // A case-insensitive substring test on name or address in the default locale; for
                // example the query mall matches a store named Central Mall.
                if (store.name.lowercase(Locale.getDefault())
                        .contains(name.lowercase(Locale.getDefault())) || store.address
                        .lowercase(Locale.getDefault()).contains(name.lowercase(Locale.getDefault()))
                ) {
                    newFilteredList.add(store)
                }
            }
            // Both sort flags are false here; matches are collected in the source list's order, so
            // an alphabetic sort already applied to that list carries over.
            initAndSetStoreListFragmentInContainer(newFilteredList, selectedCity, false, false)
            refreshMapBalloons(newFilteredList)
        }
    }

    /*=====search by address=====*/
    private fun showCitySelectDialog() {
        // The analytics event is sent each time the city dialog opens.
        Analytics.sendEvent(
            this, getString(R.string.filters),
            getString(R.string.analytic_filter_store_list_by_city), "", 0
        )
        val cities: MutableList<City> = ArrayList()
        // В любом режиме, кроме "только доставка" мы показываем список с опцией "Все города"
        if (adapterMode != ADAPTER_MODE_CHOOSE_DELIVERY) {
            val noCity = CityUtils.createAllCitiesOption(this)
            cities.add(0, noCity)
        }
        // loadedCityList is non-null here because both callers reach this only after the cache is
        // filled.
        cities.addAll(loadedCityList!!)
        val citySearchListItemData: MutableList<SearchListItemData?> =
            ArrayList()
        for (city: City in cities) {
            // Cities with empty names are left out of the dialog.
            if (CommonUtils.isNotEmpty(city.name)) {
                citySearchListItemData.add(SearchListItemData(city.id, city.name))
            }
        }
        cityListDialog = DialogUtils.showSearchListDialogWithClose(
            this, citySearchListItemData
        ) { v: View? ->
            // ловим событие щелчка по нужной настройке - в данном случае
            // по тексту выбранного пункта

            if (v is TextView) {
                // The dialog hands back only the tapped text, so the city is looked up again by
                // its name in loadedCityList.
                val name = v.getText().toString()
                closeCityListDialog()
                selectedCity = CityUtils.findCityByName(name, loadedCityList)
                // запрашиваем статусы еще раз (или даже впервые) и выходим
                if (isShowAvailable) {
                    // The status requests redo the filtering, the availability sort and the label
                    // in their success handlers.
                    getRemainsStatusByAdapterMode()
                } else {
                    // refresh get, filter & draw store markers
                    if (name == getString(R.string.all_cities)) {
                        // Choosing all cities clears the filter, so the map shows every store.
                        selectedCity = null
                        filterStoresByCity()
                        refreshMapBalloons(storeList)
                    } else {
                        // A name that matches no city keeps the previous filter and label; the
                        // dialog is already closed.
                        if (selectedCity == null) {
                            return@showSearchListDialogWithClose
                        }
                        filterStoresByCity()
                        if (filteredStoreList != null) refreshMapBalloons(filteredStoreList)
                    }
                    refreshSelectedCityFilterText()
                    // Re-applies the remembered sort, which also rebuilds the list fragment.
                    sortByStoresSortType(selectedStoresSortType)
                }
            }
        }
    }

    /*=====group select dialog=====*/
    /*=====sort dialog=====*/
    override fun onSortLayoutClickListener() {
        showSortSelectDialog()
    }

    /**
     * A-Z and Z-A are always offered, availability only when statuses are shown, and distance only
     * with location permission. The tapped label is turned back into a type by fromString, so the
     * labels must be the enum values.
     */
    private fun showSortSelectDialog() {
        val sortOptions: MutableList<SearchListItemData?> =
            ArrayList()
        sortOptions.add(SearchListItemData(StoresSortType.alphabet_a_z.value))
        sortOptions.add(SearchListItemData(StoresSortType.alphabet_z_a.value))
        if (isShowAvailable) {
            sortOptions.add(SearchListItemData(StoresSortType.available.value))
        }
        if (CommonUtils.hasLocationPermission(this)) {
            sortOptions.add(SearchListItemData(StoresSortType.distance.value))
        }
        sortListDialog = DialogUtils.showSearchListDialogDefault(
            this,
            getString(R.string.sort),
            sortOptions
        ) { v: View? ->
            if (v is TextView) {
                val sortValue = v.getText().toString()

                sortByStoresSortType(StoresSortType.fromString(sortValue))
                closeSortListDialog()
            }
        }
    }

    private fun sortByStoresSortType(storesSortType: StoresSortType) {
        setSortText(storesSortType.shortValue)
        // With no city filter the sort works on storeList itself, and filteredStoreList keeps
        // pointing at it until filterStoresByCity recomputes it.
        if (filteredStoreList == null) {
            filteredStoreList = storeList
        }
        when (storesSortType) {
            StoresSortType.alphabet_a_z -> {
                // Sorts in place with String.compareTo, which compares char codes, so Zoo comes
                // before apple because Z is 90 and a is 97.
                selectedStoresSortType = StoresSortType.alphabet_a_z
                // sort by alphabet
                Collections.sort(filteredStoreList!!, Comparator { lhs, rhs ->
                    lhs.name.compareTo(
                        rhs.name
                    )
                })
                refreshListAndCounter(false, false)
                filterPanelView.setSortDownArrow()
            }

            StoresSortType.alphabet_z_a -> {
                selectedStoresSortType = StoresSortType.alphabet_z_a
                // sort by alphabet
                Collections.sort(filteredStoreList!!, Comparator { lhs, rhs ->
                    rhs.name.compareTo(
                        lhs.name
                    )
                })
                refreshListAndCounter(false, false)
                filterPanelView.setSortUpArrow()
            }

            // Availability and distance do not reorder the list here; they only pass flags to the
            // new list fragment, with both flags set for availability and only the first for
            // distance.
            StoresSortType.available -> {
                selectedStoresSortType = StoresSortType.available
                refreshListAndCounter(true, true)
                filterPanelView.setSortDownArrow()
            }

            StoresSortType.distance -> {
                selectedStoresSortType = StoresSortType.distance
                refreshListAndCounter(true, false)
                filterPanelView.setSortDownArrow()
            }

            else -> {}
        }
    }

    fun closeSortListDialog() {
        if (sortListDialog != null) {
            sortListDialog!!.dismiss()
        }
    }

    /*=====sort dialog=====*/
    fun filterStoresByCity() {
        // Recomputes the subset from storeList, or sets null when no city is selected, which also
        // ends any sharing with storeList left by a sort. The progress view is hidden even if none
        // was shown.
        filteredStoreList = if (selectedCity == null) {
            null
        } else {
            StoreUtils.filterStoresByCity(storeList, selectedCity!!)
        }
        hideProgressLoadingView()
    }

    fun closeCityListDialog() {
        if (cityListDialog != null) {
            cityListDialog!!.dismiss()
        }
    }

    fun getAdapterMode(): Int {
        return adapterMode
    }

    /**
     * Covers ADAPTER_MODE_CHOOSE and ADAPTER_MODE_CHOOSE_DELIVERY, the same two modes in which
     * returnDataToCaller sends a store back.
     */
    fun isChooseMode(): Boolean {
        return (adapterMode == ADAPTER_MODE_CHOOSE
                || adapterMode == ADAPTER_MODE_CHOOSE_DELIVERY)
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_more_shops
    }

    override fun isHasPager(): Boolean {
        return true
    }

    override fun isShowFilterArrow(): Boolean {
        return true
    }

    /**
     * Depends on extras already read by provideActivityTitle. It hides the map, fills stores and
     * city from settings when the extras gave none, and sets up the label and the fab. With
     * availability on, drawing waits for the status request; otherwise the list is built with the
     * distance flag, the sort label follows the location permission, and the map and location
     * lookup start at once.
     */
    public override fun onActivityCreated() {
        mapContainer = findViewById<View?>(R.id.activity_more_shops_map_container_layout) as FrameLayout?
        if (storeList == null) {
            initStoreList()
        }
        if (selectedCity == null) {
            selectedCity = App.getAppState().getAppSettings()
                .getCity()
        }
        // The map fragment does not exist yet on this first call, so only the label is set and the
        // camera does not move.
        refreshSelectedCityFilterText()
        initFab()
        mapContainer!!.visibility = View.GONE
        if (isShowAvailable) {
            getRemainsStatusByAdapterMode()
        } else {
            filterStoresByCity()
            refreshListAndCounter(true, false)
            if (CommonUtils.hasLocationPermission(this)) {
                setSortText(StoresSortType.distance.shortValue)
            } else {
                setSortText(StoresSortType.alphabet_a_z.shortValue)
            }
            if (filteredStoreList != null) {
                initStoreMapFragment(filteredStoreList)
            } else {
                initStoreMapFragment(storeList)
            }
            initLocationDataService()
        }
    }

    override fun provideActivityTitle(): String {
        // Reads the extras as a side effect before building the title; the resource title is the
        // fallback.
        initDataFromExtras(getIntent().getExtras())
        var activityTitle = getString(R.string.store_addresses)
        if (CommonUtils.isNotEmpty(activityTitleString)) {
            activityTitle = activityTitleString
        }
        return activityTitle
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)

        // hide cart item
        val cartMenuItem = menu.findItem(R.id.action_cart)
        // The hidden cart item is still registered and refreshCartCount runs on it at once.
        cartMenuItem.isVisible = false

        // шоб потом считать элементики в корзине
        setShopCartItem(cartMenuItem)
        refreshCartCount()
        return true
    }

    override fun onFilterLayoutClickListener() {
        initCityListAndShowDialog()
    }

    public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs each time the menu is prepared, so searchView and its listeners are set up again
        // every time. The search field's left padding is zeroed and its text and hint are styled.
        val searchMenuItem = menu.findItem(R.id.action_search)
        searchView =
            searchMenuItem.actionView as SearchView
        searchView!!.queryHint = getString(R.string.search_address)
        val searchTextEditor = searchView!!.findViewById<TextView?>(R.id.search_src_text)
        if (searchTextEditor != null) {
            searchTextEditor.setPadding(
                0, searchTextEditor.paddingTop, searchTextEditor
                    .paddingRight, searchTextEditor.paddingBottom
            )
            TextStyler.setTextThemeColor(
                this, searchTextEditor,
                R.style.TransparentTextElement
            )
            TextStyler.setHintThemeColor(
                this, searchTextEditor,
                R.style.TransparentText54Element
            )
        }
        searchView!!.findViewById<ImageView>(R.id.search_button)
            .setImageResource(R.drawable.ic_search_black_24dp)
        val mSearchCloseImgId = searchView!!.findViewById<ImageView>(R.id.search_close_btn)
        mSearchCloseImgId.setImageResource(R.drawable.ic_close_theme_24dp)
        // сбрасываем поиск и показываем список без фильтра по названию
        mSearchCloseImgId.setOnClickListener(View.OnClickListener { v: View? ->
            findViewById<EditText>(R.id.search_src_text).setText("")
            // Redraws from the city subset or all stores before the query is cleared and the
            // search view is collapsed.
            if (filteredStoreList != null) {
                initAndSetStoreListFragmentInContainer(filteredStoreList, selectedCity, false, false)
                refreshMapBalloons(filteredStoreList)
            } else {
                initAndSetStoreListFragmentInContainer(storeList, selectedCity, false, false)
                refreshMapBalloons(storeList)
            }
            searchView!!.setQuery("", false)
            searchView!!.clearFocus()
            searchMenuItem.collapseActionView()
        })
        // Both submit and each text change run the search, so the list and markers follow every
        // keystroke; returning false leaves default handling to SearchView.
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchStoresByName(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                mSearchCloseImgId.visibility = View.VISIBLE
                searchStoresByName(newText)
                return false
            }
        })
        // The close button is shown again whenever the search is opened.
        searchView!!.setOnSearchClickListener(View.OnClickListener { v: View? -> mSearchCloseImgId.visibility = View.VISIBLE })
        return super.onPrepareOptionsMenu(menu)
    }

    /*=====location=====*/
    /**
     * Прием результата на проверку RUNTIME PERMISSION
     *
     * @param requestCode  код запроса, по коду мы находим где вызывали запрос разрешений
     * @param permissions  какие разрешения запрашивались
     * @param grantResults результаты произошедшего
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_RESULT_CODE_LOCATION) {
            // When permission is granted the lookup is retried. Otherwise the helper's fail
            // callback runs, which does nothing here. A recreated screen has no helper yet and asks
            // again once its stores are shown.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationDataService?.getLastLocation(this, PERMISSIONS_RESULT_CODE_LOCATION)
            } else {
                locationDataService?.onFailLocation()
            }
        }
    }

    /*=====location=====*/
    override fun onSaveInstanceState(outState: Bundle) {
        // The bundle is cleared after super writes to it, so no saved state, including what super
        // stored, is passed to a recreated screen.
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    fun returnDataToCaller(store: Store?) {
        // Does nothing for a null store or outside the choose modes. Otherwise it sends back the
        // name, the id as a string, the store and the current city with RESULT_OK, then closes the
        // screen.
        if (store == null) {
            return
        }
        if (adapterMode == ADAPTER_MODE_CHOOSE ||
            adapterMode == ADAPTER_MODE_CHOOSE_DELIVERY
        ) {
            val result = Intent()
            result.putExtra("result", store.name)
            result.putExtra(RESULT_KEY_STORE_ID, store.id.toString())
            result.putExtra(RESULT_KEY_STORE, store)
            result.putExtra(RESULT_KEY_CITY, selectedCity)
            setResult(RESULT_OK, result)
            finish()
        }
    }

    /**
     * Keys that callers use to fill the intent and to read the result. The adapter modes are show
     * info (0), choose (1) and choose delivery (2); the last one also hides the all-cities option
     * in the city dialog.
     */
    companion object {
        const val EXTRA_KEY_SELECTED_CITY = "key_selected_city" // city which was selected for showing stores
        const val EXTRA_KEY_STORE_LIST = "key_store_list"
        const val EXTRA_KEY_OFFER_ID_LIST = "key_offer_id_list"
        const val EXTRA_KEY_OFFER_COUNT_LIST = "key_offer_count_list"
        const val EXTRA_KEY_ACTIVITY_TITLE = "key_activity_title"
        const val EXTRA_KEY_ADAPTER_MODE = "key_adapter_mode"
        const val EXTRA_KEY_IS_SHOW_AVAILABLE = "key_is_show_available"
        const val EXTRA_KEY_IS_SHOW_AVAILABLE_PRODUCT_COUNT = "key_is_show_available_product_count"
        const val EXTRA_KEY_PRODUCT_STATUS_TITLE_AVAILABLE = "key_product_status_title_available"
        const val EXTRA_KEY_PRODUCT_STATUS_TITLE_AVAILABLE_NOT_ALL =
            "key_product_status_title_available_not_all"
        const val EXTRA_KEY_PRODUCT_STATUS_TITLE_NOT_AVAILABLE = "key_product_status_title_not_available"

        /*=====result keys=====*/
        const val RESULT_KEY_STORE_ID = "result_key_store_id"
        const val RESULT_KEY_CITY = "result_key_city"
        const val RESULT_KEY_STORE = "result_key_store"
        const val ADAPTER_MODE_SHOW_INFO = 0
        const val ADAPTER_MODE_CHOOSE = 1
        const val ADAPTER_MODE_CHOOSE_DELIVERY = 2
    }
}
