/*
 * Declares how server hosts are read, written and switched, and defines the Environment enum that
 * maps each fixed environment to its three hosts. Through these methods there are three host sets:
 * the active ones behind the URL getters, the custom ones and the new-test ones, which
 * ApiConfigModule copies into the active set on demand.
 */
package norsavio.baedaltong.season2.app.provider.config;

/**
 * 서버 환경 관련된 설정 인터페이스
 *
 */
public interface ApiConfig {
    public String getAspxUrl();

    public void setAspxHost(String aspxHost);

    public String getAspxHost();

    public String getPhpUrl();

    public void setNewTestPhpHost(String phpHost);

    public String getPhpHost();

    public String getPushUrl();

    public void setNewTestPushHost(String pushHost);

    public String getPushHost();

    public void setNewTestAspxHost(String aspxHost);

    /**
     * Setting CUSTOM changes only the stored environment; the fixed cases also replace the active
     * hosts.
     */
    public void setEnvironment(ApiConfig.Environment env);

    public enum Environment {
        DEV, STAGING, PROD, CUSTOM;

        /**
         * Each fixed environment has an API, a mobile and an admin host. CUSTOM returns an empty
         * string, so custom hosts must come from stored values instead.
         */
        public String getApiHost() {
            switch (this) {
                case DEV:
                    return "api-dev.app.example";
                case STAGING:
                    return "api-staging.app.example";
                case PROD:
                    return "api.app.example";
                case CUSTOM:  //Fall-through
                default:
                    return "";
            }
        }

        public String getMobileHost() {
            switch (this) {
                case DEV:
                    return "m-dev.app.example";
                case STAGING:
                    return "m-staging.app.example";
                case PROD:
                    return "m.app.example";
                case CUSTOM:  //Fall-through
                default:
                    return "";
            }
        }

        public String getAdminHost() {
            switch (this) {
                case DEV:
                    return "admin-dev.app.example";
                case STAGING:
                    return "admin-staging.app.example";
                case PROD:
                    return "admin.app.example";
                case CUSTOM:  //Fall-through
                default:
                    return "";
            }
        }

        /**
         * Codes 0 to 3 equal the constants' ordinals, which ApiConfigModule stores, so reordering
         * the constants would change what stored codes mean. Any other code, for example 7, falls
         * back to DEV.
         */
        public static Environment fromCode(int code) {
            switch (code) {
                case 0:
                    return DEV;
                case 1:
                    return STAGING;
                case 2:
                    return PROD;
                case 3:
                    return CUSTOM;
            }

            return DEV;
        }
    }

    public void setPhpHost(String phpHost);

    public void setPushHost(String pushHost);

    public String getWebPaymentUrl();

    public void setWebPaymentUrl(String url);

    public void applyApiEnvs(ApiEnv[] envs);

    public void applyCustomHosts();

    public String getEnvironmentLabel();

    public void setEnvironmentLabel(String label);

    public void applyNewTestHosts();
}
