// Stand-in for legacy Google Cloud Messaging (com.google.android.gcm, not served): a plain push
// stand-in. There is no GCM service here: the device checks pass, no registration id is held,
// and register() asks for one that never comes.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String... senderIds) {
    }

    public static void onDestroy(Context context) {
    }
}
