/*
 * Draws store markers on either a Google or a Huawei map, depending on the provider getMapProvider
 * reports. The parent constructor creates the right map fragment before this class's init calls
 * initMap. The map-ready callback then keeps the map, wires up info windows and clustering, draws
 * markers and positions the camera. Markers need both the map and a location, so both the callback
 * and initLocation call refreshStoreMarkers, and only the later call draws.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.app.Activity
import android.location.Location
import com.huawei.hms.maps.MapsInitializer
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.adapter.MapInfoWindowHelper
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.GoogleMapItem
import ru.norrilia.app.korablikandroid.data.Store
import ru.norrilia.app.korablikandroid.data.UniversalMap
import ru.norrilia.app.korablikandroid.util.MapUtils.enableMyLocation
import ru.norrilia.app.korablikandroid.util.StoreIcons.getPickupStatusIcon
import ru.norrilia.app.korablikandroid.util.StoreIcons.getProductStockIcon
import ru.norrilia.app.korablikandroid.util.ServiceAvailability
import ru.norrilia.app.korablikandroid.util.ServiceAvailability.getMapProvider
import ru.norrilia.app.korablikandroid.util.StoreUtils.isDeliveryMode
import ru.norrilia.app.korablikandroid.util.StoreUtils.isPickupOrDeliveryMode
import ru.norrilia.app.korablikandroid.util.MapUtils.moveCameraToCity
import ru.norrilia.app.korablikandroid.util.MapUtils.moveCameraToStore
import ru.norrilia.app.korablikandroid.util.StoreUtils.updateStoreDistances

class StoreUniversalMapFragment(var activity: Activity?, var storeList: ArrayList<Store?>?, var defaultCity: City?, var adapterMode: Int, val isShowAvailable: Boolean) : UniversalMapFragment(activity) {
    var universalMap: UniversalMap? = null
    private var location: Location? = null

    /**
     * Stores without a coordinate get no marker. The icon reflects product stock, pickup status or
     * a generic marker, depending on the mode checks. On Google, the item goes into the cluster
     * manager and appears only after cluster() is called; on Huawei, it is added directly to the
     * map.
     */
    private fun createMarker(store: Store?) {
        if (store == null || store.coordinate == null) {
            return
        }
        val icon: Int
        icon = if (isPickupOrDeliveryMode(isShowAvailable, adapterMode)) {
            getProductStockIcon(store)
        } else if (isDeliveryMode(isShowAvailable, adapterMode)) {
            getPickupStatusIcon(store)
        } else {
            R.drawable.ic_marker_stock_all
        }
        // 1 - Google Maps, 2 - Huawei Maps
        if (getMapProvider(activity) == ServiceAvailability.GMS_ENABLED) {
            clusterManager!!.addItem(GoogleMapItem(store.coordinate.latitude, store.coordinate.longitude, icon))
        } else if (getMapProvider(activity) == ServiceAvailability.HMS_ENABLED) {
            universalMap!!.addMarker(store.coordinate.latitude, store.coordinate.longitude, icon)
        }
    }

    /**
     * With a null or empty list, no map callback is registered, so universalMap stays null and
     * refreshStoreMarkers always returns early.
     */
    private fun initMap() {
        if (storeList == null || storeList!!.size == 0) {
            return
        }
        getMapAsync(OnMapReadyCallback { map ->
            universalMap = map
            val mapInfoWindowAdapter = MapInfoWindowHelper(activity, storeList)
            map.setMapStyle(activity)
            enableMyLocation(activity, map)
            if (getMapProvider(activity) == ServiceAvailability.GMS_ENABLED) {
                initClusterManager(map, mapInfoWindowAdapter)
            } else if (getMapProvider(activity) == ServiceAvailability.HMS_ENABLED) {
                map.setMapInfoWindowAdapter(mapInfoWindowAdapter)
                // Huawei clusters markers itself; the Google path uses the ClusterManager created
                // just above.
                map.huaweiMap.setMarkersClustering(true)
            }
            // Draws nothing here unless initLocation already supplied a location.
            refreshStoreMarkers(storeList)
            // The city is used only when its latitude is greater than 0.0; otherwise the camera is
            // placed from the store list.
            if (defaultCity != null && defaultCity!!.coordinate != null && defaultCity!!.coordinate.latitude > 0.0) {
                moveCameraToCity(map, defaultCity)
            } else {
                moveCameraToStore(map, storeList)
            }
        })
    }

    fun initLocation(location: Location?) {
        this.location = location
        refreshStoreMarkers(storeList)
    }

    /**
     * Clears cluster items and map markers before adding new ones, so repeated calls replace the
     * markers instead of duplicating them. Distances are updated first for the given list.
     */
    fun refreshStoreMarkers(newStoreList: List<Store?>?) {
        val location = location
        if (location == null || universalMap == null) {
            return
        }
        updateStoreDistances(location, newStoreList)
        if (universalMap!!.huaweiMap != null) {
            MapsInitializer.initialize(activity)
        }
        if (clusterManager != null) {
            clusterManager!!.clearItems()
        }
        universalMap!!.clear()
        if (newStoreList != null && newStoreList.size != 0) {
            for (store in newStoreList) {
                createMarker(store)
            }
            if (clusterManager != null) {
                // Re-renders the clusters once after the whole batch has been added.
                clusterManager!!.cluster()
            }
        }
    }

    init {
        initMap()
    }
}
