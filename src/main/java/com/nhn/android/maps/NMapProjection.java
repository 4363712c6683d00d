/*
 * Converts between geographic points, UTMK map coordinates and screen pixels for a map whose
 * viewport and zoom level are held in the shared MapState. Going forward, a point is reduced to
 * the current zoom level and offset from the viewport origin, multiplied by scalingFactor and
 * flipped vertically, then optionally passed through forwardMatrix. Going back, a screen point
 * goes through inverseMatrix first, then the scaling and flip are undone. concatZoomMatrix sets
 * both matrices together, and onSizeChanged must record the screen size before the span and bounds
 * methods, which read screenSize, give useful results.
 */
package com.nhn.android.maps;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.nhn.android.maps.mapcore.MapState;
import com.nhn.android.maps.mapcore.MapViewport;
import com.nhn.android.maps.maplib.GeoPointConverter;
import com.nhn.android.maps.maplib.MapConfig;
import com.nhn.android.maps.maplib.MapRect;
import com.nhn.android.maps.maplib.MapSize;
import com.nhn.android.maps.maplib.MathUtils;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.ZoomedPoint;

public class NMapProjection {

	private final MapState mapState;

	/**
	 * Screen pixels per viewport unit; values within MathUtils.approxEquals of 1 are treated as
	 * unscaled, so every scaled branch is skipped.
	 */
	private float scalingFactor = 1.0F;
	/**
	 * Raw screen size in pixels as last given to onSizeChanged; every vertical flip subtracts from
	 * its height.
	 */
	private final MapSize screenSize = new MapSize();
	/**
	 * Extra screen transform (such as a zoom gesture) applied after the base projection; its
	 * inverse must always be kept in inverseMatrix.
	 */
	private final Matrix forwardMatrix;
	private final Matrix inverseMatrix;
	/**
	 * Scratch buffers shared by several methods; concatZoomMatrix and screenToUtmk lock on
	 * tmpPoint while using them.
	 */
	private final float[] tmpFloats = new float[2];
	private final Point tmpPoint = new Point();

	protected NMapProjection(MapState mapState) {
		this.forwardMatrix = new Matrix();
		this.inverseMatrix = new Matrix();
		this.mapState = mapState;
		this.resetMatrices();
	}

	/**
	 * Maps tmpPoint through forwardMatrix, truncating the result toward zero back to int.
	 */
	private void transformTmpPoint() {
		this.tmpFloats[0] = this.tmpPoint.x;
		this.tmpFloats[1] = this.tmpPoint.y;
		this.forwardMatrix.mapPoints(this.tmpFloats);
		this.tmpPoint.x = (int) this.tmpFloats[0];
		this.tmpPoint.y = (int) this.tmpFloats[1];
	}

	// Screen distance covered by the given meters along the longitude at geoPt and the zoom level.
	protected float pixelsPerMeterAt(NGeoPoint geoPt, float meters, int zoomLevel) {
		// Both the point and the point shifted by meters take the same path (snap to the zoom
		// level, then to screen pixels), so the rounding is the same for both and cancels out in
		// their difference.
		NGPoint utmkPt = GeoPointConverter.toUtmk(geoPt);
		ZoomedPoint zPt0 = GeoPointConverter.toZoomedPoint(new ZoomedPoint(zoomLevel, utmkPt.px, utmkPt.py), null);
		NGPoint zUtmkPt = GeoPointConverter.fromZoomedPoint(zPt0);
		NGPoint pxPt0 = utmkToPixelsInPlace(zUtmkPt);
		double lat1 = geoPt.latitude;
		double lng1 = GeoPointConverter.offsetLongitude(geoPt.longitude, lat1, meters);
		NGeoPoint geoPt1 = new NGeoPoint(lng1, lat1);
		NGPoint utmkPt1 = GeoPointConverter.toUtmk(geoPt1);
		// zPt0 is reused as input for the second point; its first result is already held in pxPt0.
		zPt0.set(zoomLevel, utmkPt1.px, utmkPt1.py);
		ZoomedPoint zPt1 = GeoPointConverter.toZoomedPoint(zPt0, null);
		NGPoint zUtmkPt1 = GeoPointConverter.fromZoomedPoint(zPt1);
		NGPoint pxPt1 = utmkToPixelsInPlace(zUtmkPt1);
		int diffX = Math.abs(pxPt0.px - pxPt1.px);
		int diffY = Math.abs(pxPt0.py - pxPt1.py);
		float pixels = MathUtils.length(diffX, diffY);
		return pixels;
	}

