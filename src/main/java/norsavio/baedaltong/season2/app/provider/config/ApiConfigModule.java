/*
 * Persists server hosts and the chosen environment in preferences under keys prefixed with "api"
 * in the file named "appinfo", and builds base URLs from them. The active aspx, php and push hosts
 * feed getAspxUrl, getPhpUrl and getPushUrl. The separate custom and new-test host sets are only
 * stored until applyCustomHosts or applyNewTestHosts copies them into the active set and marks the
 * environment CUSTOM, whereas setEnvironment fills the active hosts from the enum. Every host
 * getter defaults to the DEV hosts, so before anything is stored all URLs point at DEV.
 */
package norsavio.baedaltong.season2.app.provider.config;

import android.content.Context;

import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 서버 관련 설정
 *
 */
@Injectable(shared = true)
public class ApiConfigModule extends PrefixedKeyPreferencesProvider<ApiConfigModule> implements ApiConfig {
    private static final String KEY_ASPX_HOST = "aspx_host";
    private static final String KEY_PHP_HOST = "php_host";
    private static final String KEY_PUSH_HOST = "push_host";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_CUSTOM_ASPX_HOST = "custom_aspx_host";
    private static final String KEY_CUSTOM_PHP_HOST = "custom_php_host";
    private static final String KEY_CUSTOM_PUSH_HOST = "custom_push_host";
    private static final String KEY_NEW_TEST_PUSH_HOST = "new_test_push_host";
    private static final String KEY_NEW_TEST_ASPX_HOST = "new_test_aspx_host";
    private static final String KEY_NEW_TEST_PHP_HOST = "new_test_php_host";
    private static final String KEY_WEB_PAYMENT_URL = "web_payment_url";
    private static final String KEY_ENVIRONMENT_LABEL = "environment_label";

    /**
     * Aspx maps to the API host, php to the mobile host and push to the admin host, the same
     * pairing setEnvironment uses.
     */
    private static final String DEFAULT_ASPX_HOST = ApiConfig.Environment.DEV.getApiHost();
    private static final String DEFAULT_PHP_HOST = Environment.DEV.getMobileHost();
    private static final String DEFAULT_PUSH_HOST = Environment.DEV.getAdminHost();

    @Injector
    public ApiConfigModule(Context context) {
        super(context);
    }

    @Override
    protected String getKeyPrefix() {
        return "api";
    }

    @Override
    protected String getFileName() {
        return "appinfo";
    }

    @Override
    public void setAspxHost(String aspxHost) {
        putString(KEY_ASPX_HOST, aspxHost);
    }

    @Override
    public String getAspxHost() {
        return getString(KEY_ASPX_HOST, DEFAULT_ASPX_HOST);
    }

    @Override
    public String getAspxUrl() {
        String scheme = getScheme();
        String host = getAspxHost();
        String appendHost = getEnvironment() == Environment.DEV ? "http" : scheme;

        if (!host.endsWith("/")) {
            host += "/";
        }

        return appendHost + "://" + host;
    }

    @Override
    public void setPhpHost(String phpHost) {
        putString(KEY_PHP_HOST, phpHost);
    }

    @Override
    public String getPhpHost() {
        return getString(KEY_PHP_HOST, DEFAULT_PHP_HOST);
    }

    /**
     * Unlike the aspx and push URLs, this always uses getScheme whatever the environment.
     */
    @Override
    public String getPhpUrl() {
        String scheme = getScheme();
        String host = getPhpHost();
        if (!host.endsWith("/")) {
            host += "/";
        }

        return scheme + "://" + host;
    }

    /**
     * Each entry with a non-blank type and host sets both the active and the custom host of that
     * kind, matching the type case-insensitively, and other types are skipped. The stored
     * environment is left unchanged, so URL schemes still follow it.
     */
    @Override
    public void applyApiEnvs(ApiEnv[] envs) {
        for (ApiEnv env : envs) {
            String type = env.getType();
            String host = env.getHost();

            if (StringUtils.isBlank(type) || StringUtils.isBlank(host)) {
                continue;
            }

            if ("php".equalsIgnoreCase(type)) {
                setPhpHost(host);
                setCustomPhpHost(host);
            } else if ("aspx".equalsIgnoreCase(type)) {
                setAspxHost(host);
                setCustomAspxHost(host);
            } else if ("push".equalsIgnoreCase(type)) {
                setPushHost(host);
                setCustomPushHost(host);
            }
        }
    }

    /**
     * Marks the environment CUSTOM first, then copies each stored custom host, or the DEV host if
     * none was set, into the active host.
     */
    @Override
    public void applyCustomHosts() {
        putString(KEY_ENVIRONMENT, String.valueOf(Environment.CUSTOM.ordinal()));
        setPhpHost(getCustomPhpHost());
        setAspxHost(getCustomAspxHost());
        setPushHost(getCustomPushHost());
    }

