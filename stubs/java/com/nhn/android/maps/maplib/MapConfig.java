// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; no HD tiles here.
package com.nhn.android.maps.maplib;

public class MapConfig {
    public static boolean hdSupported = false;

    private MapConfig() {
    }
}
