/*
 * Sends Google Analytics hits through the app tracker from BdtApplication: campaign screen views
 * from a referrer, screen views tagged with the current user context, and events. The user context
 * lives in static fields that the setters fill and release clears. pageTrack reads those fields at
 * send time, so the setters must run before the page views they should describe. Every method is
 * static, and the send methods skip sending when a required string is empty.
 */
package norsavio.baedaltong.season2.analytics;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

public class GoogleAnalyticsManager {
    private static final String TAG = "GoogleAnalyticsManager";
    private static String sUuid = null;
    private static String sAddress = null;
    private static String sCategoryName = null;
    private static String sRestaurantCode = null;

    /**
     * Only referrers containing utm_campaign are sent; setCampaignParamsFromUrl parses the
     * campaign parameters out of the referrer string.
     */
    public static void campaignTrack(String strReferrer) {
        BLog.d(TAG, "campaignTrack strReferrer[" + strReferrer + "]");

        if(!TextUtils.isEmpty(strReferrer) && strReferrer.contains("utm_campaign")) {
            Tracker t = BdtApplication.getInstance().getTracker(BdtApplication.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.ScreenViewBuilder()
                    .setCampaignParamsFromUrl(strReferrer)
                    .build()
            );
        }
    }

    public static void pageTrack(String strPageName) {
        BLog.d(TAG, "pageTrack strPageName[" + strPageName + "]");
        if(!TextUtils.isEmpty(strPageName)) {
            Tracker t = BdtApplication.getInstance().getTracker(BdtApplication.TrackerName.APP_TRACKER);
            // setScreenName is stored on the tracker, so later hits from the same tracker also
            // carry this screen name until it is changed.
            t.setScreenName(strPageName);
            // Each context value goes into three custom dimensions: address into 2–4, category
            // name into 5–7 and restaurant code into 8–10, with the UUID alone in 1.
            t.send(new HitBuilders.ScreenViewBuilder()
                            .setCustomDimension(1, sUuid)
                            .setCustomDimension(2, sAddress)
                            .setCustomDimension(3, sAddress)
                            .setCustomDimension(4, sAddress)
                            .setCustomDimension(5, sCategoryName)
                            .setCustomDimension(6, sCategoryName)
                            .setCustomDimension(7, sCategoryName)
                            .setCustomDimension(8, sRestaurantCode)
                            .setCustomDimension(9, sRestaurantCode)
                            .setCustomDimension(10, sRestaurantCode)
                            .build()
            );
        }
    }

    /**
     * Sends nothing unless category, action and label are all non-empty.
     */
    public static void eventTrack(String strCategory, String strAction, String strLabel) {
        BLog.d(TAG, "eventTrack strCategory[" + strCategory + "] strAction[" + strAction + "] strLabel[" + strLabel + "]");
        if(!TextUtils.isEmpty(strCategory) && !TextUtils.isEmpty(strAction) && !TextUtils.isEmpty(strLabel)) {
            Tracker t = BdtApplication.getInstance().getTracker(BdtApplication.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder(strCategory, strAction).setLabel(strLabel).build());
        }
    }

    /**
     * Sends a screen view first, which pageTrack skips when the page name is empty, then the event
     * under the same all-non-empty rule, so either hit can go out without the other.
     */
    public static void eventTrack(String strPageName, String strCategory, String strAction, String strLabel) {
        BLog.d(TAG, "eventTrack strPageName[" + strPageName + "] strCategory[" + strCategory + "] strAction[" + strAction + "] strLabel[" + strLabel + "]");
        pageTrack(strPageName);

        if(!TextUtils.isEmpty(strCategory) && !TextUtils.isEmpty(strAction) && !TextUtils.isEmpty(strLabel)) {
            Tracker t = BdtApplication.getInstance().getTracker(BdtApplication.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder(strCategory, strAction).setLabel(strLabel).build());
        }
    }

    public static void setUuid(String UUID) {
        BLog.d(TAG, "UUID : " + UUID);
        sUuid = UUID;
    }

    public static void setAddress(String address) {
        BLog.d(TAG, "address : " + address);
        sAddress = address;
    }

    public static void setCategoryName(String categoryName) {
        BLog.d(TAG, "categoryName : " + categoryName);
        sCategoryName = categoryName;
    }

    public static void setRestaurantCode(String restaurantCode) {
        BLog.d(TAG, "restaurantCode : " + restaurantCode);
        sRestaurantCode = restaurantCode;
    }

    /**
     * Resets all four context values to null, so page views sent afterwards no longer carry the
     * old values until the setters run again.
     */
    public static void release() {
        BLog.d(TAG, "set release");
        sUuid = null;
        sAddress = null;
        sCategoryName = null;
        sRestaurantCode = null;
    }
}