	/**
	 * Returns dst, or a new Point when dst is null; intermediate values go through the shared
	 * tmpPoint.
	 */
	protected Point utmkToPixels(NGPoint src, Point dst, boolean doTransform) {
		NGPoint pxPt = utmkToPixelsInPlace(GeoPointConverter.toZoomedUtmk(mapState.getZoomLevel(), src.px, src.py));

		this.tmpPoint.x = pxPt.px;
		this.tmpPoint.y = pxPt.py;

		if (doTransform) {
			this.transformTmpPoint();
		}

		if (dst == null) {
			dst = new Point();
		}

		dst.x = this.tmpPoint.x;
		dst.y = this.tmpPoint.y;

		return dst;
	}

	protected Point geoToPixels(NGeoPoint geoPt, Point dst, boolean doTransform) {
		NGPoint utmkPt = GeoPointConverter.toUtmk(geoPt);
		return utmkToPixels(utmkPt, dst, doTransform);
	}

	/**
	 * Divides in place, truncating, and is the inverse of toSizeInScreen; when unscaled the point
	 * is returned unchanged.
	 */
	protected NGPoint unscalePoint(NGPoint pt) {
		if (this.isProjectionScaled()) {
			pt.px = (int) (pt.px / this.scalingFactor);
			pt.py = (int) (pt.py / this.scalingFactor);
		}

		return pt;
	}

	protected MapRect computeViewportRect(MapViewport view, MapRect pxRect, RectF pxBounds) {
		MapRect viewRect0 = this.mapState.getViewport();
		MapRect viewRect1 = view.getBounds();
		// Gives view's offset relative to the map viewport; in UTMK y grows upward, so the y is
		// flipped below against the screen height.
		pxRect.origin.px = viewRect1.origin.px - viewRect0.origin.px;
		pxRect.origin.py = viewRect1.origin.py - viewRect0.origin.py;
		pxRect.size.width = viewRect1.size.width;
		pxRect.size.height = viewRect1.size.height;
		if (this.isProjectionScaled()) {
			float pxL = pxRect.origin.px * this.scalingFactor;
			float pxT = pxRect.origin.py * this.scalingFactor;
			float pxW = pxRect.size.width * this.scalingFactor;
			float pxH = pxRect.size.height * this.scalingFactor;
			// Only left and top are rounded; width and height are truncated by the int casts, and
			// pxBounds is filled only in this scaled branch.
			float pxL2 = Math.round(pxL);
			float screenT = Math.round(pxT);
			float pxT2 = this.screenSize.height - (screenT + pxH);
			pxRect.origin.px = (int) pxL2;
			pxRect.origin.py = (int) pxT2;
			pxRect.size.width = (int) pxW;
			pxRect.size.height = (int) pxH;
			pxBounds.left = pxL2;
			pxBounds.top = pxT2;
			pxBounds.right = pxL2 + pxW;
			pxBounds.bottom = pxT2 + pxH;
		} else {
			pxRect.origin.py = this.screenSize.height - (pxRect.origin.py + pxRect.size.height);
		}

		return pxRect;
	}

	protected MapRect pixelBoundsToUtmk(MapRect pixelBox) {
		NGPoint tl = this.fromPixelsInUtmk(pixelBox.origin.px, pixelBox.origin.py);
		NGPoint br = this.fromPixelsInUtmk(pixelBox.origin.px + pixelBox.size.width, pixelBox.origin.py + pixelBox.size.height);
		MapRect utmkBox = new MapRect();
		utmkBox.origin.px = tl.px;
		// Screen y grows downward, so the bottom-right corner has the smaller UTMK y and becomes
		// the origin; height is top minus bottom.
		utmkBox.origin.py = br.py;
		utmkBox.size.width = br.px - tl.px;
		utmkBox.size.height = tl.py - br.py;
		return utmkBox;
	}

	protected MapSize getScreenSize() {
		return this.screenSize;
	}

