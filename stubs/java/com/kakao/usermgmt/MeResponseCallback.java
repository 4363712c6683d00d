// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The older SDK's answer to requestMe.
package com.kakao.usermgmt;

import com.kakao.auth.APIErrorResult;

public abstract class MeResponseCallback {
    public abstract void onSuccess(UserProfile result);

    public abstract void onNotSignedUp();

    public abstract void onSessionClosedFailure(APIErrorResult errorResult);

    public abstract void onFailure(APIErrorResult errorResult);
}
