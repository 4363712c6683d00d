// Stand-in for the Naver login SDK (com.nhn.android.naverlogin, sign-in, not served): a plain sign-in stand-in.
// Whether a login token is held.
package com.nhn.android.naverlogin.data;

public enum OAuthLoginState {
    NEED_INIT,
    NEED_LOGIN,
    NEED_REFRESH_TOKEN,
    OK
}
