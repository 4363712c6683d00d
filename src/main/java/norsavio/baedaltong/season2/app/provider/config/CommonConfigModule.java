/*
 * Stores app-wide settings in the "appinfo" preferences file under keys prefixed with "common",
 * which keeps them apart from ApiConfigModule's "api" keys in the same file. Most methods are one
 * put or get with a fixed default. Some keys embed a user code or a gubunCode so each one gets its
 * own entry, and a few reads consult the shared App for the version name, a string resource or
 * another preferences file. Nothing here removes keys, so values persist until they are
 * overwritten.
 */
package norsavio.baedaltong.season2.app.provider.config;

import android.content.Context;
import android.content.SharedPreferences;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.session.UserSession;

@Injectable(shared = true)
public class CommonConfigModule extends PrefixedKeyPreferencesProvider<CommonConfigModule> implements CommonConfig {
    private static final String KEY_APP_REVIEW_DONE_APP_VERSION = "app_review_done_app_version";
    private static final String KEY_APP_REVIEW_ON_OFF = "app_review_on_off";
    private static final String KEY_TEST_URL = "test_url";
    private static final String KEY_TEST_TITLE = "test_title";
    private static final String KEY_APP_EVENT_PUSH_ENABLED = "app_event_push_enabled";
    private static final String KEY_DO_NOT_SHOW_LEAD_MEMBER_DIALOG_UNTIL_TIME = "do_not_show_lead_member_dialog_until_time";
    private static final String KEY_DO_NOT_SHOW_MAIN_AD_DIALOG_UNTIL_TIME = "do_not_show_main_ad_dialog_until_time";
    /**
     * The trailing underscore lets setLeadEventAdHiddenUntil append the user code, giving one key
     * per user.
     */
    private static final String KEY_DO_NOT_SHOW_LEAD_EVENT_AD_DIALOG_UNTIL_TIME = "do_not_show_lead_event_ad_enable_dialog_until_time_";
    private static final String KEY_USE_GPS = "use.gps";
    private static final String KEY_MARKET_APP_VERSION = "market_app_version";
    private static final String KEY_IMAGE_REVIEW_LIST_GRID_VIEW_MODE = "image_review_list_grid_view_mode";
    /**
     * Format pattern in which %s is replaced by the gubunCode; for example, "A" yields
     * hide_pw_update_dialog_until_time_A before the prefix is added.
     */
    private static final String KEY_HIDE_PW_UPDATE_DIALOG_UNTIL_TIME = "hide_pw_update_dialog_until_time_%s";
    private static final String PREFIX_REVIEW_CHECK_DATETIME = "review_check_datetime_";
    private static final String PREFIX_COUPON_CHECK_DATETIME = "coupon_check_datetime_";

    /**
     * These keys also go through the prefix, so they are stored as common.signUpDisableYn and so
     * on.
     */
    private static final String KEY_SIGN_UP_DISABLE = "signUpDisableYn";
    private static final String KEY_POINT_DISABLE = "pointDisableYn";
    private static final String KEY_CONSULTING_DISABLE = "consultingDisable";

    @Injector
    public CommonConfigModule(Context context) {
        super(context);
    }

    @Override
    protected String getKeyPrefix() {
        return "common";
    }

    @Override
    protected String getFileName() {
        return "appinfo";
    }

    @Override
    public void setAppEventPushEnabled(boolean enabled) {
        putBoolean(KEY_APP_EVENT_PUSH_ENABLED, enabled);
    }

    @Override
    public boolean isAppEventPushEnabled() {
        return getBoolean(KEY_APP_EVENT_PUSH_ENABLED, false);
    }

    @Override
    public void markAppReviewDone() {
        putString(KEY_APP_REVIEW_DONE_APP_VERSION, Provider.get(App.class).getVersionName());
    }

    /**
     * True only when the stored version equals the running one. With nothing stored the comparison
     * is against null and gives false, and an app update makes it false again until
     * markAppReviewDone runs.
     */
    @Override
    public boolean isReviewDoneForCurrentVersion() {
        String appVersion = getString(KEY_APP_REVIEW_DONE_APP_VERSION, null);
        return Provider.get(App.class).getVersionName().equals(appVersion);
    }

    @Override
    public void setAppReviewOn(boolean on) {
        putBoolean(KEY_APP_REVIEW_ON_OFF, on);
    }

    @Override
    public boolean isAppReviewOn() {
        return getBoolean(KEY_APP_REVIEW_ON_OFF, false);
    }

    @Override
    public void setTestUrl(String testUrl) {
        putString(KEY_TEST_URL, testUrl);
    }

    /**
     * When no test URL is stored, falls back to the default web view URL from the string
     * resources, read through the App's context.
     */
    @Override
    public String getTestUrl() {
        return getString(KEY_TEST_URL, Provider.get(App.class).getContext().getString(R.string.text_default_webview_url));
    }

    @Override
    public void setTestTitle(String testTitle) {
        putString(KEY_TEST_TITLE, testTitle);
    }

    @Override
    public String getTestTitle() {
        return getString(KEY_TEST_TITLE, "");
    }

