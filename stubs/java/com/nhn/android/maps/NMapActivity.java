// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; the reverse geocoder hands on to the device's own (the platform
// Geocoder), and answers that no address can be found when the device knows none.
package com.nhn.android.maps;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import java.util.List;
import java.util.Locale;

public class NMapActivity extends Activity {

    public interface OnDataProviderListener {
        void onReverseGeocoderResponse(NMapPlacemark placeMark, NMapError errInfo);
    }

    private OnDataProviderListener dataProviderListener;

    public void setMapDataProviderListener(OnDataProviderListener listener) {
        dataProviderListener = listener;
    }

    /** the place's address names from the device's geocoder; the listener hears on the main thread */
    public void findPlacemarkAtLocation(final double longitude, final double latitude) {
        final OnDataProviderListener listener = dataProviderListener;
        if (listener == null) return;
        final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.KOREA);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NMapPlacemark found = null;
                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        found = new NMapPlacemark();
                        found.doName = address.getAdminArea();
                        found.siName = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                        found.dongName = address.getSubLocality() != null ? address.getSubLocality() : address.getThoroughfare();
                        found.latitude = latitude;
                        found.longitude = longitude;
                    }
                } catch (Exception e) {
                    found = null;
                }
                final NMapPlacemark placemark = found;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReverseGeocoderResponse(placemark, placemark != null ? null
                                : new NMapError(NMapError.ERROR_NO_RESULT, "no address is known here"));
                    }
                });
            }
        }).start();
    }
}
