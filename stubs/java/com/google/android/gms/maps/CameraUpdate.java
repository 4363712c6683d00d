// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps, not served in a support-era version): a plain maps stand-in.
// A camera move to apply: here, a new target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
