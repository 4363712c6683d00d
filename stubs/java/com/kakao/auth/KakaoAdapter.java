// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The app's configuration handed to KakaoSDK.init.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();

    public abstract ISessionConfig getSessionConfig();
}
