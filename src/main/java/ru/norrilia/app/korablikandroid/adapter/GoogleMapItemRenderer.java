/*
 * Draws markers for GoogleMapItem objects clustered by the maps utility library. Clusters keep the
 * library's default look, while each single item gets its own drawable icon or a grey fallback
 * marker. It also implements cluster and item click listeners. Those listeners do nothing, and the
 * click ones return false, so the clicks are not consumed.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Context;

import com.google.android.gms.maps.model.MarkerOptions;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.GoogleMapItem;

public class GoogleMapItemRenderer extends DefaultClusterRenderer<GoogleMapItem> implements ClusterManager.OnClusterClickListener<GoogleMapItem>, ClusterManager.OnClusterInfoWindowClickListener<GoogleMapItem>, ClusterManager.OnClusterItemClickListener, ClusterManager.OnClusterItemInfoWindowClickListener {

    public GoogleMapItemRenderer(Context context, com.google.android.gms.maps.GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<GoogleMapItem> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);

    }

    @Override
    protected void onBeforeClusterItemRendered(GoogleMapItem item, MarkerOptions markerOptions) {
        // The default setup runs first so the icon set below replaces it.
        super.onBeforeClusterItemRendered(item, markerOptions);
        // Only a positive resource id counts as a custom icon; zero or less gets the grey marker.
        if (item.getIconResourceId() > 0)
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(item.getIconResourceId()));
        else
            // default marker icon
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_unsettled_grey));
    }

    /**
     * Returning false leaves the item click unconsumed.
     */
    @Override
    public boolean onClusterItemClick(com.google.maps.android.clustering.ClusterItem item) {
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(com.google.maps.android.clustering.ClusterItem item) {

    }

    /**
     * Returning false leaves the cluster click unconsumed.
     */
    @Override
    public boolean onClusterClick(Cluster<GoogleMapItem> cluster) {
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<GoogleMapItem> cluster) {

    }
}
