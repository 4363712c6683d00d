package norsavio.baedaltong.season2.start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's geocoder (a device service Robolectric holds no places for), as a
 * Robolectric shadow: it knows the addresses a test gives it and answers a point with the nearest
 * of them. Tests that need it name it in their {@code @Config(shadows = ...)}.
 */
@Implements(Geocoder.class)
public class DeviceGeocoderShadow {
    private static final List<Address> KNOWN = new ArrayList<>();

    public static void know(Address address) {
        KNOWN.add(address);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>(KNOWN);
        found.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    @Resetter
    public static void reset() {
        KNOWN.clear();
    }
}
