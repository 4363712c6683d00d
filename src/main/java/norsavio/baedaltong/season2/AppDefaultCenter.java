/*
 * Acts as the launch screen that decides when and how the app moves on to AppDelegate. Three flags
 * are set by separate callbacks: isInit by map initialisation, isCheckNotice by the
 * maintenance-notice request, and isViewing by the first window focus. Whichever callback finds
 * the other two flags already set calls check_stipulation, so the three may finish in any order.
 * That step runs the agreement intro if needed, checks the location providers, and starts the main
 * screen after a delay. The activity also serves as a shared hub: the static adc instance reached
 * through defaultCenter(), static lists and caches, and an observer list told about location,
 * login, cart, info and sort changes. Coordinates come from the fused location client, or from
 * GPSTracker, and pass through the map reverse geocoder before observers are notified.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import norsavio.baedaltong.season2.analytics.ActivityImportanceManager;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.banner.BannerList;
import norsavio.baedaltong.season2.intro.IntroLayout;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.resourceload.ResourceLoadService;
import norsavio.baedaltong.season2.resourceload.ResourceLoadUtil;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.ImageCache;
import norsavio.baedaltong.season2.util.RequestListener;
import norsavio.baedaltong.season2.util.ToastManager;

public class AppDefaultCenter extends NMapActivity implements MyInterfaces.MySubject, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public AppDelegate app;
	/**
	 * Static registries of open activities. onCreate finishes every entry and clears both lists
	 * before adding itself to task_arr1, so a fresh launch closes screens left from an earlier
	 * run; onDestroy clears both again.
	 */
	public static ArrayList<NMapActivity> task_arr1 = new ArrayList<NMapActivity>();
	public static ArrayList<MyFragmentActivity> task_arr2 = new ArrayList<MyFragmentActivity>();
	private static final String TAG = "AppDefaultCenter";
	private static final String APP_NAME = "baeDalTong";
	/**
	 * Recreated empty in each onCreate and cleared and set to null in onDestroy, so it is null
	 * before the first onCreate and after destruction.
	 */
	public static HashMap<String, String> sWebCache;
	public static final String ALERTTITLE = "배달통 알림";
	public static final String openYNComment = "지금은 배달 가능 시간이 아닙니다.";
	/**
	 * Matches strings made only of digits, Hangul syllables from the first one up to 힝, and
	 * compatibility consonants ㄱ to ㅎ. Because of the star, the empty string also matches.
	 */
	public static final String PATTERN_HAN = "^[0-9가-힝ㄱ-ㅎ]*$";
	/**
	 * Digits only; the empty string also matches.
	 */
	public static final String PATTERN_NUM = "^[0-9]*$";
	/**
	 * The live launch instance. onCreate sets it and onBackPressed clears it; delayed runnables
	 * check it so they do nothing after back is pressed.
	 */
	static AppDefaultCenter adc = null;
    public static ArrayList<HashMap<String, String>> sOrderBannerList = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> sOrderPopupList = new ArrayList<HashMap<String, String>>();
    /**
     * Static state shared with other screens. onCreate resets the push and event fields and clears
     * both order lists, and onDestroy does the same again.
     */
    public static String sBscoreStartDay = "";
    public static String sBscoreEndDay = "";
    public static boolean isEventPageOn = false;
    public static boolean isRunByPush = false;
    public static String sPushMsg = "";
    public static String sEventTitle = "";
    ArrayList<HashMap<String, String>> coupon_arr;
    NMapView mMapView;
    /**
     * When false, findPlacemarkAtLocation skips reverse geocoding and stores the raw coordinates.
     * It is turned off only after the user acknowledges a map error whose code is not 1029.
     */
    boolean canFindAddress = true;
    /**
     * Filled from the map init error. A non-empty naverErrorMsg makes check_stipulation show the
     * error instead of continuing.
     */
    private int naverErrorCode;
    private GPSTracker gps = null;
    HashMap<String, StoreListView> storelist_dict = new HashMap<String, StoreListView>();
    private ArrayList<MyInterfaces.MyObserver> observers = null;
    public ArrayList<HashMap<String, Object>> cart_arr = new ArrayList<HashMap<String, Object>>();
    public HashMap<String, String> cart_store_dict = new HashMap<String, String>();
    private IntroLayout mIntroLayout = null;
    /**
     * Index 0 is stamped when the map view is created and index 1 when its init callback arrives;
     * only their difference is used, for logging.
     */
    private long[] mMapInitTime = {0, 0};
    private Bitmap mSplashBitmap = null;
    /**
     * Together with isViewing and isInit, gates check_stipulation. checkNotice resets it to false
     * and doneCheckNotice sets it to true, whether the notice was shown or the request failed.
     */
    private boolean isCheckNotice = false;
    private boolean isViewing = false;
    private boolean isInit = false;
    /**
     * Timeout state for one fused-location request. The 4-second fallback sets isLocationTimeout
     * so that later fixes are dropped.
     */
    private long mFindLocationTime = 0;
    private boolean isLocationTimeout = false;
    /**
     * Stamped just before locationClient.connect() so that the connect outcome callbacks can log
     * how long connecting took.
     */
    private long mGPStime = 0;
    private String naverErrorMsg = "";
    /**
     * Only the init callback does any work. It records the end time and the error, marks the map
     * ready, and runs check_stipulation if the notice check and first focus are both already done.
     */
    private final NMapView.OnMapStateChangeListener onMapViewStateChangeListener = new NMapView.OnMapStateChangeListener() {
        @Override
        public void onMapInitHandler(NMapView mapView, NMapError errorInfo) {
            BLog.d(TAG, "onMapViewStateChangeListener");
            BLog.d(TAG, "onMapInitHandler :: errorInfo : " + errorInfo);

            mMapInitTime[1] = System.currentTimeMillis();
            BLog.d(TAG, "onMapInitHandler::Naver initialize Time : " + (mMapInitTime[1] - mMapInitTime[0]));

            isInit = true;

            // A null errorInfo means the map initialised without error; the message stays empty
            // and check_stipulation proceeds normally.
            if (errorInfo != null) {
                naverErrorCode = errorInfo.code;
                naverErrorMsg = errorInfo.message;
            }

            if (isViewing && isCheckNotice) {
                check_stipulation();
            }
        }

        @Override
        public void onAnimationStateChange(NMapView mapView, int animType,
                                           int animState) {
        }

        @Override
        public void onMapCenterChange(NMapView mapView, NGeoPoint center) {
        }

        @Override
        public void onZoomLevelChange(NMapView mapView, int level) {
        }

        @Override
        public void onMapCenterChangeFine(NMapView mapView) {
        }

    };
    private long mReverseTime = 0;
    /**
     * Receives reverse-geocode results requested by findPlacemarkAtLocation. On success it stores
     * the placemark and then calls setLocation, which notifies observers. An error response, or
     * any exception, ends silently, so observers hear nothing for that request.
     */
    NMapActivity.OnDataProviderListener onDataProviderListener = new NMapActivity.OnDataProviderListener() {
        @Override
        public void onReverseGeocoderResponse(NMapPlacemark placeMark, NMapError errInfo) {
            BLog.d(TAG, "onReverseGeocoderResponse::ReverseGeoCoding : " + (System.currentTimeMillis() - mReverseTime));
            if (errInfo == null) {
                try {
                    BdtLocationManager.getInstance().setLocation(placeMark);
                    // setLocation reads the location back from the manager and overwrites its
                    // longitude and latitude with the placemark's before notifying observers.
                    setLocation(placeMark.longitude, placeMark.latitude);

                } catch (Exception e) {
                }

            }
        }

    };

    /**
     * Built in findLocationFromGPS and connected by findLocation. It is set to null when the user
     * declines location settings, on back, and in onDestroy; findLocation treats null as "location
     * unavailable".
     */
    GoogleApiClient locationClient;
    LocationRequest locationRequest;

    /**
     * A non-null savedInstanceState means the system recreated this activity. It then starts a
     * fresh instance and finishes itself, so the whole gate sequence runs from the start instead
     * of resuming half-initialised state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
        ActivityImportanceManager.getInstance().onActivityCreated();

        if (savedInstanceState != null) {
            Intent newIntent = new Intent(AppDefaultCenter.this, AppDefaultCenter.class);
            startActivity(newIntent);
            finish();
        } else {
            setContentView(R.layout.appdefaultcenter);

            // Created up front so the 4-second fallback in getLocationFromLocationClient and the
            // no-Play-services path in findLocation can use it.
            gps = new GPSTracker(this);

            BdtApplication.getInstance().setWebPaymentUrl("");

            // 이벤트 데이터를 미리 만들어 놓자
            sWebCache = new HashMap<String, String>();
            // Resets the push and event flags on every cold start, because these statics can
            // outlive a previous activity instance in the same process.
            isEventPageOn = false;
            isRunByPush = false;
            sPushMsg = "";
            sEventTitle = "";
            sOrderBannerList.clear();
            sOrderPopupList.clear();

            // Observers can only register after this line, because registerObserver ignores calls
            // while the list is null.
            observers = new ArrayList<>();

            // The map view's init callback drives isInit, and the activity's reverse geocoder
            // reports through the listener set just below. The start time is stamped right after
            // creation so the init duration can be logged.
            mMapView = new NMapView(this);
            mMapView.setAppName(APP_NAME);
            mMapView.setOnMapStateChangeListener(onMapViewStateChangeListener);

            mMapInitTime[0] = System.currentTimeMillis();

            super.setMapDataProviderListener(onDataProviderListener);

            // 이전 액티비티를 지운다.
            try {
                // Exceptions while finishing old screens are swallowed so that both lists are
                // still cleared afterwards.
                for (NMapActivity tmp_adc : task_arr1) {
                    tmp_adc.finish();
                }
                for (MyFragmentActivity tmp_adc : task_arr2) {
                    tmp_adc.finish();
                }

            } catch (Exception e) {
            }
            task_arr1.clear();
            task_arr2.clear();

            adc = this;
            task_arr1.add(this);

            // 광고 이미지를 찾자
            mSplashBitmap = ResourceLoadUtil.getResourceBitmap("SP", "SP", null);
            if (mSplashBitmap != null) {
                ImageView default_frame = (ImageView) findViewById(R.id.default_frame);
                default_frame.setImageBitmap(mSplashBitmap);
            }

            // 게이트웨이가 필요한 부분
            BdtApplication.setAppStartTimeForGateWay(getIntent().getData());

            isViewing = false;

            // Sets source_visit once, and only when a source time has been recorded and no visit
            // is stored yet. For example, source_time 0 writes nothing, while source_time greater
            // than 0 with visit false writes true, and later launches skip the write.
            SharedPreferences sp = getSharedPreferences("referrer", MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();

            long sourceTime = sp.getLong("source_time", 0);
            boolean isVisit = sp.getBoolean("source_visit", false);

            if (!isVisit && sourceTime > 0) {
                e.putBoolean("source_visit", true);
                e.commit();
            }

            // 이미지 로드 서비스 시작
            Intent resourceLoad = new Intent(this, ResourceLoadService.class);
            startService(resourceLoad);

            // Starts the maintenance check. Its callbacks call doneCheckNotice, which is one of
            // the three gates for check_stipulation.
            checkNotice();

            ToastManager.debug(getClass().getSimpleName() + " instantiated");

        }
    }

    /**
     * Resets the notice gate, then asks the server for maintenance info. alertYn equal to y in any
     * case shows a non-cancelable dialog; appService equal to n makes that dialog's button finish
     * the app, and any other value lets it continue. For example, alertYn Y with appService N
     * gives a single button that closes the app. A parse exception or a failed connection counts
     * as "no alert" and continues.
     */
    private void checkNotice() {
        isCheckNotice = false;

        String addr = "http://m.delivery-app.example/api/ServiceMaintenance.php";
        ApiConnector ac = new ApiConnector(addr);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                boolean isAlert = false;
                boolean isExit = false;
                String title = "";
                String msg = "";
                String btn = "";
                try {
                    // 서비스 점검정보를 파싱한다.
                    Element maintenance = doc.getRootElement().getChild("maintenance");

                    String alertYn = maintenance.getChildText("alertYn");
                    // A missing child element yields null text, which is treated as no alert and
                    // no exit rather than as an error.
                    if (alertYn == null) isAlert = false;
                    else isAlert = "y".equals(alertYn.toLowerCase(Locale.ENGLISH));

                    String appService = maintenance.getChildText("appService");
                    if (appService == null) isExit = false;
                    else isExit = "n".equals(appService.toLowerCase(Locale.ENGLISH));

                    BLog.d(TAG, "checkNotice :: isAlert : " + isAlert + ", isExit : " + isExit);

                    title = maintenance.getChildText("title");
                    msg = maintenance.getChildText("cont");
                    btn = maintenance.getChildText("btnMsg");
                } catch (Exception e) {
                    isAlert = false;
                    BLog.printStackTrace(TAG, "checkNotice", e);
                }
                if (isAlert) {
                    // Copied into a final local so the dialog's click listener can read it.
                    final boolean isAppExit = isExit;
                    new AlertDialog.Builder(AppDefaultCenter.this)
                            .setTitle(title)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(btn, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isAppExit) {
                                        finish();
                                    } else {
                                        doneCheckNotice();
                                    }
                                }
                            })
                            .show();

                } else {
                    doneCheckNotice();
                }
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                doneCheckNotice();
            }
        });
        ac.start();
    }

    /**
     * Marks the notice step done and runs check_stipulation only if the map is ready and the
     * window has already had focus; otherwise whichever of those arrives later will run it.
     */
    private void doneCheckNotice() {
        isCheckNotice = true;

        if (isInit && isViewing) {
            check_stipulation();
        }
    }

    /**
     * Only the first gain of focus counts. isViewing is never reset, so later focus changes, such
     * as after a dialog closes, do not rerun check_stipulation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!isViewing && hasFocus) {
            isViewing = true;

            if (isInit && isCheckNotice) {
                check_stipulation();
            }
        }
    }

    /**
     * Forwards the type, gcm_type, s_code and k_keyword extras of a new intent to AppDelegate
     * after 350 ms. If adc has been cleared by back in the meantime, nothing starts.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        BdtApplication.setAppStartTimeForGateWay(intent.getData());

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adc != null) {
                    Intent i = new Intent(AppDefaultCenter.this, AppDelegate.class);
                    String type = intent.getStringExtra("type");
                    String gcm_type = intent.getStringExtra("gcm_type");
                    String s_code = intent.getStringExtra("s_code");
                    String k_keyword = intent.getStringExtra("k_keyword");
                    i.putExtra("type", type);
                    i.putExtra("gcm_type", gcm_type);
                    i.putExtra("s_code", s_code);
                    i.putExtra("k_keyword", k_keyword);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }

            }
        }, 350);

        super.onNewIntent(intent);
    }

    /**
     * Cancels the notification with id 1 and reports app activation to the events logger with the
     * app_id string before the normal resume handling.
     */
    @Override
    protected void onResume() {
        // cancel push notification
        NotificationManager notificationManager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager2.cancel(1);

        AppEventsLogger.activateApp(this, getString(R.string.app_id));

        super.onResume();

        ActivityImportanceManager.getInstance().onActivityResumed(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        ActivityImportanceManager.getInstance().onActivityPaused(this);
    }

    /**
     * Returns null before onCreate and after onBackPressed, so callers must check the result.
     */
    public static AppDefaultCenter defaultCenter() {
        if (adc == null) return null;

        return adc;
    }

    public void clearCache() {
        ImageCache.clearUserImage();
        ImageCache.clearBaeDalTalkImage();
    }

    /**
     * There is no duplicate check; an observer registered twice gets each callback twice, and
     * removeObserver removes only its first entry.
     */
    public void registerObserver(MyInterfaces.MyObserver o) {
        if (observers != null) observers.add(o);
    }

    public void removeObserver(MyInterfaces.MyObserver o) {
        if (observers != null) {
            int i = observers.indexOf(o);
            if (i >= 0) {
                observers.remove(i);
            }
        }
    }

    /**
     * Clears the user and chat image caches before telling each observer, in registration order,
     * the current stored coordinates.
     */
    public void notifyLocationObservers() {
        clearCache();

        LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();

        if (observers != null) {
            for (int i = 0; i < observers.size(); ++i) {
                MyInterfaces.MyObserver observer = observers.get(i);
                observer.didChangeLocation(locationInfo.longitude, locationInfo.latitude);
            }
        }
    }

    /**
     * Logs an error when called while the observer list is null, which happens before onCreate or
     * after onDestroy.
     */
    public void notifyLoginStatusObservers() {
        if (observers != null) {
            for (int i = 0; i < observers.size(); ++i) {
                MyInterfaces.MyObserver observer = observers.get(i);
                observer.didChangeLoginStatus(BdtApplication.isLogin());
            }
        } else {
            BLog.e(TAG, "observer is null");
        }
    }

    public void notifyInfoChangingObservers(String viewType) {
        if (observers != null) {
            for (int i = 0; i < observers.size(); ++i) {
                MyInterfaces.MyObserver observer = observers.get(i);
                observer.didChangeInfomationWithViewType(viewType);
            }
        }
    }

    public void notifyCartStatus() {
        if (observers != null) {
            for (int i = 0; i < observers.size(); ++i) {
                MyInterfaces.MyObserver observer = observers.get(i);
                observer.didChangeCartStatus();
            }
        }
    }

    /**
     * Stores the sort type in the application first, so observers that read it in
     * didChangeSortingType see the new value.
     */
    public void notifyStoreListObservers(int type) {
        BdtApplication.setSortType(type);

        if (observers != null) {
            for (int i = 0; i < observers.size(); ++i) {
                MyInterfaces.MyObserver observer = observers.get(i);
                observer.didChangeSortingType();
            }
        }
    }

    /**
     * Writes the coordinates into the shared location record and posts the observer notification
     * to the UI thread, because callers include geocoder and location callbacks.
     */
    public void setLocation(double longitude, double latitude) {
        LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
        locationInfo.longitude = longitude;
        locationInfo.latitude = latitude;
        BdtLocationManager.getInstance().setLocation(locationInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLocationObservers();

            }
        });
    }

    /**
     * Arguments come longitude first. With canFindAddress set, the request is sent to the map
     * reverse geocoder and the result arrives asynchronously in onDataProviderListener; otherwise
     * the coordinates are stored and observers are notified at once.
     */
    @Override
    public void findPlacemarkAtLocation(double longitude, double latitude) {
        if (canFindAddress) {
            LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
            Location loc1 = new Location("1");
            loc1.setLatitude(locationInfo.latitude);
            loc1.setLongitude(locationInfo.longitude);

            Location loc2 = new Location("2");
            loc2.setLatitude(latitude);
            loc2.setLongitude(longitude);

            // The app name and listener are set again before each request, and the start time is
            // stamped so the response handler can log how long geocoding took.
            mMapView.setAppName(APP_NAME);
            mReverseTime = System.currentTimeMillis();
            super.setMapDataProviderListener(onDataProviderListener);
            super.findPlacemarkAtLocation(longitude, latitude);

        } else {
            setLocation(longitude, latitude);
        }
    }

    /**
     * Does nothing unless locationClient exists and is connected. It asks for high-accuracy
     * updates; the first fix that arrives before the timeout is reverse geocoded, and the listener
     * then removes itself. If the stored location is still unset, a 4-second fallback is armed.
     */
    private void getLocationFromLocationClient() {
        if (locationClient != null) {
            isLocationTimeout = false;
            mFindLocationTime = System.currentTimeMillis();

            if (locationClient.isConnected()) { // 연결확인
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // A fix is used only while the client still exists and the timeout has not
                        // fired; each accepted fix ends the updates, so at most one fix per
                        // request reaches the geocoder.
                        if (locationClient != null && !isLocationTimeout) {
                            BLog.d(TAG, "find location : " + (System.currentTimeMillis() - mFindLocationTime));

                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();

                            defaultCenter().findPlacemarkAtLocation(longitude, latitude);

                            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
                            if (locationClient != null && locationClient.isConnected()) {
                            }
                        } else if (locationClient != null) {
                            // A fix after the timeout is not used, and its updates end here too.
                            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
                        }
                    }
                });


                // An exact latitude and longitude of 0,0 is treated as "no location yet". If an
                // earlier fix is already stored, no timeout is armed and the old location stays
                // until a new fix arrives.
                LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
                if (locationInfo.latitude == 0 && locationInfo.longitude == 0) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
                            // Checked again after 4000 ms because a fused fix may have been stored
                            // in the meantime; only a still-unset location triggers the fallback.
                            if (locationInfo.latitude == 0 && locationInfo.longitude == 0) {
                                isLocationTimeout = true;

                                boolean hasLocation = false;

                                // 위치 설정이 되었고 LocationClient 에서 값을 가져오지 못했을때 사용
                                if (gps != null && gps.canGetLocation()) {
                                    // Refreshes GPSTracker's reading before its coordinates are
                                    // checked for non-zero values.
                                    gps.getLocation();

                                    // After back, defaultCenter() is null and the fix is not used.
                                    if (defaultCenter() != null && gps.getLatitude() != 0 && gps.getLongitude() != 0) {
                                        defaultCenter().findPlacemarkAtLocation(gps.longitude, gps.latitude);
                                        hasLocation = true;
                                    }
                                }

                                // 위치를 설정하라고 요청을 보냈는데도 가져오지 못함
                                if (!hasLocation) {
                                    // Both location sources came up empty, so every observer gets
                                    // a failure callback with a null error.
                                    if (observers != null) {
                                        for (int i = 0; i < observers.size(); ++i) {
                                            MyInterfaces.MyObserver observer = observers.get(i);
                                            observer.didFailedFindingLocationWithError(null);
                                        }
                                    }
                                }
                            }
                        }
                    }, 4000);
                }
            }
        }
    }

    /**
     * Retries the connection immediately and logs the elapsed time since the connect attempt
     * started.
     */
    public void onConnectionFailed(ConnectionResult result) {
        locationClient.connect();
        BLog.d(TAG, "GPS connect fail : " + (System.currentTimeMillis() - mGPStime));
    }

    /**
     * The location request is posted to a Handler instead of being run inside the callback, so it
     * executes on the looper after onConnected returns.
     */
    public void onConnected(Bundle connectionHint) {
        BLog.d(TAG, "GPS connect OK : " + (System.currentTimeMillis() - mGPStime));
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                getLocationFromLocationClient();
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (locationClient != null) locationClient.connect();
    }

    /**
     * Chooses a location path. With Play services present, a null client reports failure, a
     * disconnected client starts connecting (and onConnected continues from there), and a
     * connected client requests a fix at once. Without Play services, GPSTracker supplies the
     * coordinates or every observer gets a failure.
     */
    public void findLocation() {
        BLog.d(TAG,"Call findLocation");

        // Google Play 서비스가 있으면 위치 클라이언트를, 없으면 GPSTracker 를 사용한다.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {

            if (locationClient == null) {
                if (observers != null) {
                    for (int i = 0; i < observers.size(); ++i) {
                        MyInterfaces.MyObserver observer = observers.get(i);
                        observer.didFailedFindingLocationWithError(null);
                    }
                }
            } else if (!locationClient.isConnected()) {
                if (!locationClient.isConnecting()) {
                    mGPStime = System.currentTimeMillis();
                    locationClient.connect();
                }
            } else {
                getLocationFromLocationClient();
            }

        } else {
            if (gps == null) gps = new GPSTracker(this);
            if (gps.canGetLocation()) {
                findPlacemarkAtLocation(gps.getLongitude(), gps.getLatitude());

            } else {
                if (observers != null) {
                    for (int i = 0; i < observers.size(); ++i) {
                        MyInterfaces.MyObserver observer = observers.get(i);
                        observer.didFailedFindingLocationWithError(null);
                    }
                }
            }
        }
    }



    /**
     * Builds the location client without connecting it, then checks the GPS and network providers.
     * GPS-only shows a dialog suggesting network location, and with both off it offers the
     * settings. Choosing settings opens the location settings and finishes this activity. The
     * other button, or network being enabled at all, goes on to goMainView.
     */
    public void findLocationFromGPS() {
        locationClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        String context = LOCATION_SERVICE;
        LocationManager locationManager = (LocationManager) getSystemService(context);
        boolean b1  = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean b2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(b1 && !b2) {
            String msg = "Wi-Fi 및 모바일 네트워크를 사용한 위치 검색을 사용하시면 GPS접속이 불가능한 실내에서도 위치검색이 가능합니다. 위치설정으로 이동하시겠습니까?";
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(ALERTTITLE)
                    .setMessage(msg)
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("계속 진행", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            goMainView();
                        }
                    })
                    .setCancelable(false);

            // When the activity is already finishing, the dialog is skipped, and then neither the
            // settings screen nor goMainView is reached from here.
            if(!isFinishing()) {
                builder.show();
            }
        } else if(!b1 && !b2) {
            String msg = "위치 검색을 비사용중이십니다. 위치설정으로 이동하시겠습니까?";
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(ALERTTITLE)
                    .setMessage(msg)
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the client makes later findLocation calls report failure to
                            // observers instead of connecting.
                            locationClient = null;
                            goMainView();
                        }
                    })
                    .setCancelable(false);

            if(!isFinishing()) {
                builder.show();
            }

        } else {
            goMainView();
        }
    }

    /**
     * A stored map error takes precedence and is shown first. Otherwise, if the isAgree4
     * preference is not true, the intro layout runs the agreement: success continues to
     * findLocationFromGPS, and an error shows a dialog whose button or cancel finishes the app. If
     * isAgree4 is already true, it continues directly.
     */
    private void check_stipulation() {
        if (!TextUtils.isEmpty(naverErrorMsg)) {
            cannotGoMainView(naverErrorCode, naverErrorMsg);
        } else {
            SharedPreferences sps = getSharedPreferences("common", 0);
            boolean check = sps.getBoolean("isAgree4", false);
            if (!check) {
                mIntroLayout = (IntroLayout) findViewById(R.id.intro_layout);
                mIntroLayout.setData(new RequestListener() {

                    @Override
                    public void onSuccess(int nReqType, Object... object) {
                        BLog.d(TAG, "intro 성공");

                        findLocationFromGPS();
                    }

                    @Override
                    public void onError(int nReqType, Object object) {
                        if (!isFinishing()) {
                            String strMessage = String.valueOf(object);
                            new AlertDialog.Builder(AppDefaultCenter.this)
                                    .setTitle(ALERTTITLE)
                                    .setMessage(strMessage)
                                    .setNeutralButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setCancelable(true)
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                });

            } else {
                findLocationFromGPS();

            }
        }

    }

    /**
     * After 1 second, and only if adc is still set, starts AppDelegate without a transition
     * animation. A data URI from the launch intent is passed on by itself; otherwise the four push
     * extras and page (default 0) are copied.
     */
    private void goMainView() {
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adc != null) {
                    Intent i = new Intent(AppDefaultCenter.this, AppDelegate.class);

                    if (getIntent().getData() != null) {
                        i.setData(getIntent().getData());
                    } else {
                        String type = getIntent().getStringExtra("type");
                        String gcm_type = getIntent().getStringExtra("gcm_type");
                        String s_code = getIntent().getStringExtra("s_code");
                        String k_keyword = getIntent().getStringExtra("k_keyword");
                        int page = getIntent().getIntExtra("page", 0);
                        i.putExtra("type", type);
                        i.putExtra("gcm_type", gcm_type);
                        i.putExtra("s_code", s_code);
                        i.putExtra("k_keyword", k_keyword);
                        i.putExtra("page", page);
                    }

                    startActivity(i);
                    overridePendingTransition(0, 0);
                }
            }
        }, 1000);
    }

    /**
     * Error code 1029 gets a fixed network message, and its button finishes the app. Any other
     * code gets a message with the code and text; its button disables reverse geocoding, clears
     * the stored message and reruns check_stipulation, which then skips the error branch. For
     * example, code 5 with message m shows "[error code = 5]" and "[message = m]". If the activity
     * is finishing or the dialog throws, a toast shows the message instead.
     */
    private void cannotGoMainView(int errorCode, String errorMsg) {
        String msg;

        if (errorCode == 1029) { // 1029:에러코드
            msg = "네트워크가 원활하지 않거나 접속할 수 없는 상태입니다. 네트워크워크가 원활하지 않을 경우 서비스 이용이 불가능합니다. 와이파이 혹은 모바일네트워크 상태를 확인해주세요.";

        } else {
            msg = "주소 찾기 기능을 사용할 수 없습니다. \r\n사유 : [error code = " + errorCode + "]\r\n[message = " + errorMsg + "]";
        }

        try {
            if (!isFinishing()) {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle(ALERTTITLE);
                b.setMessage(msg);
                b.setNeutralButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (errorCode == 1029) {
                            finish();
                        } else {
                            canFindAddress = false;
                            naverErrorMsg = "";
                            check_stipulation();
                        }
                    }
                });
                b.show();

                // Returns so that the toast fallback below runs only when no dialog was shown.
                return;
            }
        } catch (Exception e) {
            BLog.printStackTrace(TAG, e);
        }
        ToastManager.showShort(msg);
    }

    /**
     * Public flag set on back; nothing in this class reads it.
     */
    public boolean isBackKeyPressed = false;
    /**
     * Clears adc so that the pending goMainView, onNewIntent and location-fallback runnables do
     * nothing. It also drops the observers and the client reference before the default back
     * handling closes the activity.
     */
    @Override
    public void onBackPressed() {


        isBackKeyPressed = true;
        adc = null;
        if (observers != null) observers.clear();
        locationClient = null;

        super.onBackPressed();

    }

    public void findGeoPointWithAddressStr(String addressStr) {
        String api_address = "http://openapi.map.naver.com/api/geocode.php?key=YOUR_NAVER_MAP_API_KEY&encoding=utf-8&coord=latlng&query=" + addressStr.replace("\u223c", "~");
        ApiConnector ac = new ApiConnector(api_address);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                // 파싱한다.
                double getX = 0;
                double getY = 0;

                boolean hasGotLocation = false;

                // Stops at an error_code element and otherwise reads x and y from each item's
                // point, stopping once both are non-zero. For example, items at (127.0, 37.5) and
                // then another give findPlacemarkAtLocation(127.0, 37.5). Only x sets
                // hasGotLocation; x is passed as longitude and y as latitude.
                Element root = doc.getRootElement();

                List<Element> childElements_root = root.getChildren();
                for (Element element_root : childElements_root) {
                    if ("error_code".equals(element_root.getName())) {
                        break;
                    } else if ("item".equals(element_root.getName())) {
                        if (getX != 0 && getY != 0) break;

                        List<Element> childElements_item = element_root.getChildren();
                        for (Element element_item : childElements_item) {
                            if ("point".equals(element_item.getName())) {
                                List<Element> childElements_point = element_item.getChildren();
                                for (Element element_point : childElements_point) {
                                    if ("x".equals(element_point.getName())) {
                                        getX = Double.parseDouble(element_point.getText());
                                        hasGotLocation = true;
                                    } else if ("y".equals(element_point.getName())) {
                                        getY = Double.parseDouble(element_point.getText());
                                    }
                                }
                            }
                        }
                    }
                }

                if (!hasGotLocation) {
                    if (observers != null) {
                        for (int i = 0; i < observers.size(); ++i) {
                            MyInterfaces.MyObserver observer = observers.get(i);
                            observer.didFailedFindingLocationWithError(null);
                        }
                    }
                } else {
                    findPlacemarkAtLocation(getX, getY);
                }
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                if (observers != null) {
                    for (int i = 0; i < observers.size(); ++i) {
                        MyInterfaces.MyObserver observer = observers.get(i);
                        observer.didFailedFindingLocationWithError(null);
                    }
                }
            }
        });
        ac.start();
    }

    /**
     * Cache for useRangeData; once it is non-null the file is not read again, even if an earlier
     * read failed partway.
     */
    HashMap<String, HashMap<String, String>> returnData = null;

    /**
     * Builds the file path by cutting getFilesDir at the last occurrence of the package name and
     * appending it, then reading rang.xml from there. For example,
     * base/norsavio.baedaltong.season2/files becomes base/norsavio.baedaltong.season2/rang.xml.
     * Each start tag's attributes are stored under the key "dosi gusi", and a later tag with the
     * same key replaces an earlier one. Any exception is swallowed, leaving the entries read so
     * far.
     */
    public HashMap<String, HashMap<String, String>> useRangeData() {
        if (returnData == null) {
            String filePath = getFilesDir().getAbsolutePath();

            String pkg = "norsavio.baedaltong.season2";
            filePath = filePath.substring(0, filePath.lastIndexOf(pkg));
            filePath += (pkg + "/");

            File f = new File(filePath + "rang.xml");
            returnData = new HashMap<String, HashMap<String, String>>();

            try {
                FileInputStream fis = new FileInputStream(f);
                XmlPullParserFactory parserCreator;

                parserCreator = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parserCreator.newPullParser();
                parser.setInput(fis, null);

                int parserEvent = parser.getEventType();

                while (parserEvent != XmlPullParser.END_DOCUMENT) {
                    switch (parserEvent) {
                        case XmlPullParser.START_TAG:
                            int count = parser.getAttributeCount();
                            HashMap<String, String> attributes = new HashMap<String, String>();

                            for (int i = 0; i < count; i++) {

                                attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }

                            // A tag that lacks dosi or gusi produces a key containing the text
                            // null, because string concatenation turns a missing attribute into
                            // "null"; the root tag lands there too.
                            returnData.put(attributes.get("dosi") + " " + attributes.get("gusi"), attributes);

                            break;
                    }
                    parserEvent = parser.next();
                }
            } catch (Exception e) {
            }
        }
        return returnData;
    }

    /**
     * Tears down the shared state that this activity owns. Login fields are wiped unless
     * auto-login is set. A one-time home-shortcut broadcast is sent, guarded by the icon
     * preference. Caches, observers, banner lists 1 and 2, the cart, the registries and the
     * location client are cleared, and analytics is released. The splash bitmap is recycled just
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mIntroLayout != null) {
            mIntroLayout.release();
            mIntroLayout = null;
        }

        if (sOrderBannerList != null) {
            sOrderBannerList.clear();
        }

        if (sOrderPopupList != null) {
            sOrderPopupList.clear();
        }

        this.app = null;

        // Without auto-login, every stored profile field is blanked and islogin is set to false,
        // so the next launch starts logged out.
        SharedPreferences logininfo = BdtApplication.getInstance().getLoginInfo();
        if (!logininfo.getBoolean("autologin", false)) {
            SharedPreferences.Editor editor = logininfo.edit();
            editor.putBoolean("islogin", false);
            editor.putString("m_usrid", "");
            editor.putString("m_name", "");
            editor.putString("m_usrcode", "");
            editor.putString("m_grade", "");
            editor.putString("m_grade_txt", "");
            editor.putString("m_tel", "");
            editor.putString("m_gender", "");
            editor.putString("m_image", "");
            editor.putString("m_birth_year", "");
            editor.putString("m_birth_md", "");
            editor.putString("m_address", "");
            editor.putString("m_address1", "");
            editor.putString("m_identifier_origin", "");
            editor.putString("m_okcashbag_cardno", "");
            editor.putString("m_facebook_yn", "");
            editor.putString("usablepoint", "");
            editor.putString("m_password", "");
            editor.putString("m_certify_yn", "");
            editor.commit();
        }

        SharedPreferences common = getSharedPreferences("common", 0);
        boolean check = common.getBoolean("icon", false);
        if (!check) {
            PackageManager pm = getPackageManager();
            try {
                ApplicationInfo appInfo;
                appInfo = pm.getApplicationInfo("norsavio.baedaltong.season2", 0);
                Resources iconRes = pm.getResourcesForApplication(appInfo);
                String strName = iconRes.getResourceName(appInfo.icon);
                String strAppName = iconRes.getString(appInfo.labelRes);

                String mPackageName = getPackageName();
                Intent shortcutIntent = pm.getLaunchIntentForPackage(mPackageName);

                Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, strAppName);

                Intent.ShortcutIconResource shortCutIconResource = new Intent.ShortcutIconResource();
                shortCutIconResource.packageName = mPackageName;
                shortCutIconResource.resourceName = strName;

                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortCutIconResource);
                // The duplicate extra set to false asks the launcher not to add a second shortcut
                // when one already exists.
                intent.putExtra("duplicate", false);
                sendBroadcast(intent);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The icon flag is written even when the package lookup failed, so the shortcut
            // broadcast is attempted at most once per install.
            SharedPreferences.Editor edit = common.edit();
            edit.putBoolean("icon", true);
            edit.commit();
        }

        clearCache();

        if (observers != null) {
            observers.clear();
            observers = null;
        }

        BannerList.clear(1);
        BannerList.clear(2);

        if (cart_arr != null) {
            cart_arr.clear();
            cart_arr = null;
        }

        if (cart_store_dict != null) {
            cart_store_dict.clear();
            cart_store_dict = null;
        }
        if (task_arr1 != null) task_arr1.clear();
        if (task_arr2 != null) task_arr2.clear();
        // The client is disconnected only when it is connected or connecting, and then the
        // reference is dropped.
        if (locationClient != null) {
            if (locationClient.isConnected() || locationClient.isConnecting()) locationClient.disconnect();
            locationClient = null;
        }
        if (sWebCache != null) {
            sWebCache.clear();
        }

        // Resets the static push and event fields so a later launch in the same process starts
        // from defaults.
        sWebCache = null;
        isEventPageOn = false;
        isRunByPush = false;
        sPushMsg = "";
        sEventTitle = "";
        System.gc();

        GoogleAnalyticsManager.release();

        if (mSplashBitmap != null) {
            mSplashBitmap.recycle();
            mSplashBitmap = null;
        }
        super.onDestroy();

        // Reported after the superclass teardown, mirroring the onActivityCreated call at the
        // start of onCreate.
        ActivityImportanceManager.getInstance().onActivityDestroyed();
    }
}
