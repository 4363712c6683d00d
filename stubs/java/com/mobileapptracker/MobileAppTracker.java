// Stand-in for the MobileAppTracker (TUNE) attribution SDK (not served): a plain analytics
// stand-in that keeps what it is told and measures nothing.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

public class MobileAppTracker {
    private static MobileAppTracker instance;

    private MobileAppTracker() {
    }

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) instance = new MobileAppTracker();
        return instance;
    }

    public static synchronized MobileAppTracker getInstance() {
        return instance;
    }

    public void setReferralSources(Activity activity) {
    }

    public void measureSession() {
    }

    public void setUserId(String userId) {
    }

    public void setFacebookUserId(String userId) {
    }

    public void setGoogleUserId(String userId) {
    }

    public void setLocation(Location location) {
    }

    public void measureEvent(MATEvent event) {
    }
}