	protected void concatZoomMatrix(Matrix dstMatrix, float scale, NGeoPoint referenceGeoPt, float screenCenterX, float screenCenterY) {
		// Reset first so the toPixels call below, which applies forwardMatrix, yields
		// untransformed pixels for the reference point.
		this.forwardMatrix.reset();
		float dx;
		float dy;
		synchronized (this.tmpPoint) {
			this.toPixels(referenceGeoPt, this.tmpPoint);
			// Moves the reference pixel to the origin, scales, and places it at the screen centre.
			this.forwardMatrix.postTranslate(-this.tmpPoint.x, -this.tmpPoint.y);
			this.forwardMatrix.postScale(scale, scale);
			this.forwardMatrix.postTranslate(screenCenterX, screenCenterY);
			dx = this.tmpPoint.x - screenCenterX;
			dy = this.tmpPoint.y - screenCenterY;
		}

		// Adds the translation to the caller's dstMatrix itself; with an identity dstMatrix the
		// whole result is p -> (p - ref) * scale + ref, a zoom about the reference point.
		dstMatrix.postTranslate(dx, dy);
		this.forwardMatrix.postConcat(dstMatrix);
		// screenToUtmk relies on inverseMatrix, so a matrix that cannot be inverted is logged.
		if (!this.forwardMatrix.invert(this.inverseMatrix)) {
			Log.e("NMapProjection", "Setting singular matrix " + this.forwardMatrix);
		}

	}

	protected void setMapHdEnabled(boolean status) {
		if (MapConfig.hdSupported) {
			this.mapState.getTileMode().setHd(status);
		}
	}

	/**
	 * The viewport handed to MapState is the screen size divided by the scale; e.g. 1080x1920 at
	 * scale 2 gives 540x960. Returns whatever MapState.setViewSize reports.
	 */
	protected boolean onSizeChanged(int width, int height) {
		boolean success = false;
		this.screenSize.set(width, height);
		if (this.isProjectionScaled()) {
			width = (int) (width / this.scalingFactor);
			height = (int) (height / this.scalingFactor);
		}

		success = this.mapState.setViewSize(width, height);
		return success;
	}

	protected NGPoint pixelsToUtmk(int pxX, int pxY) {
		MapRect viewRect = this.mapState.getViewport();
		NGPoint utmkPt = new NGPoint(pxX, pxY);
		if (this.isProjectionScaled()) {
			// Inverse of utmkToPixelsInPlace; e.g. scale 2, screen height 800, origin (1000,
			// 5000), pixel (100, 300) gives (1000 + 50, 5000 + 500 / 2) = (1050, 5250).
			utmkPt.px = viewRect.origin.px + (int) (pxX / this.scalingFactor);
			utmkPt.py = viewRect.origin.py + (int) ((this.screenSize.height - pxY) / this.scalingFactor);
		} else {
			utmkPt.px = viewRect.origin.px + pxX;
			utmkPt.py = viewRect.origin.py + (this.screenSize.height - pxY);
		}

		return utmkPt;
	}

	protected void setCenterUtmk(NGPoint utmkPt) {
		// A new NGPoint is built, so MapState does not receive the caller's object.
		NGPoint pt = new NGPoint(utmkPt.px, utmkPt.py);
		this.mapState.setCenter(pt);
	}

	protected boolean updateProjection() {
		// Replays onSizeChanged with the stored screen size, e.g. after setScalingFactor; returns
		// false while no positive size has been recorded.
		return this.screenSize.width > 0 && this.screenSize.height > 0 ? this.onSizeChanged(this.screenSize.width, this.screenSize.height) : false;
	}

	protected NGPoint screenToUtmk(int screenX, int screenY) {
		synchronized (this.tmpPoint) {
			this.tmpFloats[0] = screenX;
			this.tmpFloats[1] = screenY;
			// Removes the forwardMatrix transform before the base projection is undone.
			this.inverseMatrix.mapPoints(this.tmpFloats);
			screenX = (int) this.tmpFloats[0];
			screenY = (int) this.tmpFloats[1];
		}

		return this.pixelsToUtmk(screenX, screenY);
	}

