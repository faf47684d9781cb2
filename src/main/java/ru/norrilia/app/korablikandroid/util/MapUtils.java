/*
 * Helpers that drive a UniversalMap, which holds either a Google or a Huawei map. enableMyLocation
 * turns on the location layer of whichever map ServiceAvailability reports. The camera methods
 * centre the map at zoom 10 on a city, or on the first usable pickup point or store in a list.
 * Each helper returns without effect when an input it checks is null or empty.
 */
package ru.norrilia.app.korablikandroid.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.data.UniversalMap;

public class MapUtils {
    public static void enableMyLocation(Activity activity, UniversalMap universalMap) {
        if(activity == null || universalMap == null){
            return;
        }
        if(ServiceAvailability.getMapProvider(activity) == ServiceAvailability.GMS_ENABLED) {
            // Returns only when fine and coarse location are both denied; either one alone is
            // enough to enable the layer.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            universalMap.getGoogleMap().setMyLocationEnabled(true);
        }else if(ServiceAvailability.getMapProvider(activity) == ServiceAvailability.HMS_ENABLED){
            // getMapProvider caches its answer, so this second lookup gives the same provider as
            // the first.
            universalMap.getHuaweiMap().setMyLocationEnabled(true);
        }
    }
    public static void moveCameraToCity(UniversalMap universalMap, City city) {
        // A latitude or longitude of exactly 0 counts as unset, so such a city leaves the camera
        // where it is.
        if(universalMap != null && city != null && city.getCoordinate() != null && city.getCoordinate().getLatitude() != 0
                && city.getCoordinate().getLongitude() != 0){
            universalMap.moveCamera(city.getCoordinate().getLatitude(),
                    city.getCoordinate().getLongitude(), 10.0F);
        }
    }
    public static void moveCameraToPickupPoint(UniversalMap universalMap, List<PvzPoint> pickupPoints) {
        if(pickupPoints == null || pickupPoints.size() == 0){
            return;
        }
        // Moves to the first point with a positive latitude and stops. With latitudes [0, -5,
        // 55.7, 59.9], the camera goes to the 55.7 entry.
        for(PvzPoint p : pickupPoints) {
            if(p != null && p.getCoordinate() != null){
                if(p.getCoordinate().getLatitude() > 0) {
                    universalMap.moveCamera(p.getCoordinate().getLatitude(),
                            p.getCoordinate().getLongitude(), 10.0F);
                    break;
                }
            }
        }
    }
    public static void moveCameraToStore(UniversalMap universalMap, List<Store> stores) {
        if(stores == null || stores.size() == 0){
            return;
        }
        // Same rule as for pickup points: the first store with a positive latitude wins.
        for(Store p : stores) {
            if(p != null && p.getCoordinate() != null){
                if(p.getCoordinate().getLatitude() > 0) {
                    universalMap.moveCamera(p.getCoordinate().getLatitude(),
                            p.getCoordinate().getLongitude(), 10.0F);
                    break;
                }
            }
        }
    }
}
