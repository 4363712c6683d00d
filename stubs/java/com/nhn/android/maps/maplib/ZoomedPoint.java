// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; a point at a zoom level.
package com.nhn.android.maps.maplib;

public class ZoomedPoint {
    public int zoomLevel;
    public int px;
    public int py;

    public ZoomedPoint(int zoomLevel, int px, int py) {
        set(zoomLevel, px, py);
    }

    public void set(int zoomLevel, int px, int py) {
        this.zoomLevel = zoomLevel;
        this.px = px;
        this.py = py;
    }
}
