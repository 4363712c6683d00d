// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; it keeps the overlays it makes.
package com.nhn.android.mapviewer.overlay;

import android.content.Context;

import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.overlay.NMapPOIdata;

import java.util.ArrayList;
import java.util.List;

public class NMapOverlayManager {
    private final List<Object> overlays = new ArrayList<>();

    public NMapOverlayManager(Context context, NMapView mapView, NMapResourceProvider resourceProvider) {
    }

    public NMapMyLocationOverlay createMyLocationOverlay(NMapLocationManager locationManager, NMapCompassManager compassManager) {
        NMapMyLocationOverlay overlay = new NMapMyLocationOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public NMapPOIdataOverlay createPOIdataOverlay(NMapPOIdata data, Object markerDrawable) {
        NMapPOIdataOverlay overlay = new NMapPOIdataOverlay(data);
        overlays.add(overlay);
        return overlay;
    }

    public void clearOverlays() {
        overlays.clear();
    }

    public void onSizeChanged(int width, int height) {
    }
}
