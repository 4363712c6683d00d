/*
 * A translucent, title-less dialog that shows a loading animation and cannot be cancelled at
 * first. onStart starts the animation and posts a delayed message; when it arrives, handleMessage
 * makes the dialog cancelable. A later cancel reports the request id from the arguments bundle to
 * the listener. dismiss() drops the pending message and stops the animation before closing.
 */
package norsavio.baedaltong.season2.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import norsavio.baedaltong.season2.R;

/**
 * Loading dialog that becomes cancelable after a short delay.
 */
public class WaitingDialog extends Dialog implements Handler.Callback, DialogInterface.OnCancelListener {
    public static final String EXTRA_WAIT_REQUEST = "EXTRA_WAIT_REQUEST";

    private static final String TAG = "WaitingDialog";
    /**
     * Used as the Handler message code, not as the delay; the delay is the separate literal in
     * onStart.
     */
    private static final int HANDLER_CANCELABLE = 3000;

    //
    // Member
    //
    private ListenerWaitingDialog mListener = null;
    private Bundle mBundle = null;
    private AnimationDrawable animationDrawable = null;
    private Handler mHandler = null;

    //
    // Constructor
    //
    public WaitingDialog(Context context, ListenerWaitingDialog listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mListener = listener;
        mHandler = new Handler(this);
    }

    public void setArguments(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void dismiss() {
        // Removing the pending message keeps a late message from touching a dismissed dialog.
        // mHandler is not recreated afterwards.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_CANCELABLE);
            mHandler = null;
        }

        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_waiting_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ImageView img = (ImageView) findViewById(R.id.ImgV_Loading);
        // The ImgV_Loading background in the layout must be an AnimationDrawable, or this cast
        // throws.
        animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();

        mHandler.sendEmptyMessageDelayed(HANDLER_CANCELABLE, 3000);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            // -1 is sent when no bundle was set or the bundle lacks EXTRA_WAIT_REQUEST.
            int nReq = -1;
            if (mBundle != null) {
                nReq = mBundle.getInt(EXTRA_WAIT_REQUEST, -1);
            }
            mListener.onDialogCancel(nReq);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case HANDLER_CANCELABLE:
            setCancelable(true);
            break;
        }

        // Returning false lets the Handler fall through to its own handleMessage, which the base
        // Handler leaves empty.
        return false;
    }
}
