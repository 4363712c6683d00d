// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps, not served in a support-era version): a plain maps stand-in.
// Handed the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
