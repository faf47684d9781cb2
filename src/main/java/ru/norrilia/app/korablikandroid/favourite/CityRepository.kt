/*
 * Fetches city lists from the app's base service and delivers them through a CityDataCallback.
 * Every public entry point maps onto one of two private fetch methods with a fixed set of
 * arguments, with mode always 0. The variants that take an activity attach a RetryingCityCallback,
 * which hides progress and shows error dialogs; the others attach a CityCallback that only reports
 * errors. Both subscribers keep every request argument so repeatRequest can send the same request
 * again through the repository. A response counts as success only when its error code is 0 and its
 * data is non-null; anything else is reported as a server error.
 */
package ru.norrilia.app.korablikandroid.favourite

import androidx.appcompat.app.AppCompatActivity
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils

class CityRepository {
    /**
     * Passed as the message to onCityDataError, so callers tell a connectivity failure from a
     * server failure by this string.
     */
    val internetErrorMessage = "internetError"
    val serverErrorMessage = "serverError"

    /**
     * Public methods
     */
    fun loadCityById(activity: AppCompatActivity, cityId: Int, onCityDataLoaded: CityDataCallback) {
        // If the requested id equals the one in the app settings and a city is stored there, that
        // city comes back at once as a one-element list with no network call; otherwise a fetch by
        // id follows.
        if (cityId == App.getAppState().appSettings.cityId) {
            val city = App.getAppState().appSettings.city
            if (city != null) {
                val cities = mutableListOf<City>()
                cities.add(city)
                onCityDataLoaded.onCityDataLoaded(cities)
                return
            }
        }
        fetchCitiesWithActivity(activity, 0, "", "", cityId, "", false, false, 0, 0, false, onCityDataLoaded)
    }

    fun loadCitiesByLocation(activity: AppCompatActivity, latitude: String, longitude: String, onCityDataLoaded: CityDataCallback) {
        fetchCitiesWithActivity(activity, 0, latitude, longitude, 0, "", false, false, 0, 0, false, onCityDataLoaded)
    }

    fun loadCitiesByLocationWithFlag(activity: AppCompatActivity, latitude: String, longitude: String, isPickupOnly: Boolean, onCityDataLoaded: CityDataCallback) {
        fetchCitiesWithActivity(activity, 0, latitude, longitude, 0, "", false, false, 0, 0, isPickupOnly, onCityDataLoaded)
    }

    /**
     * Same lookup by id as loadCityById but without the settings shortcut and without an activity,
     * so failures bring no dialog or progress handling.
     */
    fun loadCitiesById(cityId: Int, onCityDataLoaded: CityDataCallback) {
        fetchCitiesWithoutActivity(0, "", "", cityId, "", false, false, 0, 0, false, onCityDataLoaded)
    }

    fun loadCitiesByIdWithFlag(cityId: Int, isPickupOnly: Boolean, onCityDataLoaded: CityDataCallback) {
        fetchCitiesWithoutActivity(0, "", "", cityId, "", false, false, 0, 0, isPickupOnly, onCityDataLoaded)
    }

    /**
     * The name goes in as the search string, with page 0 and the caller's page size.
     */
    fun loadCitiesByName(name: String, pageSize: Int, onCityDataLoaded: CityDataCallback) {
        fetchCitiesWithoutActivity(0, "", "", 0, name, false, false, 0, pageSize, false, onCityDataLoaded)
    }

    /**
     * Delivery and pickup loads differ only in which of the forDelivery and forPickup flags is
     * set.
     */
    fun loadCitiesForDelivery(activity: AppCompatActivity, onCityDataLoaded: CityDataCallback) {
        fetchCitiesWithActivity(activity, 0, "", "", 0, "", false, true, 0, 0, false, onCityDataLoaded)
    }

    fun loadCitiesForPickup(activity: AppCompatActivity, onCityDataLoaded: CityDataCallback) {
        fetchCitiesWithActivity(activity, 0, "", "", 0, "", true, false, 0, 0, false, onCityDataLoaded)
    }

    /**
     * Used by CityListPresenter for paged search; page is passed through unchanged, and that
     * presenter sets it to the count of cities already loaded.
     */
    fun searchCities(
        activity: AppCompatActivity?, searchString: String, page: Int, pageSize: Int, isPickupOnly: Boolean,
        onCityDataLoaded: CityDataCallback
    ) {
        fetchCitiesWithActivity(
            activity, 0, "", "", 0, searchString, false, false, page,
            pageSize, isPickupOnly, onCityDataLoaded
        )
    }

    /**
     * Private methods
     */
    private fun fetchCitiesWithActivity(
        activity: AppCompatActivity?, mode: Int, latitude: String?, longitude: String?, cityId: Int,
        searchString: String?, forPickup: Boolean,
        forDelivery: Boolean, page: Int, pageSize: Int, isPickupOnly: Boolean,
        callback: CityDataCallback
    ) {
        // The subscriber is built from the same arguments as the request so a retry can reproduce
        // it exactly.
        val subscriber: BaseSubscriber<DataWithErrorResponse<MutableList<City>>> = RetryingCityCallback(
            callback, activity, this,
            mode, latitude, longitude, cityId, searchString, forPickup, forDelivery, page,
            pageSize, isPickupOnly
        )
        App.getAppState().baseService.getCities(
            mode, latitude, longitude, cityId, searchString, forPickup, forDelivery, page,
            pageSize, isPickupOnly, subscriber
        )
    }

