// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The app's session settings.
package com.kakao.auth;

public interface ISessionConfig {
    AuthType[] getAuthTypes();

    ApprovalType getApprovalType();

    boolean isSaveFormData();

    boolean isSecureMode();

    boolean isUsingWebviewTimer();
}
