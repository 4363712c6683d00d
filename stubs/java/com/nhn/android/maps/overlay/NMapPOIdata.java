// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; the marked points of an overlay.
package com.nhn.android.maps.overlay;

import com.nhn.android.maps.maplib.NGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class NMapPOIdata {
    private final List<NMapPOIitem> items = new ArrayList<>();

    public NMapPOIdata(int capacity, Object resourceProvider) {
    }

    public void beginPOIdata(int capacity) {
        items.clear();
    }

    public NMapPOIitem addPOIitem(NGeoPoint point, String title, int markerId, Object tag) {
        NMapPOIitem item = new NMapPOIitem(point, title, markerId);
        items.add(item);
        return item;
    }

    public void endPOIdata() {
    }

    public List<NMapPOIitem> getItems() {
        return items;
    }

    public int count() {
        return items.size();
    }
}
