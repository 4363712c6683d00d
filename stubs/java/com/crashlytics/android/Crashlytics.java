// Stand-in for Crashlytics (com.crashlytics.android, Fabric, not served): a plain crash-reporting
// stand-in. Logs go to the Android log; keys and non-fatal reports are kept nowhere and sent nowhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics extends io.fabric.sdk.android.Kit {
    private static final String TAG = "CrashlyticsStandIn";

    public Crashlytics() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void setInt(String key, int value) {
    }

    public static void setString(String key, String value) {
    }

    public static void logException(Throwable throwable) {
    }
}
