/*
 * Keeps one process-wide current location, search distance and user-choice flags behind a lazily
 * built singleton. Callers store a location through one of three setLocation overloads. Each
 * overload replaces the stored LocationInfo and then passes
 * ConstantGoogleAnalytics.getLocationCode() to GoogleAnalyticsManager.setAddress. getLocation
 * hands back a copy. The flags, in memory only, record whether the user picked a location by hand
 * (with a timestamp) and whether GPS lookups should be skipped.
 */
package norsavio.baedaltong.season2.location;

import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.log.BLog;

public class BdtLocationManager {
	private static final String TAG = "BdtLocationManager";
	/**
	 * Starts as an empty LocationInfo, and every setter assigns a non-null object, so readers do
	 * not see null.
	 */
	private static LocationInfo sInfo = new LocationInfo();
	private static int sSearchDistance = 0;
	private String mChangeLocationTime = null; // 실제 위치 설정 시 사용할 시간
	public boolean mUserHasChangedLocationHimself = false; // 사용자가 직접 현재 위치를 바꿨는지 여부 (앱 종료 시 까지 유효)
	private boolean isSkipFindLocation = false; // 사용자가 "현재위치"말고 다른 위치 정보들을 쭉 돌려볼때 GPS현재위치를 매번 가져오지 않게 하기 위함. (앱종료시까지만 유효)
	
	/**
	 * Holder idiom: the JVM builds sInstance once, on the first getInstance call, under
	 * class-initialization locking.
	 */
	private static class LocationManagerHolder {
		public static final BdtLocationManager sInstance = new BdtLocationManager();
	}
	
	public static BdtLocationManager getInstance() {
		return LocationManagerHolder.sInstance;
	}
	
	private BdtLocationManager() {
		// 외부사용 막기위해 생성자 private접근자로
	}
	
	public LocationInfo getLocation() {
		if (sInfo == null)
			sInfo = new LocationInfo();
		
		// Copies only the names and coordinates into a new object, so edits to the returned value
		// do not change the stored location.
		LocationInfo info = new LocationInfo();
		info.doName = sInfo.doName;
		info.siName = sInfo.siName;
		info.dongName = sInfo.dongName;
		info.latitude = sInfo.latitude;
		info.longitude = sInfo.longitude;
		return info;
	}
	public void setLocation(LocationInfo info) {
		if (info == null)
			sInfo = new LocationInfo();
		else
			sInfo = info;
		
		GoogleAnalyticsManager.setAddress(ConstantGoogleAnalytics.getLocationCode());
	}
	public void setLocation(String doName, String siName, String dongName, double latitude, double longitude) {
		LocationInfo info = new LocationInfo();
		info.doName = doName;
		info.siName = siName;
		info.dongName = dongName;
		info.latitude = latitude;
		info.longitude = longitude;
		sInfo = info;
		
		GoogleAnalyticsManager.setAddress(ConstantGoogleAnalytics.getLocationCode());
	}
	public void setLocation(NMapPlacemark placeMark) {
		LocationInfo info = new LocationInfo();
		// placeMark must not be null; its fields are copied into a new LocationInfo rather than
		// keeping the placemark itself.
		info.doName = placeMark.doName;
		info.siName = placeMark.siName;
		info.dongName = placeMark.dongName;
		info.latitude = placeMark.latitude;
		info.longitude = placeMark.longitude;
		sInfo = info;
		
		GoogleAnalyticsManager.setAddress(ConstantGoogleAnalytics.getLocationCode());
	}
	
	public int getSearchDistance() {
		return sSearchDistance;
	}
	public void setSearchDistance(int dist) {
		sSearchDistance = dist;
	}
	
	/**
	 * 사용자가 직접 현재 위치를 설정했는지 여부 (사용자가 지역설정 들어가서 지역을 직접 설정했을 때만 true)
	 * GPS에서 가져오는 현재 위치로는 true가 되지 않음 
	 * @param bChanged
	 */
	public void setUserHasChangedLocationHimself(boolean bChanged) {
		if (bChanged) {
			// The timestamp is fourteen digits, year through seconds, in the pattern
			// yyyyMMddHHmmss; passing false clears it to null, which getChangeLocationTime then
			// returns.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			Calendar calendar = Calendar.getInstance();
			mChangeLocationTime = sdf.format(calendar.getTime().getTime());
		}
		else
			mChangeLocationTime = null;
		
		mUserHasChangedLocationHimself = bChanged;
	}
	public String getChangeLocationTime() {
		return mChangeLocationTime;
	}
	public boolean isUserHasChangedLocationHimself() {
		return mUserHasChangedLocationHimself;
	}
	
	public boolean isSkipFindLocation() {
		BLog.d(TAG, "isSkipFindLocation : " + isSkipFindLocation);
		return this.isSkipFindLocation;
	}

	public void setIsSkipFindLocation(final boolean isSkipFindLocation) {
		this.isSkipFindLocation = isSkipFindLocation;
		BLog.d(TAG, "isSkipFindLocation : " + isSkipFindLocation);
	}
}
