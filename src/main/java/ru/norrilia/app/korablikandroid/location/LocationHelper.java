/*
 * Fetches the device's last known location once and reports it through two abstract callbacks that
 * a subclass supplies. getLastLocation first makes sure fine or coarse location permission is
 * held. It then asks the Google fused provider if Google services are available, and otherwise the
 * Huawei one. Results are dropped when the activity is finishing, and a null location counts as
 * failure.
 */
package ru.norrilia.app.korablikandroid.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.hms.location.LocationServices;

import ru.norrilia.app.korablikandroid.util.ServiceAvailability;

public abstract class LocationHelper {

    public abstract void onSuccessLocation(Location location);

    public abstract void onFailLocation();

    private void executeOnSuccess(Activity activity, Location location) {
        // A finishing activity gets no callback, so subclasses need not guard against a closing
        // screen.
        if (activity.isFinishing()) {
            return;
        }

        if (location == null) {
            onFailLocation();
        } else {
            onSuccessLocation(location);
        }
    }

    private void executeOnFail(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        onFailLocation();
    }

    public void getLastLocation(Activity activity, int code) {

        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

           // Asks for both permissions with the caller's request code and stops. The caller must
           // call again from its permission result, as no callback fires here.
           ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, code);
            return;
        }

        // When neither service is available, no callback is made at all.
        if (ServiceAvailability.isGmsAvailable(activity)) {
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(activity).getLastLocation()
                    .addOnSuccessListener(location -> executeOnSuccess(activity, location))
                    .addOnFailureListener(e -> executeOnFail(activity));
        } else if (ServiceAvailability.isHmsAvailable(activity)) {
            LocationServices.getFusedLocationProviderClient(activity).getLastLocation()
                    .addOnSuccessListener(location -> executeOnSuccess(activity, location))
                    .addOnFailureListener(e -> executeOnFail(activity));
        }
    }

}
