/*
 * Sends Google Analytics hits (campaign, screen view, event) through one lazily created tracker,
 * and pushes Tag Manager data-layer events through an RxJava PublishProcessor. Static context
 * fields are filled by the setters and read when hits are built: screen hits carry them as custom
 * dimensions 1 to 17, and each Tag Manager event gets the experiment name and variant. trackPage
 * sends a screen hit and then dispatches a "screen.loaded" event, and trackScreenEvent calls
 * trackPage before its event hit. dispatchEvent creates the processor on first use, and reset
 * clears all context and completes the processor, so the next dispatch builds a new one.
 */
package norsavio.baedaltong.season2.app.manager.tracking.analytics;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.log.monitoring.MonitoringNotification;
import norsavio.baedaltong.season2.util.StringUtils;
import timber.log.Timber;

/**
 * @Class GoogleTracker
 * @Description 구글 트래커
 */

public class GoogleTracker {

    /**
     * Tracker cache, filled only through the synchronized getTracker, so each tracker is built
     * once.
     */
    private static Map<TrackerName, Tracker> trackers;
    /**
     * Carries (event name, data layer) pairs; it is null until the first dispatchEvent and set
     * back to null by reset or by a pipeline error.
     */
    private static PublishProcessor<Pair<String, Map<String, Object>>> eventProcessor;

    /**
     * Context values that the setters write and screen hits read; a setter affects only hits built
     * after it runs.
     */
    private static String uuid;
    private static String pageGroup;
    private static String categoryName;
    private static String tabName;
    private static String serviceType;
    private static String memberType;
    private static String sessionTag;
    private static String experimentName;
    private static String experimentVariant;

    static {
        trackers = new EnumMap<>(TrackerName.class);
    }

    private GoogleTracker() {
            // NO OP
    }

    private enum TrackerName {
        APP_TRACKER
    }

