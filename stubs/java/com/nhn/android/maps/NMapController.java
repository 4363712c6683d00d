// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; it keeps the centre and level it is told.
package com.nhn.android.maps;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapController {
    private final NMapView view;
    private NGeoPoint center;
    private int zoomLevel;

    NMapController(NMapView view) {
        this.view = view;
    }

    public void setMapCenter(NGeoPoint point, int level) {
        center = point;
        zoomLevel = level;
    }

    public void animateTo(NGeoPoint point) {
        center = point;
    }

    public NGeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setMapViewMode(int mode) {
    }

    public void setMapViewTrafficMode(boolean on) {
    }

    public void setMapViewBicycleMode(boolean on) {
    }
}
