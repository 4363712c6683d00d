// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in; a spherical Mercator projection in metres stands for UTM-K, and a zoom level
// halves the metres a pixel covers, from 1 m at level 14.
package com.nhn.android.maps.maplib;

public class GeoPointConverter {
    private static final double EARTH_RADIUS = 6378137.0;

    private GeoPointConverter() {
    }

    static double metresPerPixel(int zoomLevel) {
        return Math.pow(2, 14 - zoomLevel);
    }

    public static NGPoint toUtmk(NGeoPoint geo) {
        double x = EARTH_RADIUS * Math.toRadians(geo.longitude);
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(geo.latitude) / 2));
        return new NGPoint((int) Math.round(x), (int) Math.round(y));
    }

    public static NGeoPoint fromUtmk(NGPoint utmk) {
        double longitude = Math.toDegrees(utmk.px / EARTH_RADIUS);
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(utmk.py / EARTH_RADIUS)) - Math.PI / 2);
        return new NGeoPoint(longitude, latitude);
    }

    public static ZoomedPoint toZoomedPoint(ZoomedPoint utmk, ZoomedPoint dst) {
        double res = metresPerPixel(utmk.zoomLevel);
        int px = (int) (utmk.px / res), py = (int) (utmk.py / res);
        if (dst == null) return new ZoomedPoint(utmk.zoomLevel, px, py);
        dst.set(utmk.zoomLevel, px, py);
        return dst;
    }

    public static NGPoint fromZoomedPoint(ZoomedPoint zoomed) {
        return new NGPoint(zoomed.px, zoomed.py);
    }

    public static NGPoint toZoomedUtmk(int zoomLevel, int px, int py) {
        double res = metresPerPixel(zoomLevel);
        return new NGPoint((int) (px / res), (int) (py / res));
    }

    /** the longitude that lies that many metres east at that latitude */
    public static double offsetLongitude(double longitude, double latitude, float meters) {
        return longitude + Math.toDegrees(meters / (EARTH_RADIUS * Math.cos(Math.toRadians(latitude))));
    }
}
