// Stand-in for the Naver login SDK (com.nhn.android.naverlogin, sign-in, not served): a plain sign-in stand-in.
// Told on the main thread whether the login worked.
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;

public abstract class OAuthLoginHandler extends Handler {
    public OAuthLoginHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void run(boolean success);
}
