// Stand-in for the older Facebook SDK (3.x, whose names the 4.x SDK on the class path lacks): a plain
// stand-in for the SDK settings the older login screen sets; it hands on to the 4.x SDK's.
package com.facebook;

public final class Settings {
    public static void addLoggingBehavior(LoggingBehavior behavior) {
        FacebookSdk.addLoggingBehavior(behavior);
    }
}
