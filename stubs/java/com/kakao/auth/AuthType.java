// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The ways a Kakao session can be opened.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK,
    KAKAO_TALK_ONLY,
    KAKAO_STORY,
    KAKAO_ACCOUNT,
    KAKAO_LOGIN_ALL
}
