// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The Kakao session never opens: there is no cached token, and every open() reports failure to
// the callbacks (on the main thread, as the SDK would after its login screen).
package com.kakao.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session currentSession;

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private final AuthCodeManager authCodeManager = new AuthCodeManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Session() {
    }

    /** the older SDK's start: the current session, never opened */
    public static synchronized void initialize(android.content.Context context) {
        getCurrentSession();
    }

    public static synchronized Session getCurrentSession() {
        if (currentSession == null) {
            currentSession = new Session();
        }
        return currentSession;
    }

    public AuthCodeManager getAuthCodeManager() {
        return authCodeManager;
    }

    public synchronized void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return false;
    }

    /** Opens a session from a stored token; none is stored, so nothing opens. */
    public boolean checkAndImplicitOpen() {
        return false;
    }

    public void open(AuthType authType, Fragment fragment) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ISessionCallback> toCall;
                synchronized (Session.this) {
                    toCall = new ArrayList<>(callbacks);
                }
                KakaoException exception = new KakaoException("Kakao sign-in is not available in this build");
                for (ISessionCallback callback : toCall) {
                    callback.onSessionOpenFailed(exception);
                }
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
