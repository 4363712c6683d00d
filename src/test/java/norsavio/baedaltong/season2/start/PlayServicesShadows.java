package norsavio.baedaltong.season2.start;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's Google Play services (a device service, not had under Robolectric),
 * as Robolectric shadows of the served client library: Play services count as present, the fused
 * location provider hands on to the platform's LocationManager (Robolectric's location shadows
 * move the device), and the location settings check answers from the providers switched on, with
 * the system's "turn on location" resolution when they are off, and the SMS retriever starts (the
 * SMS_RETRIEVED broadcast is then the test's to send). Tests that need them name the shadows in
 * their {@code @Config}, with instrumentedPackages com.google.android.gms.common and
 * com.google.android.gms.location (the SMS retriever: com.google.android.gms.internal.auth-api-phone).
 */
public final class PlayServicesShadows {
    private PlayServicesShadows() {
    }

    /** the location settings the system's resolution screen opens */
    public static final String RESOLUTION_ACTION = Settings.ACTION_LOCATION_SOURCE_SETTINGS;

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Implements(GoogleApiAvailability.class)
    public static class ShadowGoogleApiAvailability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationProviderClient {
        private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        @Implementation
        protected void __constructor__(Activity activity) {
        }

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            listeners.put(callback, listener);
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener,
                    looper != null ? looper : Looper.getMainLooper());
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) locationManager().removeUpdates(listener);
            return Tasks.forResult(null);
        }
    }

    /** the client SmsRetriever.getClient makes (the library's own name for it) */
    @Implements(className = "com.google.android.gms.internal.auth-api-phone.zzj")
    public static class ShadowSmsRetrieverClient {
        @Implementation
        protected Task<Void> startSmsRetriever() {
            return Tasks.forResult(null);
        }
    }

    @Implements(SettingsClient.class)
    public static class ShadowSettingsClient {
        @Implementation
        protected void __constructor__(Activity activity) {
        }

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            LocationManager manager = locationManager();
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return Tasks.forResult(new LocationSettingsResponse());
            }
            Context context = RuntimeEnvironment.getApplication();
            PendingIntent resolution = PendingIntent.getActivity(context, 0, new Intent(RESOLUTION_ACTION), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location off", resolution)));
        }
    }
}
