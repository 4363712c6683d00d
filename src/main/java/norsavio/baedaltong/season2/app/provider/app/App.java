/*
 * Application-level facts: context, version strings, install store, a ready flag, a timestamp and
 * an instance id. An enum maps the installer package name to a store.
 */
package norsavio.baedaltong.season2.app.provider.app;

import android.content.Context;

import norsavio.baedaltong.season2.BdtApp;

public interface App {

    enum InstallSource {
        GOOGLE,
        ONE_STORE;

        public String getStoreUrl() {
            return this == ONE_STORE ? "onestore://common/product/0000000000" : "market://details?id=com.example.app";
        }

        /**
         * Only a case-insensitive match to com.android.vending gives GOOGLE; every other name,
         * including null, gives ONE_STORE.
         */
        public static InstallSource fromInstallerPackage(String name) {
            if ("com.android.vending".equalsIgnoreCase(name)) {
                return GOOGLE;
            }
            return ONE_STORE;
        }
    }

    Context getContext();

    BdtApp getApp();

    String getVersionName();

    String getVersion();

    InstallSource getInstallSource();

    boolean isReady();

    void setReady(boolean ready);

    long getTimestamp();

    void setTimestamp(long timestamp);

    String getInstanceId();

}
