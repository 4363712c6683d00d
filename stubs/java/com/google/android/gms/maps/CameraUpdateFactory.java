// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps, not served in a support-era version): a plain maps stand-in.
// Makes camera updates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