    private fun fetchCitiesWithoutActivity(
        mode: Int, latitude: String?, longitude: String?, cityId: Int,
        searchString: String?, forPickup: Boolean, forDelivery: Boolean, page: Int, pageSize: Int,
        isPickupOnly: Boolean, callback: CityDataCallback
    ) {
        val subscriber: BaseSubscriber<DataWithErrorResponse<MutableList<City>>> = CityCallback(
            callback, this, mode, latitude, longitude, cityId, searchString,
            forPickup, forDelivery, page, pageSize, isPickupOnly
        )
        App.getAppState().baseService.getCities(
            mode, latitude, longitude, cityId, searchString, forPickup, forDelivery, page,
            pageSize, isPickupOnly, subscriber
        )
    }

    /**
     * Helper classes
     */
    internal class RetryingCityCallback(
        private val callback: CityDataCallback, private val activity: AppCompatActivity?,
        private val repository: CityRepository, private val mode: Int, private val latitude: String?,
        private val longitude: String?, private val cityId: Int, private val searchString: String?, private val forPickup: Boolean,
        private val forDelivery: Boolean, private val page: Int, private val pageSize: Int,
        private val isPickupOnly: Boolean
    ) : BaseSubscriber<DataWithErrorResponse<MutableList<City>>>() {

        /**
         * The error code sent to the callback is 0 here; only the message tells the failure kind
         * apart.
         */
        public override fun onGetError(exception: Throwable) {
            callback.onCityDataError(
                0, "serverError"
            )
            CommonUtils.hideProgress(activity)
            DialogUtils.showServerErrorDialog(activity, this)
        }

        /**
         * Передать данные ответа в колбэк или вызвать ошибку
         *
         * @param resultData Результирующий ответ
         */
        override fun onGetData(resultData: DataWithErrorResponse<MutableList<City>>?) {
            // Progress is hidden before the result is checked, so it disappears on success and
            // failure alike.
            CommonUtils.hideProgress(activity)
            if (resultData != null) {
                if (resultData.getErrorCode() == 0 && resultData.getData() != null) {
                    callback.onCityDataLoaded(resultData.getData())
                    return
                }
            }
            // A null response, a non-zero error code or missing data all end here and are handled
            // as a server error, dialog included, as if the request had failed.
            onGetError(Exception())
        }

        public override fun onInternetError(exception: Throwable) {
            callback.onCityDataError(
                0,
                repository.internetErrorMessage
            )
            CommonUtils.hideProgress(activity)
            DialogUtils.showInternetErrorDialog(activity, this)
        }

        /**
         * Each retry goes back through fetchCitiesWithActivity, which builds a new subscriber, so
         * this instance does not receive the next response.
         */
        override fun repeatRequest() {
            repository.fetchCitiesWithActivity(
                activity, mode, latitude, longitude, cityId, searchString,
                forPickup, forDelivery, page, pageSize, isPickupOnly, callback
            )
        }
    }

    /**
     * Used where no activity is available: it forwards results and errors to the callback and
     * shows nothing on screen.
     */
    internal class CityCallback(
        private val callback: CityDataCallback,
        private val repository: CityRepository, private val mode: Int, private val latitude: String?,
        private val longitude: String?, private val cityId: Int, private val searchString: String?, private val forPickup: Boolean,
        private val forDelivery: Boolean, private val page: Int, private val pageSize: Int,
        private val isPickupOnly: Boolean
    ) : BaseSubscriber<DataWithErrorResponse<MutableList<City>>>() {

        public override fun onGetError(exception: Throwable) {
            callback.onCityDataError(
                0, repository.serverErrorMessage
            )
        }

        /**
         * Передать данные ответа в колбэк или вызвать ошибку
         *
         * @param resultData Результирующий ответ
         */
        override fun onGetData(resultData: DataWithErrorResponse<MutableList<City>>?) {
            if (resultData != null) {
                if (resultData.getErrorCode() == 0 && resultData.getData() != null) {
                    callback.onCityDataLoaded(resultData.getData())
                    return
                }
            }
            onGetError(Exception())
        }

        public override fun onInternetError(exception: Throwable) {
            callback.onCityDataError(
                0,
                repository.internetErrorMessage
            )
        }

        /**
         * Retries the same way as RetryingCityCallback, through the fetch path that takes no
         * activity.
         */
        override fun repeatRequest() {
            repository.fetchCitiesWithoutActivity(
                mode, latitude, longitude, cityId, searchString,
                forPickup, forDelivery, page, pageSize, isPickupOnly, callback
            )
        }
    }
}
