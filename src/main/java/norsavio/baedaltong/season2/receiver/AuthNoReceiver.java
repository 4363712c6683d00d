/*
 * Hands a verification code carried by an in-app broadcast to an activity: AuthSmsReceiver sends
 * the AUTH_NO action with the code under KEY_AUTH, and onReceive passes that code to recvAuthSms
 * of the activity given at construction.
 */
package norsavio.baedaltong.season2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class AuthNoReceiver extends BroadcastReceiver {
    private static final String TAG = "AuthNoReceiver";
    public static final String ACTION = "norsavio.baedaltong.season2.AUTH_NO";
    public static final String KEY_AUTH = "AUTH_NO";
    /**
     * Held weakly so the receiver does not keep the activity alive; once the activity has been
     * collected, incoming broadcasts are dropped.
     */
    private WeakReference<MyFragmentActivity> mActivity = null;

    public AuthNoReceiver(MyFragmentActivity act) {
        mActivity = new WeakReference<>(act);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity != null) {
            MyFragmentActivity act = mActivity.get();
            if (act != null && intent != null) {
                String action = intent.getAction();
                if (AuthNoReceiver.ACTION.equals(action)) {
                    final String authNo = intent.getStringExtra(KEY_AUTH);
                    act.recvAuthSms(authNo);
                }
            }
        }
    }
}
