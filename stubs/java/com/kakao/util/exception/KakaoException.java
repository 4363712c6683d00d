// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// A failure of the SDK; isCancledOperation tells a user's cancel apart.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    private final boolean canceled;

    public KakaoException(String message) {
        this(message, false);
    }

    public KakaoException(String message, boolean canceled) {
        super(message);
        this.canceled = canceled;
    }

    public boolean isCancledOperation() {
        return canceled;
    }
}
