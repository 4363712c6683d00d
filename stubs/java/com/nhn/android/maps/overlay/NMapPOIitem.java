// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; a marked point with its title.
package com.nhn.android.maps.overlay;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapPOIitem {
    private final NGeoPoint point;
    private String title;
    private final int markerId;
    private int floatingMode;

    public NMapPOIitem(NGeoPoint point, String title, int markerId) {
        this.point = point;
        this.title = title;
        this.markerId = markerId;
    }

    public NGeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMarkerId() {
        return markerId;
    }

    public void setFloatingMode(int mode) {
        floatingMode = mode;
    }
}