    /**
     * Builds the tracker from the R.xml.app_tracker config with advertising ID collection on and
     * caches it; the lock stops two first callers from each creating one.
     */
    private static synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics;
            Tracker tracker;
            analytics = GoogleAnalytics.getInstance((Context) Provider.get(App.class).getContext());
            tracker = analytics.newTracker(R.xml.app_tracker);
            tracker.enableAdvertisingIdCollection(true);
            trackers.put(trackerId, tracker);
        }
        return trackers.get(trackerId);
    }

    public static void trackCampaign(String strReferrer) {

        Timber.tag("GoogleTracker").d("campaignTrack strReferrer[" + strReferrer + "]");
        // Only a referrer with "utm_campaign" is sent: "utm_source=a&utm_campaign=b" produces a
        // screen hit with parsed campaign params, while "utm_source=a" alone sends nothing.
        if (!TextUtils.isEmpty(strReferrer) && strReferrer.contains("utm_campaign")) {
            Tracker apptracker = GoogleTracker.getTracker(TrackerName.APP_TRACKER);
            apptracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(strReferrer).build());
        }
    }

    public static void trackPage(String screenType, String strPageName) {

        Timber.tag("GoogleTracker").d("pageTrack strPageName[" + strPageName + "]");
        // A null or empty page name sends neither the Analytics hit nor the "screen.loaded" event.
        if (!TextUtils.isEmpty(strPageName)) {
            HitBuilders.ScreenViewBuilder theBuilder = new HitBuilders.ScreenViewBuilder();
            // One value fills several indexes: pageGroup goes to 2 to 4, categoryName to 5 to 7,
            // tabName to 8 to 10, serviceType to 11 and 12, memberType to 13 and 14, sessionTag to
            // 15 and 16, and the experiment key to 17.
            Map<String, String> mapAppTracker = theBuilder
                    .setCustomDimension(1, uuid)
                    .setCustomDimension(2, pageGroup)
                    .setCustomDimension(3, pageGroup)
                    .setCustomDimension(4, pageGroup)
                    .setCustomDimension(5, categoryName)
                    .setCustomDimension(6, categoryName)
                    .setCustomDimension(7, categoryName)
                    .setCustomDimension(8, tabName)
                    .setCustomDimension(9, tabName)
                    .setCustomDimension(10, tabName)
                    .setCustomDimension(11, serviceType)
                    .setCustomDimension(12, serviceType)
                    .setCustomDimension(13, memberType)
                    .setCustomDimension(14, memberType)
                    .setCustomDimension(15, sessionTag)
                    .setCustomDimension(16, sessionTag)
                    .setCustomDimension(17, buildExperimentKey())
                    .build();
            Tracker theTracker = getTracker(TrackerName.APP_TRACKER);
            // The screen name is set on the shared tracker, so later hits from this tracker also
            // carry it until another page is tracked.
            theTracker.setScreenName(strPageName);
            theTracker.send(mapAppTracker);

            UserSession userSession = Provider.get(UserSession.class);
            // userId is the user's m_usrcode when logged in, and an empty string otherwise.
            dispatchEvent("screen.loaded", DataLayer.mapOf("screenName", strPageName,
                    "screenType", screenType,
                    "userLoggedIn", userSession.isLoggedIn(),
                    "userId", userSession.isLoggedIn() ? userSession.getUser().m_usrcode : ""));
        }
    }

    public static void trackEvent(String strCategory, String strAction, String strLabel) {

        Timber.tag("GoogleTracker").d("eventTrack strCategory[" + strCategory + "] strAction[" + strAction + "] strLabel[" + strLabel + "]");
        // All three strings must be non-empty; if any is missing, the event is dropped without
        // notice.
        if (!TextUtils.isEmpty(strCategory) && !TextUtils.isEmpty(strAction) && !TextUtils.isEmpty(strLabel)) {
            Tracker appTracker = getTracker(TrackerName.APP_TRACKER);
            appTracker.send(new HitBuilders.EventBuilder(strCategory, strAction).setLabel(strLabel).build());
        }
    }

    public static void trackScreenEvent(String screenType, String screenName, String category, String action, String label) {
        Timber.tag("GoogleTracker").d(String.format(Locale.getDefault(), "eventTrack screenType[%s] screenName[%s] category[%s] action[%s] label[%s]", screenType, screenName, category, action, label));

        // The page hit goes first, so the tracker's screen name is already set when the event hit
        // is sent.
        trackPage(screenType, screenName);
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(label)) {
            Tracker appTracker = getTracker(TrackerName.APP_TRACKER);
            appTracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
        }
    }

    private static void initEventProcessor() {

        // Guard so the pipeline is built only once; dispatchEvent calls this under the class lock.
        if (eventProcessor != null)
            return;

        eventProcessor = PublishProcessor.create();
        // observeOn moves the logging, the Tag Manager push and the notification onto the io
        // scheduler, off the caller's thread.
        eventProcessor
                .observeOn(Schedulers.io())
                .flatMap(eventAndLayer -> {
                    String eventName = eventAndLayer.first;
                    Map layer = eventAndLayer.second;
                    String logString = "eventTrackForGTM : " + eventName + ", layer : " + layer;
                    Timber.tag("GoogleTracker").d(logString);
                    Crashlytics.log(logString);

                    // The caller's map is mutated here and must accept put; experiment values are
                    // read when the event is processed, not when it is dispatched.
                    layer.put("experimentName", experimentName);
                    layer.put("experimentVariant", experimentVariant);
                    TagManager.getInstance(Provider.get(App.class).getContext())
                            .getDataLayer()
                            .pushEvent(eventName, layer);
                    return Flowable.just(new Pair<>(eventName, layer));
                })
                .onBackpressureBuffer()
                .subscribe(eventAndLayer -> {
                    // Each event that reaches the data layer is also passed to
                    // MonitoringNotification with its name and layer.
                    MonitoringNotification.showNotificationWithParams((String) eventAndLayer.first, (Map) eventAndLayer.second);
                }, throwable -> {
                    // An error ends the pipeline, so the field is cleared under the same lock as
                    // dispatchEvent and reset, letting the next dispatch build a fresh one.
                    synchronized (GoogleTracker.class) {
                        eventProcessor = null;
                    }
                    Timber.tag("GoogleTracker").e(throwable);
                });
    }

    public static synchronized void dispatchEvent(String eventName, Map<String, Object> eventLayer) {
        // The lock keeps reset or the error handler from setting the processor to null between
        // this init and onNext.
        initEventProcessor();
        eventProcessor.onNext(new Pair<>(eventName, eventLayer));
    }

    public static void setUuid(String uid) {
        Timber.tag("GoogleTracker").d("UUID : " + uid);
        uuid = uid;
    }

    public static void setCategoryName(String catName) {
        Timber.tag("GoogleTracker").d("categoryName : " + catName);
        categoryName = catName;
    }

    public static void setServiceType(int type) {
        // 0 gives "All", 1 "Call" and 2 "App"; any other value keeps the previous service type.
        switch (type) {
            case 0:
                serviceType = "All";
                break;
            case 1:
                serviceType = "Call";
                break;
            case 2:
                serviceType = "App";
                break;
            default:
                break;
        }
    }

    public static void setMemberType(int type) {
        // 0 gives "Guest" and 1 "Member"; other values keep the previous member type.
        if (type == 0) {
            memberType = "Guest";
        } else if (type == 1) {
            memberType = "Member";
        }
    }

    public static void setSessionTag(String tag) {
        sessionTag = tag;
    }

    public static void setExperimentName(String name) {
        experimentName = name;
    }

    public static void setExperimentVariant(String variant) {
        experimentVariant = variant;
    }

    public static String buildExperimentKey() {
        // Returns null unless both parts are non-blank; for example, name "A" and variant "B" give
        // "A - B", which is sent as dimension 17.
        if (StringUtils.isBlank(experimentName) || StringUtils.isBlank(experimentVariant))
            return null;

        return experimentName + " - " + experimentVariant;
    }

    public static synchronized void reset() {

        Timber.tag("GoogleTracker").d("set release");
        uuid = null;
        pageGroup = null;
        categoryName = null;
        tabName = null;
        serviceType = null;
        memberType = null;
        sessionTag = null;
        experimentName = null;
        experimentVariant = null;
        // Completing the processor ends the current pipeline, and setting it to null makes the
        // next dispatchEvent create a new one.
        if (eventProcessor != null) {
            eventProcessor.onComplete();
            eventProcessor = null;
        }
    }
}
