/*
 * Fetches one location fix through the Google Play services fused provider and delivers it, or
 * null, to an OnLocationListener along with the caller's request type. The constructor connects
 * the client and arms a 4000 ms timeout, and onConnected then requests high-accuracy updates.
 * Whichever comes first, a fix in onLocationChanged or the timeout message, calls the listener and
 * then release(). Connection failure or suspension goes through onFail, which delivers the timeout
 * at once.
 */
package norsavio.baedaltong.season2.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GoogleApiLocationUtil implements 
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Handler.Callback,
		LocationListener {
	private final static String TAG = "GoogleApiLocationUtil";
	/**
	 * Serves both as the Handler message code and as the delay in milliseconds.
	 */
	private final static int TIMEOUT_SEC = 4000;
	
	private Context mContext = null;
	private int nRequestType = 0;	// 요청자 구분을 위한 타입
	private GoogleApiClient locationClient = null; //GoogleApi 클라이언트 
	private LocationRequest mLocationRequest = null; //위치 업데이트 요청 객체 
	private OnLocationListener locationListener = null;
	private Handler mHandler = null;
	
	/**
	 * 생성자
	 * @param context
	 * @param nReqType	- location 발생자가 구분을 위한 값
	 * @param onGoogleLocationListener
	 */
	public GoogleApiLocationUtil(Context context, int nReqType, OnLocationListener onGoogleLocationListener) {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
			// Without Play services, the listener gets null inside the constructor and no field is
			// set, so a later release() does nothing.
			onGoogleLocationListener.onLocationFind(nReqType, null);
		} else {
			mContext = context;
			nRequestType = nReqType;
			locationListener = onGoogleLocationListener;
			mHandler = new Handler(this);
			
			locationClient = new GoogleApiClient.Builder(mContext, this, this)
			.addApi(LocationServices.API)
			.build();

			locationClient.connect();
			
			// If no fix arrives within 4000 ms, handleMessage reports null.
			mHandler.sendEmptyMessageDelayed(TIMEOUT_SEC, TIMEOUT_SEC);
		}
	}
	
	/**
	 * 연결되지 않았을 경우 호출
	 */
	@Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
		onFail("onConnectionFailed() called. " + connectionResult.getErrorCode());
    }
        
	/**
	 * location매니저와 성공적으로 연결되었을 때 호출
	 */
    @Override
    public void onConnected(Bundle bundle) {
    	mLocationRequest = new LocationRequest();
    	// Asks for updates every 4000 ms, no faster than every 2000 ms; the first one ends the
    	// session.
    	mLocationRequest.setInterval(4000);
    	mLocationRequest.setFastestInterval(2000);
    	mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, mLocationRequest, this);
    }

	@Override
	public void onConnectionSuspended(int cause) {
		onFail("onConnectionSuspended() called. " + cause);
	}
    
    private void onFail(String msg) {
    	if (mHandler != null) {
    		// Drops the pending delayed timeout and posts it for immediate delivery, so the null
    		// result goes out once, on the handler's thread, without waiting.
    		mHandler.removeMessages(TIMEOUT_SEC);
        	mHandler.sendEmptyMessage(TIMEOUT_SEC);
    	}
    }

	public void release() {
		if (mHandler != null) {
			mHandler.removeMessages(TIMEOUT_SEC);
			mHandler = null;
		}
		
		if (locationClient != null) {
			// mLocationRequest is set only in onConnected, so updates are removed only if they
			// were requested.
			if (mLocationRequest != null) {
				LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
				mLocationRequest = null;
			}
			locationClient.disconnect();
			locationClient.unregisterConnectionCallbacks(this);
			locationClient.unregisterConnectionFailedListener(this);
			locationClient = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TIMEOUT_SEC:
			locationListener.onLocationFind(nRequestType, null);
			release();
			break;
		}
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		locationListener.onLocationFind(nRequestType, location);
		release();
	}
}
