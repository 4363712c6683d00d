package norsavio.baedaltong.season2.start;

import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.TokenCachingStrategy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in, as a Robolectric shadow, for the older Facebook SDK's (3.x) sign-in session
 * com.facebook.Session: its constructor reaches the 3.x AccessToken, which the 4.x SDK beside it on
 * the class path holds under the same name in its 4.x form. Sign-in gets a plain stand-in: a
 * session stays created and never opens. Tests that open the older version's login screens
 * (user/LoginViewFragment) name it in their {@code @Config(shadows = ...)} with
 * instrumentedPackages "com.facebook".
 */
@Implements(Session.class)
public class FacebookSessionShadow {
    private static Session active;

    /** the constructor that the others hand on to */
    @Implementation
    protected void __constructor__(Context context, String applicationId, TokenCachingStrategy tokenCachingStrategy, boolean loadTokensFromStore) {
    }

    @Implementation
    protected static Session getActiveSession() {
        return active;
    }

    @Implementation
    protected static void setActiveSession(Session session) {
        active = session;
    }

    @Implementation
    protected static void saveSession(Session session, Bundle bundle) {
    }

    @Implementation
    protected SessionState getState() {
        return SessionState.CREATED;
    }

    @Implementation
    protected boolean isOpened() {
        return false;
    }

    @Implementation
    protected boolean isClosed() {
        return false;
    }

    @Implementation
    protected void addCallback(Session.StatusCallback callback) {
    }

    @Implementation
    protected void removeCallback(Session.StatusCallback callback) {
    }

    @Resetter
    public static void reset() {
        active = null;
    }
}
