// Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics, not
// served): a plain analytics stand-in. Trackers are made and hits are built, but nothing is sent
// anywhere; dispatching is a no-op.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the given tracker configuration (an XML resource); the configuration is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Sends queued hits now; this stand-in queues none. */
    public void dispatchLocalHits() {
    }
}
