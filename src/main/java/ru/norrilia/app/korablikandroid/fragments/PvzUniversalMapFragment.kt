package ru.norrilia.app.korablikandroid.fragments

import android.app.Activity
import android.location.Location

import com.google.android.gms.maps.model.Marker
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
import ru.norrilia.app.korablikandroid.util.CommonUtils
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

    private var markerList : MutableList<Marker>? =null

    init {
        markerList = ArrayList()
        initMap()
    }

    private fun createMarker(pvzPoint: PvzPoint?) {
        // Points without coordinates get no marker.
        if (pvzPoint?.coordinate == null) return

        // 1 - Google maps, 2 - Huawei maps
        if (ServiceAvailability.getMapProvider(activity) == 1) {
            // Google maps markers go through the cluster manager; Huawei maps markers are added
            // straight to the map with clustering enabled in initMap.
            getClusterManager()!!.addItem(GoogleMapItem(
                pvzPoint.coordinate!!.latitude,
                pvzPoint.coordinate!!.longitude,
                R.drawable.ic_marker_unsettled_grey
            ))
        } else if (ServiceAvailability.getMapProvider(activity) == 2) {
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
        // With a null or empty list the map is never requested, so universalMap stays null.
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
            if (ServiceAvailability.getMapProvider(activity) == 1) {
                initClusterManager(universalMap, mapInfoWindowHelper)
            } else if (ServiceAvailability.getMapProvider(activity) == 2) {
                universalMap.setMapInfoWindowAdapter(mapInfoWindowHelper)
                universalMap.getHuaweiMap().setMarkersClustering(true)
            }
            initMarkers()
            if (defaultCity != null) {
                if (defaultCity!!.coordinate != null) {
                    // A latitude of zero or below is treated as unusable, and the camera falls
                    // back to the pickup points.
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
            // Does nothing until initLocation has supplied a location.
            refreshMapPvzPoints(pvzList)
        }
    }

    private fun initMarkers() {
        if (pvzList == null) return
        // Each call replaces markerList with an empty list, and createMarker never adds to it, so
        // refreshMapPvzPoints has no markers to toggle.
        markerList = java.util.ArrayList()
        for (pvzRecord in pvzList!!) {
            createMarker(pvzRecord)
        }
    }

    fun initLocation(location: Location?) {
        this.location = location
        refreshMapPvzPoints(pvzList)
    }

    fun refreshMapPvzPoints(newPvzPointList: List<PvzPoint?>?) {
        // Distances are not updated until a location is known.
        if (location == null || markerList == null) return

        PvzDistances.updatePvzDistances(location, newPvzPointList)
        // Hide every marker, then show only those whose point is in the new list
        for (marker in markerList!!) {
            marker.setVisible(false)
        }

        // A null or empty list leaves every marker hidden.
        if (newPvzPointList == null || newPvzPointList.size == 0) return

        // Nested scan costs points × markers comparisons; markers whose tag is not a PvzPoint with
        // a non-empty id are never shown again.
        for (newPvzPoint in newPvzPointList) {
            for (marker in markerList!!) {
                val markerTag = marker.tag
                if (markerTag is PvzPoint) {
                    if (CommonUtils.isNotEmpty(markerTag.id)) {
                        // The !! requires every entry in the new list to be non-null.
                        if (newPvzPoint!!.id == markerTag.id) {
                            marker.setVisible(true)
                        }
                    }
                }
            }
        }
    }
}
