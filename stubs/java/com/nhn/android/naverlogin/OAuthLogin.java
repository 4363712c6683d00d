// Stand-in for the Naver login SDK (com.nhn.android.naverlogin, sign-in, not served): a plain sign-in stand-in.
// No token is ever issued: login reports failure (with a description saying why), token getters
// answer empty, API calls answer nothing, logout and token deletion succeed trivially.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginState;

public class OAuthLogin {
    private static final String NOT_AVAILABLE = "Naver sign-in is not available in this build";
    private static OAuthLogin instance;

    private boolean initialized;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";

    private OAuthLogin() {
    }

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        initialized = true;
    }

    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        lastErrorCode = OAuthErrorCode.ERROR_NO_CATAGORIZED;
        lastErrorDesc = NOT_AVAILABLE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.run(false);
            }
        });
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    public String getAccessToken(Context context) {
        return "";
    }

    public String getRefreshToken(Context context) {
        return "";
    }

    public long getExpiresAt(Context context) {
        return 0L;
    }

    public String getTokenType(Context context) {
        return "";
    }

    public OAuthLoginState getState(Context context) {
        return initialized ? OAuthLoginState.NEED_LOGIN : OAuthLoginState.NEED_INIT;
    }

    /** Calls a Naver open API with the access token; without a token there is no answer. */
    public String requestApi(Context context, String accessToken, String url) {
        lastErrorCode = OAuthErrorCode.ERROR_NO_CATAGORIZED;
        lastErrorDesc = NOT_AVAILABLE;
        return null;
    }

    public String refreshAccessToken(Context context) {
        lastErrorCode = OAuthErrorCode.ERROR_NO_CATAGORIZED;
        lastErrorDesc = NOT_AVAILABLE;
        return "";
    }

    public void logout(Context context) {
    }

    public boolean logoutAndDeleteToken(Context context) {
        return true;
    }
}
