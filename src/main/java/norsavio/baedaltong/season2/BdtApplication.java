/*
 * Keeps process-wide state in static fields: the instance set in onCreate, the login flag, the
 * device token, the last version and the sort type. All of these live only as long as the process
 * does. Most getters delegate: URLs, the version and the device id come from modules looked up
 * through the Provider, and the gateway calls go to BdtDeepLinkGateway. Device metrics are read
 * from the resources on every call, while analytics trackers are created lazily and cached on the
 * instance.
 */
package norsavio.baedaltong.season2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mobileapptracker.MobileAppTracker;

import java.util.EnumMap;
import java.util.Map;

import norsavio.baedaltong.season2.app.manager.gateway.deeplink.BdtDeepLinkGateway;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;

/**
 * The older screens' face of the one application object (BdtApp extends it): the login
 * preferences, the old server's base URL (the app's own aspx host setting, path /bs2/), the
 * device's id, version and metrics, the gateway window of the deep-link gateway, the list sort
 * type and the trackers.
 */
public class BdtApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    /** the store list's sort codes, in the order of the app's SortType list */
    public static final int[] SORT_TYPE_LIST = {8, 5, 9, 3, 4, 20};

    private static BdtApplication sInstance;
    private static boolean sIsLogin;
    private static String sDeviceToken = "";
    private static String sLastVersion = "";
    /**
     * Starts at the first code, 8. setSortType stores any int without checking it against the
     * list.
     */
    private static int sSortType = SORT_TYPE_LIST[0];

    /**
     * Holds one tracker per TrackerName, filled lazily by getTracker.
     */
    private final Map<TrackerName, Tracker> mTrackers = new EnumMap<>(TrackerName.class);
    private MobileAppTracker mMobileAppTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every static getter that goes through getContext() or getInstance() depends on this
        // assignment; before it runs they see null.
        sInstance = this;
    }

    public static BdtApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    /** the member's login data, kept by the login screens */
    public SharedPreferences getLoginInfo() {
        return getSharedPreferences("logininfo", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return sIsLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        sIsLogin = isLogin;
    }

    /** {@code <scheme>://<aspx host>/bs2/}, following the app's host setting */
    public static String getBaseUrl() {
        // Plain concatenation with no separator added, so the configured aspx URL must end with a
        // slash for the result to read host/bs2/.
        return Provider.get(ApiConfig.class).getAspxUrl() + "bs2/";
    }

    public String getWebPaymentUrl() {
        return Provider.get(ApiConfig.class).getWebPaymentUrl();
    }

    public void setWebPaymentUrl(String url) {
        Provider.get(ApiConfig.class).setWebPaymentUrl(url);
    }

    public String getMarketUrl() {
        return Provider.get(App.class).getInstallSource().getStoreUrl();
    }

    public static String getDeviceId_2() {
        return Provider.get(DeviceInfo.class).getDeviceId();
    }

    public static String getAppVersion() {
        return Provider.get(App.class).getVersionName();
    }

    public static String getDeviceToken() {
        return sDeviceToken;
    }

    public static void setDeviceToken(String token) {
        // Null is stored as the empty string, so getDeviceToken never returns null.
        // setLastVersion, by contrast, stores null as given.
        sDeviceToken = token == null ? "" : token;
    }

    public static String getLastVersion() {
        return sLastVersion;
    }

    public static void setLastVersion(String version) {
        sLastVersion = version;
    }

    public static String getDevicePhoneNumber() {
        Context context = getContext();
        // Returns the empty string at once when READ_PHONE_STATE is not granted. A missing
        // service, a missing number or any runtime failure of the lookup also gives the empty
        // string.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephonyManager == null ? null : telephonyManager.getLine1Number();
            // String.replace swaps every occurrence of +82 for 0, not only a leading one; for
            // example, +8210... becomes 010....
            return number == null ? "" : number.replace("+82", "0");
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- device metrics

    private static DisplayMetrics metrics() {
        // Read fresh on each call, so the values follow configuration changes such as rotation,
        // where width and height swap.
        return getContext().getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }

    public static float getDeviceDensity() {
        return metrics().density;
    }

    public static int getDeviceDensityDpi() {
        return metrics().densityDpi;
    }

    /** height over width */
    public static float getDeviceRatio() {
        // Float division of pixel sizes; for example, 1920 by 1080 gives about 1.78.
        return (float) getDeviceHeight() / getDeviceWidth();
    }

    /** the screen's width against the 360dp the layouts are drawn for */
    public static float getExtendedWidthRatio() {
        // Width in dp over 360. For example, 1080 px at density 3.0 gives 1080 / 1080 = 1.0, and
        // 1440 px at density 3.0 gives about 1.33.
        return getDeviceWidth() / (360f * getDeviceDensity());
    }

    // ---------------------------------------------------------------- gateway (deep-link campaign window)

    public static void setAppStartTimeForGateWay(Uri data) {
        // A null Uri leaves the gateway state untouched.
        if (data != null) {
            BdtDeepLinkGateway.applyGatewayUri(data);
        }
    }

    public static boolean getIsAppStartedFromGateway() {
        return BdtDeepLinkGateway.isActive();
    }

    public static String getAppStartTimeForGateWay() {
        return BdtDeepLinkGateway.getExpiryStamp();
    }

    public static String getAppValidateForGateWay() {
        return BdtDeepLinkGateway.getExpiryDateString();
    }

    public static String getGatewayYN() {
        return BdtDeepLinkGateway.getExpiryToken();
    }

    // ---------------------------------------------------------------- sort type

    public static int getSortType() {
        return sSortType;
    }

    public static void setSortType(int type) {
        sSortType = type;
    }

    // ---------------------------------------------------------------- trackers

    public synchronized Tracker getTracker(TrackerName trackerId) {
        // Synchronized, so two threads asking at once cannot both create a tracker for the same
        // name. The tracker is configured from R.xml.app_tracker with advertising id collection
        // on, and each later call returns the cached one.
        if (!mTrackers.containsKey(trackerId)) {
            Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
            tracker.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }

    public void initTuneSdk() {
        // Initializes the tracker only once; later calls keep the existing instance.
        if (mMobileAppTracker == null) {
            mMobileAppTracker = MobileAppTracker.init(getApplicationContext(), "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
        }
    }

    public MobileAppTracker getMobileAppTracker() {
        initTuneSdk();
        return mMobileAppTracker;
    }

    /** hands the activity's referral to the tracker and measures the session */
    public void openTuneSdk(Activity activity) {
        // Goes through getMobileAppTracker, so the tracker is initialized here if initTuneSdk was
        // never called.
        MobileAppTracker tracker = getMobileAppTracker();
        tracker.setReferralSources(activity);
        tracker.measureSession();
    }
}
