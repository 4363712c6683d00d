/*
 * Static bitmap helpers; the private constructor prevents instances. cornerRound masks a new
 * bitmap to rounded corners and can stroke a frame. blur averages pixels in a horizontal pass and
 * then a vertical pass. getBitmap and resizeBitmapImage shrink images by sample size or by
 * scaling. getCacheBitmapTask downloads on a new thread and reports to a listener. The screen size
 * comes from the application class.
 */
package norsavio.baedaltong.season2.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import norsavio.baedaltong.season2.BdtApplication;

/**
 * The older screens' bitmap helpers: rounded corners with a frame, a box blur, scaled decoding and
 * resizing, a background download, and the screen size.
 */
public class ImageUtils {
    private ImageUtils() {}

    public static int getScreenWidth() {
        return BdtApplication.getDeviceWidth();
    }

    public static int getScreenHeight() {
        return BdtApplication.getDeviceHeight();
    }

    /** the bitmap with corners of that radius (px) and a frame of that width (dp) in the colour */
    public static Bitmap cornerRound(Bitmap src, int colorResId, float radius, float frameWidthDp, Context context) {
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        // The rounded rect is drawn first as a mask; with SRC_IN the bitmap then paints only where
        // the mask is opaque, so the corners outside it stay transparent.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        if (frameWidthDp > 0) {
            // Frame width in dp times screen density gives pixels, e.g. 2 dp at density 3 is a 6
            // px stroke.
            float stroke = frameWidthDp * context.getResources().getDisplayMetrics().density;
            Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(stroke);
            frame.setColor(ContextCompat.getColor(context, colorResId));
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // frame inside the bitmap: a 6 px stroke on a rect inset by 3 px reaches exactly to
            // the edge.
            rect.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(rect, radius, radius, frame);
        }
        return out;
    }

    /** a box blur of that radius; the input itself when there is nothing to blur */
    public static Bitmap blur(Context context, Bitmap src, int radius) {
        if (src == null || radius < 1) return src;
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The horizontal pass writes into tmp and the vertical pass writes back into pixels, so
        // the two passes together average a (2r+1)-wide square.
        boxPass(pixels, tmp, w, h, radius, true);
        boxPass(tmp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer neighbours: with
                // r = 2, pixel 0 averages pixels 0 to 2 and n is 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                // Each channel is the integer mean, rounded down; alpha was read with >>> so it
                // stayed unsigned before averaging.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /** the file decoded at a power-of-two sample size that keeps both sides within maxSize */
    public static Bitmap getBitmap(File file, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** the bitmap scaled so that its longer side is at most maxResolution */
    public static Bitmap resizeBitmapImage(Bitmap src, int maxResolution) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        int longer = Math.max(w, h);
        if (longer <= maxResolution) return src;
        // For 4000×3000 with maxResolution 1000 the rate is 0.25, giving 1000×750; Math.max(1, …)
        // keeps a very thin side from truncating to 0.
        float rate = (float) maxResolution / longer;
        return Bitmap.createScaledBitmap(src, Math.max(1, (int) (w * rate)), Math.max(1, (int) (h * rate)), true);
    }

    /** downloads the image on a background thread; the listener gets it, or null */
    public static Thread getCacheBitmapTask(final String url, final CacheBitmapListener listener) {
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, and any exception also
                    // leaves bitmap null, so the listener receives null in both cases.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    if (connection != null) connection.disconnect();
                }
                // The listener runs on the download thread, not the UI thread, and always gets 0
                // as its first argument.
                if (listener != null) listener.onResult(0, url, bitmap);
            }
        });
        task.start();
        // The thread is already started when returned, so the caller must not start it again.
        return task;
    }
}