	/**
	 * Overwrites and returns the argument; the point (1050, 5250) from the example above maps back
	 * to (100, 300).
	 */
	protected NGPoint utmkToPixelsInPlace(NGPoint utmkPoint) {
		MapRect viewRect = this.mapState.getViewport();
		if (this.isProjectionScaled()) {
			utmkPoint.px = (int) ((utmkPoint.px - viewRect.origin.px) * this.scalingFactor);
			utmkPoint.py = this.screenSize.height - (int) ((utmkPoint.py - viewRect.origin.py) * this.scalingFactor);
		} else {
			utmkPoint.px -= viewRect.origin.px;
			utmkPoint.py = this.screenSize.height - (utmkPoint.py - viewRect.origin.py);
		}

		return utmkPoint;
	}

	protected void resetMatrices() {
		this.forwardMatrix.reset();
		this.inverseMatrix.reset();
	}

	public NGeoPoint fromPixels(int pxX, int pxY) {
		NGPoint utmkPt = this.screenToUtmk(pxX, pxY);
		return this.mapState.toGeoPoint(utmkPt);
	}

	public NGPoint fromPixelsInUtmk(int pxX, int pxY) {
		NGPoint utmkPt = this.screenToUtmk(pxX, pxY);
		return this.mapState.toUtmkPoint(utmkPt);
	}

	public int getLatitudeSpan() {
		// Screen y grows downward, so the top edge has the larger latitude and the span comes out
		// positive.
		NGeoPoint tl = this.fromPixels(0, 0);
		NGeoPoint br = this.fromPixels(this.screenSize.width, this.screenSize.height);
		return tl.getLatitudeE6() - br.getLatitudeE6();
	}

	public int getLongitudeSpan() {
		NGeoPoint tl = this.fromPixels(0, 0);
		NGeoPoint br = this.fromPixels(this.screenSize.width, this.screenSize.height);
		return br.getLongitudeE6() - tl.getLongitudeE6();
	}

	/**
	 * Built from the MapState viewport alone, so unlike the fromPixels-based methods it ignores
	 * forwardMatrix.
	 */
	public Rect getScreenBoundsE6() {
		Rect bounds = new Rect();
		MapRect viewRect = this.mapState.getViewport();
		NGPoint boundPt = new NGPoint();
		boundPt.px = viewRect.origin.px;
		boundPt.py = viewRect.origin.py + viewRect.size.height;
		NGeoPoint boundGeo = this.mapState.toGeoPoint(boundPt);
		bounds.left = boundGeo.getLongitudeE6();
		bounds.top = boundGeo.getLatitudeE6();
		boundPt.px = viewRect.origin.px + viewRect.size.width;
		boundPt.py = viewRect.origin.py;
		boundGeo = this.mapState.toGeoPoint(boundPt);
		bounds.right = boundGeo.getLongitudeE6();
		bounds.bottom = boundGeo.getLatitudeE6();
		return bounds;
	}

	public Rect getScreenBoundsE6(double scaleRatio) {
		Rect bounds = new Rect();
		MapRect viewRect = this.mapState.getViewport();
		NGPoint screenCenterPt = new NGPoint();
		screenCenterPt.px = viewRect.origin.px + viewRect.size.width / 2;
		screenCenterPt.py = viewRect.origin.py + viewRect.size.height / 2;
		// Half-extents are multiplied by the square root, so the box's area scales by scaleRatio;
		// e.g. 4 gives ratio 2 and a 1000-unit-wide viewport becomes 2000 wide around the same
		// centre.
		double ratio = Math.sqrt(scaleRatio);
		NGPoint boundPt = new NGPoint();
		boundPt.px = screenCenterPt.px - (int) ((screenCenterPt.px - viewRect.origin.px) * ratio);
		boundPt.py = screenCenterPt.py + (int) ((viewRect.origin.py + viewRect.size.height - screenCenterPt.py) * ratio);
		NGeoPoint boundGeo = this.mapState.toGeoPoint(boundPt);
		bounds.left = boundGeo.getLongitudeE6();
		bounds.top = boundGeo.getLatitudeE6();
		boundPt.px = screenCenterPt.px + (int) ((viewRect.origin.px + viewRect.size.width - screenCenterPt.px) * ratio);
		boundPt.py = screenCenterPt.py - (int) (ratio * (screenCenterPt.py - viewRect.origin.py));
		boundGeo = this.mapState.toGeoPoint(boundPt);
		bounds.right = boundGeo.getLongitudeE6();
		bounds.bottom = boundGeo.getLatitudeE6();
		return bounds;
	}

