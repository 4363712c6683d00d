/*
 * Declares app-wide settings: review prompt state, feature flags, GPS use, dialog suppression
 * times and per-user check timestamps. The HiddenUntil methods take an epoch value, and the
 * datetime and password-dialog methods take a code so each user or gubunCode gets its own value.
 */
package norsavio.baedaltong.season2.app.provider.config;

/**
 * 애플리케이션 전반적으로 사용될 수 있는 설정
 *
 */
public interface CommonConfig {
    /**
     * Records the current app version, so isReviewDoneForCurrentVersion turns false again after
     * the version changes.
     */
    void markAppReviewDone();

    boolean isReviewDoneForCurrentVersion();

    void setAppEventPushEnabled(boolean enabled);

    boolean isAppEventPushEnabled();

    void setAppReviewOn(boolean on);

    boolean isAppReviewOn();

    void setTestUrl(String testUrl);

    String getTestUrl();

    void setTestTitle(String testTitle);

    String getTestTitle();

    void setLeadMemberDialogHiddenUntil(long epoch);

    long getLeadMemberDialogHiddenUntil();

    void setMainAdDialogHiddenUntil(long epoch);

    long getMainAdDialogHiddenUntil();

    void setLeadEventAdHiddenUntil(long epoch);

    /**
     * isUseGps can be overridden by a separate agreement preference in CommonConfigModule.
     */
    void setUseGps(boolean isUseGps);

    boolean isUseGps();

    String getMarketAppVersion();

    void setMarketAppVersion(String marketAppVersion);

    void setImageReviewGridViewMode(boolean isGridViewMode);

    boolean isImageReviewGridViewMode();

    void setPwUpdateDialogHiddenUntil(String gubunCode, long epoch);

    long getPwUpdateDialogHiddenUntil(String gubunCode);

    void setReviewCheckDatetime(String usrCode, String datetime);

    String getReviewCheckDatetime(String usrCode);

    void setCouponCheckDatetime(String usrCode, String datetime);

    String getCouponCheckDatetime(String usrCode);

    boolean isSignUpDisabled();

    void setSignUpDisabled(boolean signUpDisabled);

    boolean isPointDisabled();

    void setPointDisabled(boolean pointDisabled);

    boolean isConsultingDisabled();

    void setConsultingDisabled(boolean consultingDisabled);
}
