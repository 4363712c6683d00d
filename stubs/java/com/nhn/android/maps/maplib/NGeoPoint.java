// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; a longitude/latitude pair.
package com.nhn.android.maps.maplib;

public class NGeoPoint {
    public double longitude;
    public double latitude;

    public NGeoPoint() {
    }

    public NGeoPoint(double longitude, double latitude) {
        set(longitude, latitude);
    }

    public void set(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLongitudeE6() {
        return (int) (longitude * 1E6);
    }

    public int getLatitudeE6() {
        return (int) (latitude * 1E6);
    }
}