	public MapRect getScreenBoundsInUtmk() {
		// Same corner logic as pixelBoundsToUtmk, applied to the whole screen.
		NGPoint tl = this.fromPixelsInUtmk(0, 0);
		NGPoint br = this.fromPixelsInUtmk(this.screenSize.width, this.screenSize.height);
		MapRect utmkBox = new MapRect();
		utmkBox.origin.px = tl.px;
		utmkBox.origin.py = br.py;
		utmkBox.size.width = br.px - tl.px;
		utmkBox.size.height = tl.py - br.py;
		return utmkBox;
	}

	public MapSize getScreenBoundsSpan() {
		NGeoPoint tl = this.fromPixels(0, 0);
		NGeoPoint br = this.fromPixels(this.screenSize.width, this.screenSize.height);
		MapSize bounds = new MapSize();
		bounds.width = br.getLongitudeE6() - tl.getLongitudeE6();
		bounds.height = tl.getLatitudeE6() - br.getLatitudeE6();
		return bounds;
	}

	public MapRect getViewPort() {
		return this.mapState.getViewport();
	}

	public boolean isMapHD() {
		if (MapConfig.hdSupported) {
			return this.mapState.getTileMode().isHd();
		} else {
			return false;
		}
	}

	public boolean isProjectionScaled() {
		return !MathUtils.approxEquals(this.scalingFactor, 1.0F);
	}

	public float metersToPixels(float meters) {
		NGeoPoint centerGeoPt = this.mapState.getCenterGeoPoint();
		// mapRadius applies forwardMatrix's scale to the distance, so the result follows an active
		// zoom transform.
		return this.forwardMatrix.mapRadius(this.pixelsPerMeterAt(centerGeoPt, meters, this.mapState.getZoomLevel()));
	}

	public float metersToPixels(NGeoPoint geoPt, float meters) {
		return this.forwardMatrix.mapRadius(this.pixelsPerMeterAt(geoPt, meters, this.mapState.getZoomLevel()));
	}

	/**
	 * Returns true only when the factor really changes. The viewport is not resized here;
	 * updateProjection does that. If HD tiles are on and the new factor is about 1, HD is switched
	 * off.
	 */
	public boolean setScalingFactor(float scaling) {
		boolean changed = false;
		if (!MathUtils.approxEquals(scaling, this.scalingFactor)) {
			this.scalingFactor = scaling;
			if (MapConfig.hdSupported) {
				if (this.isMapHD()) {
					if (!this.isProjectionScaled()) {
						this.setMapHdEnabled(false);
					}
				}
			}

			changed = true;
		}

		return changed;
	}

	public Rect toBoundsUTMK(Rect bounds, Rect dst) {
		if (dst == null) {
			dst = new Rect();
		}
		// Corners are passed in the same (longitude, latitude) order as the NGeoPoint constructor
		// in pixelsPerMeterAt; the one NGeoPoint is reused for both.
		NGeoPoint tl = new NGeoPoint(bounds.left, bounds.top);
		NGPoint utmkPt = GeoPointConverter.toUtmk(tl);
		dst.left = utmkPt.px;
		dst.top = utmkPt.py;
		tl.set(bounds.right, bounds.bottom);
		utmkPt = GeoPointConverter.toUtmk(tl);
		dst.right = utmkPt.px;
		dst.bottom = utmkPt.py;
		return dst;
	}

	public Point toPixels(NGPoint utmkPt, Point dst) {
		return this.utmkToPixels(utmkPt, dst, true);
	}

	public Point toPixels(NGeoPoint geoPt, Point dst) {
		NGPoint utmkPt = GeoPointConverter.toUtmk(geoPt);
		return this.utmkToPixels(utmkPt, dst, true);
	}

	/**
	 * Multiplies in place by the scale, truncating; it reverses unscalePoint except for rounding.
	 */
	public NGPoint toSizeInScreen(NGPoint utmkPt) {
		if (this.isProjectionScaled()) {
			utmkPt.px = (int) (utmkPt.px * this.scalingFactor);
			utmkPt.py = (int) (utmkPt.py * this.scalingFactor);
		}

		return utmkPt;
	}
}
