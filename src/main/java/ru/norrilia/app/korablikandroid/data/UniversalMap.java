/*
 * Puts one interface over either a Google map or a Huawei map, so calling code can add markers,
 * clear, move the camera, set info windows and apply a style without checking which service is in
 * use. Each constructor fills only one map field and records the matching ServiceMode value. Most
 * methods pick the backend by testing which field is non-null, while setMapStyle tests the
 * recorded mode instead. Passing a null map to a constructor leaves both fields null; the methods
 * then do nothing and addMarker returns null.
 */
package ru.norrilia.app.korablikandroid.data;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import com.huawei.hms.maps.HuaweiMap;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.adapter.MapInfoWindowHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class UniversalMap
{
    private GoogleMap googleMap;
    private HuaweiMap huaweiMap;

    private int selectedServiceMode;

    public UniversalMap(GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        selectedServiceMode = ServiceMode.google;
    }

    public UniversalMap(HuaweiMap huaweiMap)
    {
        this.huaweiMap = huaweiMap;
        selectedServiceMode = ServiceMode.huawei;
    }

    /**
     * Builds marker options for the active backend and wraps the result in this package's Marker.
     * A position is set only when both coordinates are above 0, so 55.75, 37.62 is placed, but a 0
     * or negative value leaves the options without a position. An icon is set only for a resource
     * id above 0. Huawei markers are also marked clusterable; Google markers are not.
     */
    public Marker addMarker(double latitude, double longitude, int markerResId)
    {
        if (this.googleMap != null)
        {
            MarkerOptions markerOptions = new MarkerOptions();
            if (latitude > 0 && longitude > 0)
                markerOptions.position(new LatLng(latitude, longitude));
            if (markerResId > 0)
                markerOptions.icon(BitmapDescriptorFactory.fromResource(markerResId));

            return new Marker(this.googleMap.addMarker(markerOptions));
        }
        else if (this.huaweiMap != null)
        {
            com.huawei.hms.maps.model.MarkerOptions markerOptions = new com.huawei.hms.maps.model.MarkerOptions();
            if (latitude > 0 && longitude > 0)
                markerOptions.position(new com.huawei.hms.maps.model.LatLng(latitude, longitude));
            if (markerResId > 0)
                markerOptions.icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource(markerResId));
            markerOptions.clusterable(true);

            return new Marker(this.huaweiMap.addMarker(markerOptions));
        }

        return null;
    }

    /**
     * The Google map is checked first; the constructors set only one map, so the else branch
     * covers the Huawei case.
     */
    public void clear()
    {
        if (googleMap != null)
            googleMap.clear();
        else if (huaweiMap != null)
            huaweiMap.clear();
    }

    public GoogleMap getGoogleMap()
    {
        return googleMap;
    }

    public HuaweiMap getHuaweiMap()
    {
        return huaweiMap;
    }

    public void moveCamera(double latitude, double longitude, float zoom)
    {
        if (this.googleMap != null)
        {
            LatLng latLng = new LatLng(latitude, longitude);
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }

        // Checked separately rather than with else, but the constructors set just one map, so only
        // one camera moves.
        if (this.huaweiMap != null)
        {
            com.huawei.hms.maps.model.LatLng latLng = new com.huawei.hms.maps.model.LatLng(latitude, longitude);
            this.huaweiMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * A null helper is ignored, and each adapter or listener is applied only when non-null, so a
     * missing one leaves the map's current setting in place.
     */
    public void setMapInfoWindowAdapter(MapInfoWindowHelper infoWindowHelper)
    {
        if (infoWindowHelper != null)
        {
            if (this.googleMap != null)
            {
                if (infoWindowHelper.getGoogleInfoWindowAdapter() != null)
                    this.googleMap.setInfoWindowAdapter(infoWindowHelper.getGoogleInfoWindowAdapter());
                if (infoWindowHelper.getGoogleInfoWindowClickListener() != null)
                    this.googleMap.setOnInfoWindowClickListener(infoWindowHelper.getGoogleInfoWindowClickListener());
            }

            if (this.huaweiMap != null)
            {
                if (infoWindowHelper.getHuaweiInfoWindowAdapter() != null)
                    this.huaweiMap.setInfoWindowAdapter(infoWindowHelper.getHuaweiInfoWindowAdapter());
                if (infoWindowHelper.getHuaweiInfoWindowClickListener() != null)
                    this.huaweiMap.setOnInfoWindowClickListener(infoWindowHelper.getHuaweiInfoWindowClickListener());
            }
        }
    }

    /**
     * Does nothing for Huawei maps or outside night mode. It never resets the style, so a night
     * style applied earlier stays applied.
     */
    public void setMapStyle(Activity activity)
    {
        if (this.selectedServiceMode == ServiceMode.google)
        {
            //set map style (for night mode)
            if (CommonUtils.isNightMode(activity))
                if (googleMap != null)
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map));
        }
    }

    /**
     * Integer codes compared against selectedServiceMode; after construction, only setMapStyle
     * reads them.
     */
    private static class ServiceMode
    {
        private final static int google = 1;
        private final static int huawei = 2;
    }
}
