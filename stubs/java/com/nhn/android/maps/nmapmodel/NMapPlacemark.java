// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; a place's address names and coordinates.
package com.nhn.android.maps.nmapmodel;

public class NMapPlacemark {
    public String doName = "";
    public String siName = "";
    public String dongName = "";
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{doName, siName, dongName}) {
            if (part == null || part.length() == 0) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }
}
