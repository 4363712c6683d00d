/*
 * Finds the current address for the circular cover screen and hands it to QCircleActivity. On a
 * fresh start it registers a cover-state receiver and opens QCircleActivity for result, passing
 * the stored consent flag. With consent, the map's init callback starts a LocationUtil lookup, the
 * fix is reverse-geocoded through the map data provider, and the placemark is sent to
 * QCircleActivity as address extras; each failure sends an "error" extra instead. The activity
 * finishes when QCircleActivity returns or the cover is opened, and onDestroy releases the
 * receiver and location helpers.
 */
package norsavio.baedaltong.season2.quickcircle;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapActivity.OnDataProviderListener;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.NMapView.OnMapStateChangeListener;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.analytics.ActivityImportanceManager;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.GoogleApiLocationUtil;
import norsavio.baedaltong.season2.location.LocationUtil;
import norsavio.baedaltong.season2.location.OnLocationListener;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.SharedPref;

/**
 * 네이버 지도로 주소를 가져오기 위한 Activity
 */
public class QCircleNaverMapActivity extends NMapActivity implements OnMapStateChangeListener, OnLocationListener, OnDataProviderListener,
														ListenerQCircleState{

	private static final String TAG = "QCircleNaverMapActivity";

	/**
	 * Request codes that onLocationFind uses to tell which location source answered.
	 */
	private static final int REQ_GOOGLE_API = 100;
	private static final int REQ_LOCATION_API = 200;
	/**
	 * Request code for QCircleActivity; its result finishes this activity.
	 */
	private static final int EXTRA_QCIRCLE_ACTIVITY = 50;

	private GoogleApiLocationUtil googleApiLocation = null;
	private LocationUtil locationUtil = null;

	private QCircleStateReceiver circleStateReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityImportanceManager.getInstance().onActivityCreated();

		// A restart from saved state finishes at once instead of running the lookup again.
		if (savedInstanceState != null) {
			finish();
		} else {
			// Cover open/close events arrive in onQCircleCoverStateChanged.
			circleStateReceiver = new QCircleStateReceiver(this, this, 0);
			NMapView mMapView = new NMapView(this); // this is important to initiate NMapView.
			mMapView.setAppName(getString(R.string.app_name));
			boolean isAgree = getAgree();
			// Without consent no map listeners are set, so no location lookup happens;
			// QCircleActivity still opens with isAgree4 false.
			if (isAgree) {
				mMapView.setOnMapStateChangeListener(this);
				super.setMapDataProviderListener(this);
			}
			Intent intent = new Intent(this, QCircleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("isAgree4", isAgree);
			// Started for result so that onActivityResult finishes this activity when
			// QCircleActivity ends.
			startActivityForResult(intent, EXTRA_QCIRCLE_ACTIVITY);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityImportanceManager.getInstance().onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityImportanceManager.getInstance().onActivityPaused(this);
	}

	private boolean getAgree() {
		return new SharedPref(this, "common").LoadBooleanData("isAgree4", false);
	}

	@Override
	public void onAnimationStateChange(NMapView arg0, int arg1, int arg2) {
	}
	@Override
	public void onMapCenterChange(NMapView arg0, NGeoPoint arg1) {
	}
	@Override
	public void onMapCenterChangeFine(NMapView arg0) {
	}
	@Override
	public void onMapInitHandler(NMapView mapView, NMapError errorInfo) {
		// Location lookup begins only after the map initialised without error.
		if (errorInfo == null) {
			locationUtil = new LocationUtil(this, REQ_LOCATION_API, this);
		} else {
			BLog.d(TAG, "onMapInitHandler() errorInfo : "+errorInfo.toString());
			callAlert(R.string.qc_msg_error_init_naver);
		}
	}
	@Override
	public void onZoomLevelChange(NMapView arg0, int arg1) {
	}

	@Override
	protected void onDestroy() {
		if (circleStateReceiver != null) {
			circleStateReceiver.unregister();
			circleStateReceiver = null;
		}
		if (googleApiLocation != null) {
			googleApiLocation.release();
			googleApiLocation = null;
		}
		if (locationUtil != null) {
			locationUtil.release();
			locationUtil = null;
		}
		super.onDestroy();
		ActivityImportanceManager.getInstance().onActivityDestroyed();
	}

	@Override
	public void onLocationFind(int nRequestType, Location location) {
		switch (nRequestType) {
		case REQ_GOOGLE_API:
			if (location == null) {
				locationUtil = new LocationUtil(this, REQ_LOCATION_API, this);
			} else {
				BLog.d(TAG, "onLocationFind() nRequestType["+nRequestType+"] getLongitude["+location.getLongitude()+"] getLatitude["+location.getLatitude()+"]");
				// findPlacemarkAtLocation takes longitude before latitude; its answer arrives in
				// onReverseGeocoderResponse.
				super.findPlacemarkAtLocation(location.getLongitude(), location.getLatitude());
			}
			// 초기화
			googleApiLocation.release();
			googleApiLocation = null;
			break;
		case REQ_LOCATION_API:
			// No fix produces an error alert; the helper is released in both cases.
			if (location == null) {
				callAlert(R.string.qc_msg_fail_location);
			} else {
				BLog.d(TAG, "onLocationFind() nRequestType["+nRequestType+"] getLongitude["+location.getLongitude()+"] getLatitude["+location.getLatitude()+"]");
				super.findPlacemarkAtLocation(location.getLongitude(), location.getLatitude());
			}
			// 초기화
			locationUtil.release();
			locationUtil = null;
			break;
		}
	}

	@Override
	public void onReverseGeocoderResponse(NMapPlacemark placeMark, NMapError error) {
		if (placeMark != null) {
			BdtLocationManager.getInstance().setLocation(placeMark);

			Intent intent = new Intent(this, QCircleActivity.class);
			// SINGLE_TOP with CLEAR_TOP routes the address to an existing QCircleActivity instead
			// of stacking a new one; the extra keys are the ones the list fragment reads.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("addr", placeMark.toString());
			intent.putExtra("do", placeMark.doName);
			intent.putExtra("si", placeMark.siName);
			intent.putExtra("dong", placeMark.dongName);
			intent.putExtra("lat", placeMark.latitude);
			intent.putExtra("long", placeMark.longitude);
			intent.putExtra("isAgree4", getAgree());
			startActivity(intent);
		} else {
			if (error != null) {
				BLog.d(TAG, "onReverseGeocoderResponse() error : "+error.toString());
			}
			callAlert(R.string.qc_msg_error_reverse_geocoding);
		}
	}

	/**
	 * Sends an error message in place of an address; the fragment shows it instead of loading the
	 * list.
	 */
	private void callAlert(int nResId) {
		Intent intent = new Intent(this, QCircleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isAgree4", getAgree());
		intent.putExtra("error", getString(nResId));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EXTRA_QCIRCLE_ACTIVITY:
			// Any return from QCircleActivity, whatever its result code, ends this activity.
			finish();	break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onQCircleCoverStateChanged(int RequestNum, boolean isOpen) {
		// Opening the cover ends the flow; closing it changes nothing.
		if (isOpen) {
			finish();
		}
	}
}
