/*
 * Reads the newest last-known fix from the GPS and network providers and keeps its coordinates in
 * public fields. The constructor runs this read once, so the fields are filled right after
 * construction when a fix exists.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The old start's fallback location: the last fix the GPS or network provider knows, when either
 * is on and the app may read it.
 */
public class GPSTracker {
    private final LocationManager locationManager;
    public double latitude;
    public double longitude;

    public GPSTracker(Context context) {
        // Uses the application context, so this object holds no activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // AppDefaultCenter.findLocation reads the coordinates right after canGetLocation()
        getLocation();
    }

    public boolean canGetLocation() {
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (!canGetLocation()) return null;
        Location found = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the newer fix by time; for example, a GPS fix at time 1000 and a network
                // fix at 2000 yield the network one.
                if (last != null && (found == null || last.getTime() > found.getTime())) found = last;
            }
        } catch (SecurityException e) {
            // A missing location permission surfaces as SecurityException; it gives null and
            // leaves the fields unchanged.
            return null;
        }
        // With no fix the coordinates keep their last values, which are 0.0 before any fix.
        if (found != null) {
            latitude = found.getLatitude();
            longitude = found.getLongitude();
        }
        return found;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
