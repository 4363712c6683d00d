/*
 * Bitmap transformation that scales an image, masks it to a rounded rectangle and can stroke a
 * colored border along the edge. The corner radius, border width and optional fixed size are given
 * in dips and converted to pixels with the display metrics of the stored context. An opaque
 * rounded rectangle is drawn first as a mask. The image is then drawn with SRC_IN, so only the
 * pixels inside that mask remain.
 */
package norsavio.baedaltong.season2.vendor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransformation extends BitmapTransformation {
    private Context context;
    private float cornerDips;
    private float borderDips;
    private int borderColor;
    private int width;
    private int height;

    public RoundedCornerTransformation(Context context, float cornerDips, float borderDips, int borderColor) {
        // A width and height of 0 mean no fixed size, so transform scales to the target width
        // instead.
        this(context, cornerDips, borderDips, borderColor, 0, 0);
    }

    public RoundedCornerTransformation(Context context, float cornerDips, float borderDips, int borderColor, int width, int height) {
        // Only the application context is kept, so a cached transformation does not hold on to a
        // shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        this.cornerDips = cornerDips;
        this.borderDips = borderDips;
        this.borderColor = borderColor;
        this.width = width;
        this.height = height;
    }

    @Override

    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int outputWidth = 0;
        int outputHeight = 0;

        int inputWidth = toTransform.getWidth();
        int inputHeight = toTransform.getHeight();

        Bitmap inputBitmap = toTransform;

        // A fixed size in dips wins; otherwise scale to the target width keeping the aspect ratio
        if (this.width != 0 && this.height != 0) {
            // applyDimension converts dips to pixels and the cast truncates; for example, 100 dip
            // at density 2.0 gives 200 px. The requested outWidth and outHeight are not used in
            // this branch.
            outputWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.width, context.getResources().getDisplayMetrics());
            outputHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.height, context.getResources().getDisplayMetrics());
            inputBitmap = Bitmap.createScaledBitmap(toTransform, outputWidth, outputHeight, false);
        } else {
            if (inputWidth != outWidth) {
                // For a 400 by 300 input and an outWidth of 200, the ratio is 0.5 and the height
                // becomes 150; the output height follows the aspect ratio, not outHeight.
                float ratio = outWidth / (float) inputWidth;
                inputBitmap = Bitmap.createScaledBitmap(toTransform, outWidth, (int) (inputHeight * ratio), false);
            }

            outputWidth = inputBitmap.getWidth();
            outputHeight = inputBitmap.getHeight();
        }

        // ARGB_8888 keeps the alpha channel that the transparent corners need.
        Bitmap outputBitmap = pool.get(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        float corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.cornerDips, context.getResources().getDisplayMetrics());

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, outputWidth, outputHeight);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The mask color never shows; only its alpha matters for the SRC_IN draw.
        paint.setColor(0xff424242);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, corner, corner, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(inputBitmap, 0, 0, paint);

        // Only a negative value skips the border. A value of 0 still draws, because Android treats
        // a stroke width of 0 as a one-pixel hairline. The stroke is centered on the bitmap edge,
        // so about half of it falls outside and is clipped.
        if (this.borderDips >= 0) {
            float border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.borderDips, context.getResources().getDisplayMetrics());

            paint.setColor(this.borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border);

            canvas.drawRoundRect(rectF, corner, corner, paint);
        }

        return outputBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Corner, border, color and size values are all part of the key, so each combination is
        // cached separately.
        messageDigest.update(
                ("RoundedCornerTransformation(" +
                        "cornerDips=" + cornerDips + ", " +
                        "borderDips=" + borderDips + ", " +
                        "borderColor=" + borderColor + ", " +
                        "width=" + width + ", " +
                        "height=" + height +
                        ")").getBytes());
    }
}
