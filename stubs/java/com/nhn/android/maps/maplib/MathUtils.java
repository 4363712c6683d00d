// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; small float helpers.
package com.nhn.android.maps.maplib;

public class MathUtils {
    private MathUtils() {
    }

    public static float length(int dx, int dy) {
        return (float) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    public static boolean approxEquals(float a, float b) {
        return Math.abs(a - b) < 1e-4f;
    }
}
