// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; an origin and a size.
package com.nhn.android.maps.maplib;

public class MapRect {
    public final NGPoint origin = new NGPoint();
    public final MapSize size = new MapSize();
}
