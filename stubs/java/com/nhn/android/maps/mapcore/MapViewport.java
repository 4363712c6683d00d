// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; a view's bounds in the map's pixels.
package com.nhn.android.maps.mapcore;

import com.nhn.android.maps.maplib.MapRect;

public class MapViewport {
    private final MapRect bounds = new MapRect();

    public MapRect getBounds() {
        return bounds;
    }
}
