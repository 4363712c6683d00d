/*
 * Runs a reference-counted loading dialog: each show while it is visible adds one, and only the
 * dismiss or cancel that brings the count to zero closes it. It opens only while ActivityChecker
 * reports the owning activity active. It starts non-cancelable, and a handler message posted in
 * onStart makes it cancelable after 3000 ms.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;

public class LoadingDialog extends Dialog implements Handler.Callback {
    private int openCount       = 0;
    /**
     * Serves both as the message code and as the delay in milliseconds.
     */
    private final static int TIMEOUT_MESSAGE = 3000;
    private Handler          handler;


    public LoadingDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_Transparent);
        handler = new Handler(this);
    }


    @Override
    public void show() {
        if (ActivityChecker.isActive(ActivityUtils.getActivity(getContext()))) {
            if (!isShowing()) {
                // A fresh showing resets the count to 1 rather than incrementing it, so a stale
                // count does not carry over.
                openCount = 1;
                try {
                    super.show();
                } catch (Exception e) {
                    // Failures from super.show are passed to Timber.e and not rethrown.
                    Timber.e(e, "dialog show error");
                }
            } else {
                openCount++;
            }
        }
    }


    @Override
    public void dismiss() {
        // Example: show, show, dismiss leaves the count at 1 and the dialog visible, and a second
        // dismiss reaches 0 and closes it. Extra dismisses clamp at 0 and still call
        // super.dismiss.
        openCount--;
        if (openCount <= 0) {
            openCount = 0;
        }
        if (openCount == 0) {
            // Dropping the pending timeout stops it from making a later showing cancelable before
            // that showing's own 3000 ms have passed.
            removeTimeoutMessages();
            super.dismiss();
        }
    }


    @Override
    public void cancel() {
        openCount--;
        if (openCount <= 0) {
            openCount = 0;
        }
        if (openCount == 0) {
            removeTimeoutMessages();
            super.cancel();
        }
    }


    private void removeTimeoutMessages() {
        if (handler != null) {
            handler.removeMessages(TIMEOUT_MESSAGE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_waiting_dialog);
    }


    @Override
    protected void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        handler.sendEmptyMessageDelayed(TIMEOUT_MESSAGE, TIMEOUT_MESSAGE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIMEOUT_MESSAGE:
                setCancelable(true);
                break;
        }
        return false;
    }
}
