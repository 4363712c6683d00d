// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; the user's own place on the map.
package com.nhn.android.mapviewer.overlay;

public class NMapMyLocationOverlay {
    private boolean compassHeadingVisible;

    public void setCompassHeadingVisible(boolean visible) {
        compassHeadingVisible = visible;
    }
}
