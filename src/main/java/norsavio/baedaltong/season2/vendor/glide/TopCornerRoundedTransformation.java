/*
 * Bitmap transformation that scales an image to the target width and rounds only its top two
 * corners. It builds an opaque mask from a rounded rectangle plus a plain rectangle over the lower
 * half. The image is then drawn with SRC_IN, so only the masked pixels remain.
 */
package norsavio.baedaltong.season2.vendor.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TopCornerRoundedTransformation extends BitmapTransformation {
    private float cornerRadius;

    public TopCornerRoundedTransformation(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap inputBitmap, int outWidth, int outHeight) {
        // Only the width is matched: the height follows the aspect ratio, and outHeight is
        // ignored.
        if (inputBitmap.getWidth() != outWidth) {
            float ratio = outWidth / (float) inputBitmap.getWidth();

            inputBitmap = Bitmap.createScaledBitmap(inputBitmap, outWidth, (int) (inputBitmap.getHeight() * ratio), false);
        }

        int inputWidth = inputBitmap.getWidth();
        int inputHeight = inputBitmap.getHeight();
        Bitmap outputBitmap = pool.get(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        canvas.drawARGB(0, 0, 0, 0);

        // The square lower half covers the bottom corners so only the top ones stay rounded
        RectF roundRect = new RectF(0, 0, inputWidth, inputHeight);
        // For a height of 300, the square part spans 150 to 300 and covers both bottom corners.
        RectF squareRect = new RectF(0, inputHeight / 2f, inputWidth, (float) inputHeight);

        Paint paint = new Paint();
        paint.setColor(0xff424242);
        paint.setAntiAlias(true);

        // The radius is used directly as pixels, with no dip conversion.
        canvas.drawRoundRect(roundRect, this.cornerRadius, this.cornerRadius, paint);
        canvas.drawRect(squareRect, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inputBitmap, 0, 0, paint);

        return outputBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the runtime class name plus the radius, so a subclass gets a key of its own.
        messageDigest.update((getClass().getName() + this.cornerRadius).getBytes());
    }
}
