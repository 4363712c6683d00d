// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; the reverse geocoder answers that no address can be found.
package com.nhn.android.maps;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;

public class NMapActivity extends Activity {

    public interface OnDataProviderListener {
        void onReverseGeocoderResponse(NMapPlacemark placeMark, NMapError errInfo);
    }

    private OnDataProviderListener dataProviderListener;

    public void setMapDataProviderListener(OnDataProviderListener listener) {
        dataProviderListener = listener;
    }

    /** no geocoder here: the listener hears, on the main thread, that the place is unknown */
    public void findPlacemarkAtLocation(double longitude, double latitude) {
        final OnDataProviderListener listener = dataProviderListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReverseGeocoderResponse(null, new NMapError(NMapError.ERROR_NO_RESULT, "reverse geocoding is not available"));
            }
        });
    }
}
