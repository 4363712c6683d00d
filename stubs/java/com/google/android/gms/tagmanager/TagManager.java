// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager, play-services-tagmanager,
// not served): a plain stand-in that holds one in-memory DataLayer; no container is loaded and
// nothing is sent.
package com.google.android.gms.tagmanager;

import android.content.Context;

public class TagManager {
    private static TagManager instance;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /** Sends queued hits now; this stand-in queues none. */
    public void dispatch() {
    }
}
