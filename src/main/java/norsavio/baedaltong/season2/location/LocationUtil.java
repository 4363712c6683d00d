package norsavio.baedaltong.season2.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Races the GPS and network providers. It starts from the better last-known fix, keeps the best
 * update, and reports after 5 s or as soon as both providers have answered.
 */
public class LocationUtil implements LocationListener, Handler.Callback {

    private static final String TAG = LocationUtil.class.getSimpleName();

    /**
     * 120000 ms window that isBetterLocation uses to call one fix significantly newer or older
     * than another.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private static final int LOCATION_TIME_OUT = 5000; // 위치 정보 타임아웃임

    private Context mContext = null;
    private int nRequestType = 0; // 요청자 구분을 위한 타입
    private OnLocationListener locationListener = null;
    private Handler mHandler = null;

    private Location mBestLocation = null;
    private boolean isGetNetwork = false; // 네트워크를 통해 위치 정보를 받았는지 여부
    private boolean isGetGPS = false; // GPS 를 통해 위치 정보를 받았는지 여부

    /**
     * 생성자
     * @param context
     * @param nReqType - location 발생자가 구분을 위한 값
     * @param onLocationListener
     */
    public LocationUtil(Context context, int nReqType, OnLocationListener onLocationListener) {
        mContext = context;
        nRequestType = nReqType;
        locationListener = onLocationListener;
        mHandler = new Handler(this);

        LocationManager locationManager = null;
        locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);

        // 여기서 먼저 네트워크 및 GPS의 마지막 위치 정보 중 얻을 수 있는 곳으로 초기화 시켜 놓음.
        Location loc_Network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location loc_GPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Either last-known fix may be null. If GPS is null the network fix is kept, and if both
        // are null mBestLocation stays null.
        if(isBetterLocation(loc_GPS, loc_Network)) mBestLocation = loc_GPS;
        else mBestLocation = loc_Network;

        // 네트워크 및 GPS 를 통해 위치 정보 요청을 시작함.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this);

        // 정해진 시간 이후에 위치정보를 찾지 못하면 타임아웃, 그 전에 둘 다 찾아오면 바로 처리함.
        mHandler.sendEmptyMessageDelayed(LOCATION_TIME_OUT, LOCATION_TIME_OUT);
    }

    public void release() {
        if(mHandler != null) {
            mHandler.removeMessages(LOCATION_TIME_OUT);
            mHandler = null;
        }
        if(mContext != null) {
            LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // A fix from any other provider sets neither flag, so it cannot end the wait early.
            if(location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                isGetGPS = true;
            } else if(location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                isGetNetwork = true;
            }
            // Network, GPS 중 새로 가져온 것이 더 정근성이 높으면 교체
            if(isBetterLocation(location, mBestLocation)) {
                mBestLocation = location;
            }
            // 만약 GPS, NETWORK 둘다 위치를 가지고 왔다면, 굳이 그래도 타이머를 기다릴 필요가 없으므로 바로 결과 넘김.
            if(isGetGPS && isGetNetwork) {
                // 기존 핸들러의 LOCATION_TIME_OUT 제거
                mHandler.removeMessages(LOCATION_TIME_OUT);
                // 핸들러를 통해 결과 넘기기.
                mHandler.sendEmptyMessage(LOCATION_TIME_OUT);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    /***
     * Location 의 정확성을 검증한다.
     * 새로 발생한 위치로 사용할지, 기존 위치를 계속 사용할지 결정하기 위하여 사용한다.
     * @param location - 새로 발생한 위치
     * @param currentBestLocation - 현재까지 최고의 위치
     * @return 새로 발생한 위치가 더 나은지 여부
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {

        if(location == null) {
            // Two nulls count as better, so the caller may pick either.
            if(currentBestLocation == null) return true;
            else return false;
        }

        // 최초 수신된 위치이면 무조건 위치를 사용한다.
        if (currentBestLocation == null) {
            return true;
        }

        // 위치의 새로움을 검증한다.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // 이전 위치보다 2분 넘게 최근인 위치
        if (isSignificantlyNewer) {
            return true;
        // 이전 위치보다 2분 넘게 오래된 위치
        } else if (isSignificantlyOlder) {
            return false;
        }

        // 위치의 정확성을 검증한다.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // 이전 위치와 같은 Provider에 의해서 생성되었는지 검증한다.
        boolean isFromSameProvider = false;

        if(location.getProvider() == null) {
            if(currentBestLocation.getProvider() == null) isFromSameProvider = true;
        } else {
            isFromSameProvider = location.getProvider().equals(currentBestLocation.getProvider());
        }

        // 새로 발생한 위치가 이전 위치보다 정확도가 높으면 true
        if (isMoreAccurate) {
            return true;
        // 새로 발생한 위치가 이전 위치보다 최근이고 정확도가 낮지 않으면 true
        } else if (isNewer && !isLessAccurate) {
            return true;
        // 새로 발생한 위치가 이전 위치보다 최근이면서 정확도 차이가 200 이내이고, 같은 Provider이면 true
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case LOCATION_TIME_OUT:
            // mBestLocation may be null if no provider ever produced a fix.
            locationListener.onLocationFind(nRequestType, mBestLocation);
            release();
            break;
        }
        return false;
    }
}
