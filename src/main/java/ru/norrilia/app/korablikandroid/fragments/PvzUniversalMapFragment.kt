/*
 * Shows pickup points (PvzPoint) on a map that runs on either Google or Huawei map services, as
 * reported by ServiceAvailability. Construction calls initMap. Once the map is ready it is styled,
 * info windows are wired to hand a tapped point back to PvzListActivity, markers are added and the
 * camera is placed. On Google services markers go into the inherited clusterManager; on Huawei
 * services they are added straight to the map with clustering on. refreshMapPvzPoints only acts
 * once both location and universalMap are set, so whichever of initLocation and the map callback
 * comes second triggers it.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.app.Activity
import android.location.Location

import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.MarkerOptions

import java.util.ArrayList

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.PvzListActivity
import ru.norrilia.app.korablikandroid.adapter.MapInfoWindowHelper
import ru.norrilia.app.korablikandroid.adapter.PvzSelectionListener
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.GoogleMapItem
import ru.norrilia.app.korablikandroid.data.PvzPoint
import ru.norrilia.app.korablikandroid.data.UniversalMap
import ru.norrilia.app.korablikandroid.util.MapUtils
import ru.norrilia.app.korablikandroid.util.PvzDistances
import ru.norrilia.app.korablikandroid.util.ServiceAvailability

class PvzUniversalMapFragment(
    var activity: Activity?,
    var defaultCity: City?,
    var adapterMode: Int,
    var pvzList: ArrayList<PvzPoint?>?,
) : UniversalMapFragment(activity) {

    private var isShowAvailable = false

    var universalMap: UniversalMap? = null
        private set

    private var location: Location? = null

    /**
     * Kotlin runs the property initializers above this block first, so universalMap and location
     * start as null before initMap starts.
     */
    init {
        initMap()
    }

    /**
     * Points without a coordinate are skipped. If the provider is neither of the two checked
     * values, nothing is added.
     */
    private fun createMarker(pvzPoint: PvzPoint?) {
        if (pvzPoint?.coordinate == null) return

        // 1 - Google maps, 2 - Huawei maps
        if (ServiceAvailability.getMapProvider(activity) == ServiceAvailability.GMS_ENABLED) {
            // Needs clusterManager to exist, which initMap ensures through initClusterManager
            // before any marker is created on this path.
            clusterManager!!.addItem(GoogleMapItem(
                pvzPoint.coordinate!!.latitude,
                pvzPoint.coordinate!!.longitude,
                R.drawable.ic_marker_unsettled_grey
            ))
        } else if (ServiceAvailability.getMapProvider(activity) == ServiceAvailability.HMS_ENABLED) {
            universalMap!!.getHuaweiMap().addMarker(MarkerOptions()
                .position(LatLng(
                    pvzPoint.coordinate!!.latitude,
                    pvzPoint!!.coordinate!!.longitude
                ))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_unsettled_grey))
                .clusterable(true))
        }
    }

    private fun initMap() {
        // With a null or empty list the map is never requested, so universalMap stays null and
        // refreshMapPvzPoints never does anything.
        if (pvzList == null || pvzList!!.size == 0) return
        getMapAsync { universalMap: UniversalMap? ->
            this.universalMap = universalMap
            universalMap!!.setMapStyle(activity)
            val pvzSelectionListener: PvzSelectionListener =
                PvzSelectionListener { pointSelected: PvzPoint? ->
                    val pvzListActivity: PvzListActivity = activity as PvzListActivity
                    pvzListActivity.returnDataToCaller(pointSelected)
                }
            val mapInfoWindowHelper = MapInfoWindowHelper(activity, pvzList, pvzSelectionListener)
            MapUtils.enableMyLocation(activity, universalMap)
            // Google uses the cluster manager with the helper as its window source. Huawei sets
            // the helper as the info window adapter and enables built-in marker clustering.
            if (ServiceAvailability.getMapProvider(activity) == ServiceAvailability.GMS_ENABLED) {
                initClusterManager(universalMap, mapInfoWindowHelper)
            } else if (ServiceAvailability.getMapProvider(activity) == ServiceAvailability.HMS_ENABLED) {
                universalMap.setMapInfoWindowAdapter(mapInfoWindowHelper)
                universalMap.getHuaweiMap().setMarkersClustering(true)
            }
            initMarkers()
            // A city is used only when it has a coordinate with latitude above 0. For example, a
            // latitude of 0 or -33.9 falls back to framing the pickup points.
            if (defaultCity != null) {
                if (defaultCity!!.coordinate != null) {
                    if (defaultCity!!.coordinate!!.latitude > 0) {
                        MapUtils.moveCameraToCity(universalMap, defaultCity)
                    } else {
                        MapUtils.moveCameraToPickupPoint(universalMap, pvzList)
                    }
                } else {
                    MapUtils.moveCameraToPickupPoint(universalMap, pvzList)
                }
            } else {
                MapUtils.moveCameraToPickupPoint(universalMap, pvzList)
            }
            // If location is still null, this returns early and the markers from initMarkers stay
            // on the map without distances.
            refreshMapPvzPoints(pvzList)
        }
    }

    private fun initMarkers() {
        if (pvzList == null) return
        for (pvzRecord in pvzList!!) {
            createMarker(pvzRecord)
        }
    }

    /**
     * Refreshes with the full original pvzList, not with any list passed earlier to
     * refreshMapPvzPoints.
     */
    fun initLocation(location: Location?) {
        this.location = location
        refreshMapPvzPoints(pvzList)
    }

    /**
     * Distances are updated from location before the markers are rebuilt for the given list.
     */
    fun refreshMapPvzPoints(newPvzPointList: List<PvzPoint?>?) {
        if (location == null || universalMap == null) return

        PvzDistances.updatePvzDistances(location, newPvzPointList)
        // Remove every marker, then add only those of the points in the new list; a null or
        // empty list leaves the map without markers.
        clusterManager?.clearItems()
        universalMap!!.clear()
        for (newPvzPoint in newPvzPointList ?: emptyList()) {
            createMarker(newPvzPoint)
        }
        // Re-clusters after the items change; on a path without a cluster manager these safe calls
        // do nothing.
        clusterManager?.cluster()
    }
}
