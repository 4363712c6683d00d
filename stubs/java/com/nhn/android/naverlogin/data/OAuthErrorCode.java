// Stand-in for the Naver login SDK (com.nhn.android.naverlogin, sign-in, not served): a plain sign-in stand-in.
// The error codes the last failed call leaves behind.
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    NONE(""),
    CLIENT_USER_CANCEL("user_cancel"),
    ERROR_NO_CATAGORIZED("error_no_catagorized");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
