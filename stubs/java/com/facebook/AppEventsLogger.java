// Stand-in for the older Facebook SDK (3.x, whose names the 4.x SDK on the class path lacks): a plain
// analytics stand-in for the older version's app-activation and purchase events; it records nothing.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void activateApp(Context context, String applicationId) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    }
}
