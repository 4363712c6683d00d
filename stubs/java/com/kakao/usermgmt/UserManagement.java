// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// With no open session, the profile and unlink requests report a closed session; logout simply
// completes. Callbacks run on the main thread.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.util.exception.KakaoException;

public class UserManagement {
    private static UserManagement instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserManagement() {
    }

    public static synchronized UserManagement getInstance() {
        if (instance == null) {
            instance = new UserManagement();
        }
        return instance;
    }

    private static ErrorResult sessionClosed() {
        return new ErrorResult(new KakaoException("Kakao session is not open"));
    }

    public void me(final MeV2ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSessionClosed(sessionClosed());
            }
        });
    }

    public void requestLogout(final LogoutResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleteLogout();
            }
        });
    }

    public void requestUnlink(final UnLinkResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSessionClosed(sessionClosed());
            }
        });
    }

    /** the older SDK's profile request: the session is never open here */
    public static void requestMe(final MeResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSessionClosedFailure(new com.kakao.auth.APIErrorResult(-401, "Kakao session is not open"));
            }
        });
    }
}
