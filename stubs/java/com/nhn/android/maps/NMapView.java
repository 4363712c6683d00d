// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; it reports itself initialised as soon as a state listener is set.
package com.nhn.android.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;

/**
 * Draws nothing; a non-null state listener gets one onMapInitHandler call with a null error,
 * posted to the main thread, and no other event, while the app name, delegate and zoom controls
 * are ignored.
 */
public class NMapView extends ViewGroup {

    public interface OnMapStateChangeListener {
        void onMapInitHandler(NMapView mapView, NMapError errorInfo);

        void onAnimationStateChange(NMapView mapView, int animType, int animState);

        void onMapCenterChange(NMapView mapView, NGeoPoint center);

        void onZoomLevelChange(NMapView mapView, int level);

        void onMapCenterChangeFine(NMapView mapView);
    }

    public interface OnMapViewDelegate {
        boolean isLocationTracking();
    }

    private final NMapController controller = new NMapController(this);
    private boolean autoRotate;

    public NMapView(Context context) {
        super(context);
    }

    public NMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppName(String appName) {
    }

    public void setOnMapStateChangeListener(final OnMapStateChangeListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMapInitHandler(NMapView.this, null);
            }
        });
    }

    public void setOnMapViewDelegate(OnMapViewDelegate delegate) {
    }

    public NMapController getMapController() {
        return controller;
    }

    public void setBuiltInZoomControls(boolean enabled, Object zoomControlsLayoutParams) {
    }

    public boolean isAutoRotateEnabled() {
        return autoRotate;
    }

    public void setAutoRotateEnabled(boolean enabled, boolean animate) {
        autoRotate = enabled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