    @Override
    public void setLeadMemberDialogHiddenUntil(long epoch) {
        putLong(KEY_DO_NOT_SHOW_LEAD_MEMBER_DIALOG_UNTIL_TIME, epoch);
    }

    /**
     * 0 means no time was ever stored.
     */
    @Override
    public long getLeadMemberDialogHiddenUntil() {
        return getLong(KEY_DO_NOT_SHOW_LEAD_MEMBER_DIALOG_UNTIL_TIME, 0L);
    }

    /**
     * Writes only for a logged-in user, keyed by that user's code; calls made while logged out are
     * dropped.
     */
    @Override
    public void setLeadEventAdHiddenUntil(long epoch) {
        UserSession userSession = Provider.get(UserSession.class);
        if (userSession.isLoggedIn()) {
            putLong(KEY_DO_NOT_SHOW_LEAD_EVENT_AD_DIALOG_UNTIL_TIME + userSession.getUser().m_usrcode, epoch);
        }
    }

    @Override
    public void setMainAdDialogHiddenUntil(long epoch) {
        putLong(KEY_DO_NOT_SHOW_MAIN_AD_DIALOG_UNTIL_TIME, epoch);
    }

    @Override
    public long getMainAdDialogHiddenUntil() {
        return getLong(KEY_DO_NOT_SHOW_MAIN_AD_DIALOG_UNTIL_TIME, 0L);
    }

    @Override
    public void setUseGps(boolean isUseGps) {
        putBoolean(KEY_USE_GPS, isUseGps);
    }

    /**
     * On every call, if the separate "common" preferences file (not this prefixed store) holds
     * isAgree4, that value is first copied into use.gps, so it overrides anything setUseGps wrote.
     * Without isAgree4, the stored use.gps value is returned, defaulting to false.
     */
    @Override
    public boolean isUseGps() {
        SharedPreferences agreement = Provider.get(App.class).getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        if (agreement.contains("isAgree4")) {
            // Because the setter is called from this getter, reading the setting can also write
            // the preference.
            setUseGps(agreement.getBoolean("isAgree4", false));
        }

        return getBoolean(KEY_USE_GPS, false);
    }

    @Override
    public void setMarketAppVersion(String marketAppVersion) {
        putString(KEY_MARKET_APP_VERSION, marketAppVersion);
    }

    @Override
    public String getMarketAppVersion() {
        return getString(KEY_MARKET_APP_VERSION, "");
    }

    @Override
    public void setImageReviewGridViewMode(boolean isGridViewMode) {
        putBoolean(KEY_IMAGE_REVIEW_LIST_GRID_VIEW_MODE, isGridViewMode);
    }

    @Override
    public boolean isImageReviewGridViewMode() {
        // Defaults to true, so grid mode is on until it is switched off.
        return getBoolean(KEY_IMAGE_REVIEW_LIST_GRID_VIEW_MODE, true);
    }

    @Override
    public void setPwUpdateDialogHiddenUntil(String gubunCode, long epoch) {
        putLong(String.format(KEY_HIDE_PW_UPDATE_DIALOG_UNTIL_TIME, gubunCode), epoch);
    }

    /**
     * Uses the same formatted key as the setter and returns 0 when nothing is stored for that
     * gubunCode.
     */
    @Override
    public long getPwUpdateDialogHiddenUntil(String gubunCode) {
        return getLong(String.format(KEY_HIDE_PW_UPDATE_DIALOG_UNTIL_TIME, gubunCode), 0L);
    }

    @Override
    public void setReviewCheckDatetime(String usrCode, String datetime) {
        putString(PREFIX_REVIEW_CHECK_DATETIME + usrCode, datetime);
    }

    /**
     * Each usrCode has its own key, and a user with no stored value gets a fourteen-digit string
     * of zeros.
     */
    @Override
    public String getReviewCheckDatetime(String usrCode) {
        return getString(PREFIX_REVIEW_CHECK_DATETIME + usrCode, "00000000000000");
    }

    @Override
    public void setCouponCheckDatetime(String usrCode, String datetime) {
        putString(PREFIX_COUPON_CHECK_DATETIME + usrCode, datetime);
    }

    @Override
    public String getCouponCheckDatetime(String usrCode) {
        return getString(PREFIX_COUPON_CHECK_DATETIME + usrCode, "00000000000000");
    }

    /**
     * Each disable flag defaults to false, so the feature stays enabled until a caller sets the
     * flag.
     */
    @Override
    public boolean isSignUpDisabled() {
        return getBoolean(KEY_SIGN_UP_DISABLE, false);
    }

    @Override
    public void setSignUpDisabled(boolean disabled) {
        putBoolean(KEY_SIGN_UP_DISABLE, disabled);
    }

    @Override
    public boolean isPointDisabled() {
        return getBoolean(KEY_POINT_DISABLE, false);
    }

    @Override
    public void setPointDisabled(boolean disabled) {
        putBoolean(KEY_POINT_DISABLE, disabled);
    }

    @Override
    public boolean isConsultingDisabled() {
        return getBoolean(KEY_CONSULTING_DISABLE, false);
    }

    @Override
    public void setConsultingDisabled(boolean disabled) {
        putBoolean(KEY_CONSULTING_DISABLE, disabled);
    }
}
