package norsavio.baedaltong.season2.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

/**
 * Shows toasts on the main thread, cancelling the previous one and spacing them at least
 * MIN_TOAST_INTERVAL_MILLIS apart.
 */
public class ToastManager {
    private static final String TAG = "ToastManager";
    private static WeakReference<Toast> mToastRef = null;
    private static Handler mHandler = null;
    private static long mLastToastFiredTime = 0;
    private static long mStartPostTime = 0;
    private static final long MIN_TOAST_INTERVAL_MILLIS = 1000;

    private ToastManager() {

    }

    /**
     * The delay is the rest of the interval since the last shown toast, or else since the last
     * post. Example: a toast shown 300 ms ago gives a delay of 700 ms. mStartPostTime is updated
     * on every call.
     */
    private static synchronized void postToast(final CharSequence text, final int duration) {

        long currentTime = System.currentTimeMillis();
        long elapsedPostTime = currentTime - mStartPostTime;
        long elapsedTime = currentTime - mLastToastFiredTime;
        long delayTime = 0;

        mStartPostTime = currentTime;

        if (elapsedTime < MIN_TOAST_INTERVAL_MILLIS) {
            delayTime = MIN_TOAST_INTERVAL_MILLIS - elapsedTime;
        } else if (elapsedPostTime < MIN_TOAST_INTERVAL_MILLIS) {
            delayTime = MIN_TOAST_INTERVAL_MILLIS - elapsedPostTime;
        }

        BLog.d(TAG, "postToast :: currentTime = " + currentTime + " , mLastToastFiredTime = "
                + mLastToastFiredTime);
        BLog.d(TAG, "postToast :: delayTime = " + delayTime + " , elapsedTime = " + elapsedTime);

        // Created lazily on the main looper so that toasts posted from any thread are shown on the
        // main thread.
        if (mHandler == null) {
            try {
                mHandler = new Handler(Looper.getMainLooper());
            } catch (Exception e) {

                BLog.printStackTrace(TAG, e);
            }
        }

        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLog.d(TAG, "call mHandler postDelayed");

                    makeAndShowToast(text, duration);
                }
            }, delayTime);
        } else {
            // Without a handler, the toast is shown at once on the calling thread with no spacing.
            BLog.d(TAG, "mHandler is null!");

            makeAndShowToast(text, duration);
        }
    }

    /**
     * Cancels the previous toast so only the latest is visible, then records the fire time used
     * for spacing.
     */
    private static synchronized void makeAndShowToast(CharSequence text, int duration) {
        try {

            if (mToastRef != null) {

                Toast prevToast = mToastRef.get();
                
                if (prevToast != null) {
                    prevToast.cancel();

                    BLog.d(TAG, "makeAndShowToast :: prevToast cancel!");
                }

                mToastRef = null;
            }

            Toast toast = Toast.makeText(BdtApplication.getContext(), text, duration);

            toast.show();

            mLastToastFiredTime = System.currentTimeMillis();
            BLog.d(TAG, "makeAndShowToast :: mLastToastFiredTime = " + mLastToastFiredTime);
            mToastRef = new WeakReference<Toast>(toast);

        } catch (IllegalStateException e) {

            BLog.printStackTrace(TAG, e);
        }
    }

    /**
     * Show a toast with the given text, keeping a minimum interval between toasts.
     *
     * @param text
     *            The text to show.
     * @param duration
     *            How long to display the message. Either {@link Toast#LENGTH_SHORT}
     *            or {@link Toast#LENGTH_LONG}
     */
    private static void show(CharSequence text, int duration) {
        postToast(text, duration);
    }

    /**
     * Show the toast which length is {@value Toast#LENGTH_LONG} with specified
     * {@code resId}
     *
     * @param resId
     *            a resource id of string to show
     */
    public static void showLong(int resId) {
        show(BdtApplication.getContext().getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * Show the toast which length is {@value Toast#LENGTH_LONG} with specified
     * {@code msg}
     *
     * @param msg
     *            The message to be shown.
     */
    public static void showLong(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * Show the toast which length is {@value Toast#LENGTH_SHORT} with specified
     * {@code resId}
     *
     * @param resId
     *            a resource id of string to show
     */
    public static void showShort(int resId) {
        show(BdtApplication.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Show the toast which length is {@value Toast#LENGTH_SHORT} with specified
     * {@code msg}
     *
     * @param msg
     *            The message to be shown.
     */
    public static void showShort(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing.
     */
    public static void debug(CharSequence msg) {
    }
}
