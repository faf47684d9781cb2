/*
 * Picks Google or Huawei maps once, at construction, and keeps the matching map fragment for a
 * host to place on screen. It is a plain class, not a Fragment. getMapAsync wraps whichever
 * provider map becomes ready in a UniversalMap and passes it to one callback, so callers handle
 * both providers the same way. Clustering through ClusterManager is set up only for the Google
 * map.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.SupportMapFragment
import ru.norrilia.app.korablikandroid.adapter.GoogleMapItemRenderer
import ru.norrilia.app.korablikandroid.adapter.MapInfoWindowHelper
import ru.norrilia.app.korablikandroid.data.GoogleMapItem
import ru.norrilia.app.korablikandroid.data.UniversalMap
import ru.norrilia.app.korablikandroid.util.ServiceAvailability
import ru.norrilia.app.korablikandroid.util.ServiceAvailability.getMapProvider

open class UniversalMapFragment(var context: Context?) {
    private var googleMapFragment: com.google.android.gms.maps.SupportMapFragment? = null
    private var huaweiMapFragment: SupportMapFragment? = null
    private var selectedServiceMode = 0
    protected var clusterManager: ClusterManager<GoogleMapItem>? = null

    /**
     * If the provider is neither of the two, both fragments stay null: getMapFragment returns
     * null, and getMapAsync calls nothing.
     */
    private fun initMapFragmentByAvailableService(context: Context?) {
        // 1 - Google Maps, 2 - Huawei Maps
        selectedServiceMode = getMapProvider(context)
        if (selectedServiceMode == ServiceAvailability.GMS_ENABLED) {
            googleMapFragment = com.google.android.gms.maps.SupportMapFragment.newInstance()
        }
        if (selectedServiceMode == ServiceAvailability.HMS_ENABLED) {
            huaweiMapFragment = SupportMapFragment.newInstance()
        }
    }

    /**
     * The non-null assertions rely on init having created the fragment that matches
     * selectedServiceMode.
     */
    fun getMapAsync(onMapReadyCallback: OnMapReadyCallback) {
        if (selectedServiceMode == ServiceAvailability.GMS_ENABLED) {
            googleMapFragment!!.getMapAsync { map: GoogleMap? -> onMapReadyCallback.onMapReady(UniversalMap(map)) }
        }
        if (selectedServiceMode == ServiceAvailability.HMS_ENABLED) {
            huaweiMapFragment!!.getMapAsync { map: HuaweiMap? -> onMapReadyCallback.onMapReady(UniversalMap(map)) }
        }
    }

    fun getMapFragment(): Fragment? {
        return if (googleMapFragment != null) {
            googleMapFragment
        } else if (huaweiMapFragment != null) {
            huaweiMapFragment
        } else {
            null
        }
    }

    /**
     * Returns without doing anything for a Huawei map, since it has no googleMap. The map's
     * info-window and click events go to the cluster manager's marker manager, which forwards them
     * to the helper's adapter and listener for cluster items. Camera-idle events let the manager
     * recluster after pans and zooms.
     */
    fun initClusterManager(map: UniversalMap?, mapInfoWindowAdapter: MapInfoWindowHelper) {
        if (map == null || map.googleMap == null) {
            return
        }
        clusterManager = ClusterManager(context, map.googleMap)
        val mapItemRenderer = GoogleMapItemRenderer(context, map.googleMap, clusterManager)
        clusterManager!!.setRenderer(mapItemRenderer)
        clusterManager!!.setAnimation(false)
        clusterManager!!.markerCollection.setInfoWindowAdapter(mapInfoWindowAdapter.googleInfoWindowAdapter)
        clusterManager!!.markerCollection.setOnInfoWindowClickListener(mapInfoWindowAdapter.googleInfoWindowClickListener)
        map.googleMap.setInfoWindowAdapter(clusterManager!!.markerManager)
        map.googleMap.setOnInfoWindowClickListener(clusterManager!!.markerManager)
        map.googleMap.setOnCameraIdleListener(clusterManager)
    }

    init {
        initMapFragmentByAvailableService(context)
    }
}
