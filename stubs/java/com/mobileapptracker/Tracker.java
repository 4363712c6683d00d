// Stand-in for the MobileAppTracker (TUNE) SDK's install-referrer receiver (not served): takes
// the broadcast and keeps nothing.
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Tracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
