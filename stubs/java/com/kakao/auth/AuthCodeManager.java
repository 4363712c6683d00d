// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// Tells which Kakao apps could be used to sign in: none are, here.
package com.kakao.auth;

public class AuthCodeManager {
    AuthCodeManager() {
    }

    public boolean isTalkLoginAvailable() {
        return false;
    }

    public boolean isStoryLoginAvailable() {
        return false;
    }
}
