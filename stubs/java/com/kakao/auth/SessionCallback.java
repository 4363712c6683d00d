// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The older SDK's session callback: a session that fails to open is reported closed.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public abstract class SessionCallback implements ISessionCallback {
    public abstract void onSessionClosed(KakaoException exception);

    public void onSessionOpening() {
    }

    @Override
    public void onSessionOpenFailed(KakaoException exception) {
        onSessionClosed(exception);
    }
}
