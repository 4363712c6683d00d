// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; a point in map units (UTM-K metres, or pixels at a zoom level).
package com.nhn.android.maps.maplib;

public class NGPoint {
    public int px;
    public int py;

    public NGPoint() {
    }

    public NGPoint(int px, int py) {
        this.px = px;
        this.py = py;
    }
}
