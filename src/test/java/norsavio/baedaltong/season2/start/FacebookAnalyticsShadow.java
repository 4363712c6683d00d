package norsavio.baedaltong.season2.start;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, as a Robolectric shadow, for the older Facebook SDK's (3.x) analytics activation
 * AppEventsLogger.activateApp(Context): it starts the 3.x SDK through 3.x internals
 * (com.facebook.internal.Utility) that the 4.x SDK beside it on the class path holds under the same
 * names, in their 4.x form. Analytics get a plain stand-in: it records nothing. Tests that open
 * the older version's screens calling it name it in their {@code @Config(shadows = ...)} with
 * instrumentedPackages "com.facebook".
 */
@Implements(className = "com.facebook.AppEventsLogger")
public class FacebookAnalyticsShadow {
    @Implementation
    protected static void activateApp(Context context) {
    }
}
