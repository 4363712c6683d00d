// Stand-in for the older Facebook SDK (3.x, whose names the 4.x SDK on the class path lacks): a plain
// sign-in stand-in for the older login screen (user/LoginViewFragment): a session stays created
// and never opens, so no callback reports a login and no Facebook screen comes up.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

public class Session {
    private static Session active;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            return this;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return active;
    }

    public static void setActiveSession(Session session) {
        active = session;
    }

    /** nothing was saved: there is no session to restore (the caching strategy is not used) */
    public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
        return null;
    }

    public static void saveSession(Session session, Bundle bundle) {
    }

    /** the session stays created; it never opens */
    public static Session openActiveSession(Activity activity, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
        return active;
    }

    public SessionState getState() {
        return SessionState.CREATED;
    }

    public boolean isOpened() {
        return false;
    }

    public boolean isClosed() {
        return false;
    }

    public void addCallback(StatusCallback callback) {
    }

    public void removeCallback(StatusCallback callback) {
    }

    /** the session stays created; it never opens */
    public void openForRead(OpenRequest openRequest) {
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
    }
}
