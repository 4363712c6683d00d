// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The older SDK's request failure: a message and a code.
package com.kakao.auth;

public class APIErrorResult {
    private final int errorCode;
    private final String errorMessage;

    public APIErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCodeInt() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
