// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; the overlay of marked points; selecting one tells its listener.
package com.nhn.android.mapviewer.overlay;

import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;

public class NMapPOIdataOverlay {

    public interface OnStateChangeListener {
        void onFocusChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item);

        void onCalloutClick(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item);
    }

    public interface OnFloatingItemChangeListener {
        void onPointChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item);
    }

    private final NMapPOIdata data;
    private OnStateChangeListener stateListener;

    public NMapPOIdataOverlay(NMapPOIdata data) {
        this.data = data;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnFloatingItemChangeListener(OnFloatingItemChangeListener listener) {
    }

    public void selectPOIitem(int index, boolean moveToCenter) {
        if (stateListener != null && index >= 0 && index < data.count()) {
            stateListener.onFocusChanged(this, data.getItems().get(index));
        }
    }

    public void showAllPOIdata(int zoomLevel) {
    }
}
