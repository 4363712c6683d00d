// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; the map's centre (UTM-K), zoom level and view size; the viewport is in pixels at
// the zoom level.
package com.nhn.android.maps.mapcore;

import com.nhn.android.maps.maplib.GeoPointConverter;
import com.nhn.android.maps.maplib.MapRect;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;

public class MapState {

    public static class TileMode {
        private boolean hd;

        public boolean isHd() {
            return hd;
        }

        public void setHd(boolean hd) {
            this.hd = hd;
        }
    }

    private final TileMode tileMode = new TileMode();
    private final MapRect viewport = new MapRect();
    private NGPoint center = new NGPoint();
    private int zoomLevel = 11;

    public TileMode getTileMode() {
        return tileMode;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        update();
    }

    public boolean setViewSize(int width, int height) {
        viewport.size.set(width, height);
        update();
        return width > 0 && height > 0;
    }

    public void setCenter(NGPoint utmk) {
        center = new NGPoint(utmk.px, utmk.py);
        update();
    }

    public MapRect getViewport() {
        return viewport;
    }

    /** a point in pixels at the zoom level, in UTM-K */
    public NGPoint toUtmkPoint(NGPoint zoomed) {
        double res = Math.pow(2, 14 - zoomLevel);
        return new NGPoint((int) (zoomed.px * res), (int) (zoomed.py * res));
    }

    public NGeoPoint toGeoPoint(NGPoint zoomed) {
        return GeoPointConverter.fromUtmk(toUtmkPoint(zoomed));
    }

    public NGeoPoint getCenterGeoPoint() {
        return GeoPointConverter.fromUtmk(center);
    }

    private void update() {
        NGPoint zoomedCenter = GeoPointConverter.toZoomedUtmk(zoomLevel, center.px, center.py);
        viewport.origin.px = zoomedCenter.px - viewport.size.width / 2;
        viewport.origin.py = zoomedCenter.py - viewport.size.height / 2;
    }
}
