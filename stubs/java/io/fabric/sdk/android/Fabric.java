// Stand-in for Fabric (io.fabric.sdk.android, not served): a plain crash-reporting stand-in that
// starts no kit and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
