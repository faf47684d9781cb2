/*
 * Fills in each pickup point's distance from currentLocation, as kilometres in a float and as a
 * one-decimal label with a comma; for example, 1500 m gives 1.5 and "1,5 км". Null points and
 * points without coordinates keep their old values, and a null list does nothing.
 */
package ru.norrilia.app.korablikandroid.util;

import android.location.Location;

import java.util.List;
import java.util.Locale;

import ru.norrilia.app.korablikandroid.data.PvzPoint;

public class PvzDistances {
    public static void updatePvzDistances(Location currentLocation, List<PvzPoint> pvzPoints) {
        if (pvzPoints == null) {
            return;
        }

        for (int i = 0; i < pvzPoints.size(); i++) {

            if (pvzPoints.get(i) != null && pvzPoints.get(i).getCoordinate() != null) {
                // The provider name is empty; only the coordinates feed distanceTo.
                Location pvzLocation = new Location("");
                pvzLocation.setLatitude(pvzPoints.get(i).getCoordinate().getLatitude());
                pvzLocation.setLongitude(pvzPoints.get(i).getCoordinate().getLongitude());

                pvzPoints.get(i).setDistanceFloat(currentLocation.distanceTo(pvzLocation) / 1000);

                pvzPoints.get(i).setDistance(
                        String.format(Locale.getDefault(), "%.1f км", pvzPoints.get(i).getDistanceFloat()).replace(".", ","));
            }
        }
    }
}
