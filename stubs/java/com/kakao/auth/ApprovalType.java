// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// Whose approval the app's Kakao login uses.
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL,
    PROJECT
}