    @Override
    public void applyNewTestHosts() {
        putString(KEY_ENVIRONMENT, String.valueOf(Environment.CUSTOM.ordinal()));
        setPhpHost(getNewTestPhpHost());
        setAspxHost(getNewTestAspxHost());
        setPushHost(getNewTestPushHost());
    }

    /**
     * The ordinal is stored as a string, which getEnvironment must parse back. For CUSTOM the
     * active hosts are kept as they are.
     */
    @Override
    public void setEnvironment(ApiConfig.Environment env) {
        putString(KEY_ENVIRONMENT, String.valueOf(env.ordinal()));

        if (env != ApiConfig.Environment.CUSTOM) {
            setPhpHost(env.getMobileHost());
            setAspxHost(env.getApiHost());
            setPushHost(env.getAdminHost());
        }
    }

    /**
     * getInt throws ClassCastException when the value is stored as a string, as putString does
     * here; for example, after setEnvironment(PROD) the string "2" is parsed to 2 and fromCode
     * gives PROD. With no stored value, getInt returns DEV's ordinal without throwing.
     */
    public ApiConfig.Environment getEnvironment() {
        int ordinal;
        try {
            ordinal = getInt(KEY_ENVIRONMENT, ApiConfig.Environment.DEV.ordinal());
        } catch (ClassCastException ce) {
            // 값이 문자열로 저장되어 있는 경우
            ordinal = Integer.parseInt(getString(KEY_ENVIRONMENT, ApiConfig.Environment.DEV.name()));
        }

        return ApiConfig.Environment.fromCode(ordinal);
    }

    @Override
    public String getWebPaymentUrl() {
        return getString(KEY_WEB_PAYMENT_URL, "");
    }

    /**
     * Blank input is ignored, so this setter cannot clear the stored URL and the earlier value
     * stays.
     */
    @Override
    public void setWebPaymentUrl(String webPaymentUrl) {
        if (StringUtils.isBlank(webPaymentUrl)) {
            return;
        }
        putString(KEY_WEB_PAYMENT_URL, webPaymentUrl);
    }

    public void setCustomPhpHost(String phpHost) {
        putString(KEY_CUSTOM_PHP_HOST, phpHost);
    }

    public String getCustomPhpHost() {
        return getString(KEY_CUSTOM_PHP_HOST, DEFAULT_PHP_HOST);
    }

    public void setCustomAspxHost(String aspxHost) {
        putString(KEY_CUSTOM_ASPX_HOST, aspxHost);
    }

    public String getCustomAspxHost() {
        return getString(KEY_CUSTOM_ASPX_HOST, DEFAULT_ASPX_HOST);
    }

    /**
     * Uses plain http in both DEV and STAGING, so only PROD and CUSTOM get getScheme.
     */
    @Override
    public String getPushUrl() {
        String scheme = getScheme();
        String appendHost = getEnvironment() == Environment.DEV || getEnvironment() == Environment.STAGING ? "http" : scheme;
        String host = getPushHost();

        if (!host.endsWith("/")) {
            host += "/";
        }

        return appendHost + "://" + host;
    }

    @Override
    public void setPushHost(String pushHost) {
        putString(KEY_PUSH_HOST, pushHost);
    }

    @Override
    public String getPushHost() {
        return getString(KEY_PUSH_HOST, DEFAULT_PUSH_HOST);
    }

    public void setCustomPushHost(String pushHost) {
        putString(KEY_CUSTOM_PUSH_HOST, pushHost);
    }

    public String getCustomPushHost() {
        return getString(KEY_CUSTOM_PUSH_HOST, DEFAULT_PUSH_HOST);
    }

    public String getNewTestAspxHost() {
        return getString(KEY_NEW_TEST_ASPX_HOST, DEFAULT_ASPX_HOST);
    }

    public String getNewTestPushHost() {
        return getString(KEY_NEW_TEST_PUSH_HOST, DEFAULT_PUSH_HOST);
    }

    public String getNewTestPhpHost() {
        return getString(KEY_NEW_TEST_PHP_HOST, DEFAULT_PHP_HOST);
    }

    /**
     * Only stores the host; it takes effect once applyNewTestHosts runs.
     */
    @Override
    public void setNewTestAspxHost(String aspxHost) {
        putString(KEY_NEW_TEST_ASPX_HOST, aspxHost);
    }

    @Override
    public void setNewTestPushHost(String pushHost) {
        putString(KEY_NEW_TEST_PUSH_HOST, pushHost);
    }

    @Override
    public void setNewTestPhpHost(String phpHost) {
        putString(KEY_NEW_TEST_PHP_HOST, phpHost);
    }

    /**
     * The label is stored separately from the environment, so it reads DEV until it is set, even
     * when another environment is active.
     */
    @Override
    public String getEnvironmentLabel() {
        return getString(KEY_ENVIRONMENT_LABEL, Environment.DEV.name());
    }

    @Override
    public void setEnvironmentLabel(String label) {
        putString(KEY_ENVIRONMENT_LABEL, label);
    }

    public String getScheme() {
        return "https";
    }
}
