// Stand-in for Google Analytics (com.google.android.gms.analytics, not served): a plain analytics
// stand-in; the install referrer it is handed is sent nowhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
