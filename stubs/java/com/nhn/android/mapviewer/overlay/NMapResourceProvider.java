// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; the markers' resources.
package com.nhn.android.mapviewer.overlay;

import android.content.Context;

public class NMapResourceProvider {
    protected final Context mContext;

    public NMapResourceProvider(Context context) {
        mContext = context;
    }
}
