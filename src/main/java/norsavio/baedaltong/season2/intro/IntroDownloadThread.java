/*
 * Background thread that downloads one intro image from a URL and reports the bitmap or an error
 * to a request listener. The image is fetched twice. A bounds-only pass reads its size, then a
 * second pass decodes it down-sampled toward the device screen size. Results go out through
 * setResult and come back in handleMessage. There, what 1 carries the URL and the bitmap, and what
 * 0 carries a network failure message. StopThread can cancel a decode in progress through the
 * shared options object.
 */
package norsavio.baedaltong.season2.intro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.BaseThread;
import norsavio.baedaltong.season2.util.RequestListener;

public class IntroDownloadThread extends BaseThread {
    private static final String TAG = "IntroDownloadThread";

    private RequestListener mRequestListener = null;
    /**
     * Volatile so that StopThread, called from another thread, sees the options of the current
     * decode; it is null when no download is running.
     */
    private volatile BitmapFactory.Options mOptions = null;
    private String mUrl = null;

    public IntroDownloadThread(String Url, RequestListener listener) {
        super("IntroDownloadThread");
        mRequestListener = listener;
        mUrl = Url;
        setHandler();
    }

    @Override
    public void StopThread() {
        // Reads the field into a local once, since run may clear it between the check and the
        // call.
        BitmapFactory.Options options = mOptions;
        if (options != null) {
            options.requestCancelDecode();
        }
        super.StopThread();
    }

    @Override
    public void run() {
        super.run();

        try {
            Bitmap mBitmap = downloadImage(mUrl);
            // A null bitmap, as after a cancelled decode or unreadable data, is reported as a
            // network failure.
            if (mBitmap != null) {
                setResult(true, mUrl, mBitmap);
            } else {
                setResult(false, BdtApplication.getContext().getString(R.string.msg_fail_network));
            }
        } catch (MalformedURLException e) {
            BLog.printStackTrace(TAG, e);
            setResult(false, BdtApplication.getContext().getString(R.string.msg_fail_network));
            return;
        } catch (IOException e) {
            BLog.printStackTrace(TAG, e);
            setResult(false, BdtApplication.getContext().getString(R.string.msg_fail_network));
            return;
        } finally {
            // Clearing the options after each run leaves a later StopThread nothing to cancel.
            if (mOptions != null) {
                mOptions = null;
            }
        }
    }

    private Bitmap downloadImage(String sourceurl) throws MalformedURLException, IOException {
        URL url = new URL(sourceurl);
        mOptions = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        mOptions.inJustDecodeBounds = true;
        InputStream boundsStream = url.openStream();
        try {
            BitmapFactory.decodeStream(boundsStream, null, mOptions);
        } finally {
            closeStream(boundsStream);
        }
        int imageWidth = mOptions.outWidth;
        int imageHeight = mOptions.outHeight;
        // Integer division gives the image-to-screen ratio on each side, and the smaller one wins.
        // E.g. a 2160x3840 image on a 1080x1920 screen gives min(2, 2) = 2. An image smaller than
        // the screen gives 0, which the decoder treats as 1.
        int scaleFactor = Math.min(imageWidth / BdtApplication.getDeviceWidth(), imageHeight / BdtApplication.getDeviceHeight());
        mOptions.inJustDecodeBounds = false;
        // The decoder rounds the factor down to a power of two, so 3 samples every second pixel.
        mOptions.inSampleSize = scaleFactor;
        mOptions.inPurgeable = true;
        // A fresh stream is opened because the bounds pass consumed the first one.
        InputStream imageStream = url.openStream();
        try {
            return BitmapFactory.decodeStream(imageStream, null, mOptions);
        } finally {
            closeStream(imageStream);
        }
    }

    private static void closeStream(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            BLog.printStackTrace(TAG, e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Results are delivered only while the thread is marked started and a listener is set;
        // msg.obj is read as an Object array.
        if (mIsStarted && mRequestListener != null) {
            Object[] objects = (Object[]) msg.obj;
            switch (msg.what) {
            case 1:
                // Success passes the URL, then the bitmap, in the order given to setResult.
                mRequestListener.onSuccess(mResultCode, objects[0], objects[1]);
                break;
            case 0:
                // Error passes only the message text.
                mRequestListener.onError(mResultCode, objects[0]);
                break;

            default:
                break;
            }
        }

        return super.handleMessage(msg);
    }
}
