// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; a width and height.
package com.nhn.android.maps.maplib;

public class MapSize {
    public int width;
    public int height;

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
