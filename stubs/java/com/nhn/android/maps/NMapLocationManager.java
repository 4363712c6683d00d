// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; it finds no location of its own.
package com.nhn.android.maps;

import android.content.Context;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapLocationManager {

    public interface OnLocationChangeListener {
        boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint myLocation);

        void onLocationUpdateTimeout(NMapLocationManager locationManager);

        void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint myLocation);
    }

    private boolean enabled;

    public NMapLocationManager(Context context) {
    }

    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
    }

    public boolean enableMyLocation(boolean allowNetwork) {
        enabled = true;
        return true;
    }

    public void disableMyLocation() {
        enabled = false;
    }

    public boolean isMyLocationEnabled() {
        return enabled;
    }

    public boolean isMyLocationFixed() {
        return false;
    }
}
