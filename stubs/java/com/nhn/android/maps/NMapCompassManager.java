// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; the compass is never on.
package com.nhn.android.maps;

import android.app.Activity;

public class NMapCompassManager {
    public NMapCompassManager(Activity activity) {
    }

    public void enableCompass() {
    }

    public void disableCompass() {
    }
}
