// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// Told whether opening the session worked.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
