// Stand-in for Google Analytics (com.google.android.gms.analytics, not served): a plain tracker
// that keeps its screen name and drops every hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Drops the hit: there is no analytics backend here. */
    public void send(Map<String, String> params) {
    }
}
