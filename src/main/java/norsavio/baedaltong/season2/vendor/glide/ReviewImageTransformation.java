/*
 * Bitmap transformation that center-crops an image to the target size, rounds its corners and
 * draws a colored rounded border on top. The radius, stroke width and color are fixed at
 * construction. They also feed the disk cache key, so each combination is cached separately.
 */
package norsavio.baedaltong.season2.vendor.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class ReviewImageTransformation extends BitmapTransformation {
    private final int strokeWidth;
    private final int color;
    private final int radius;

    public ReviewImageTransformation(int radius, int strokeWidth, int color) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Center crop fills exactly outWidth by outHeight, so the border drawn below always
        // matches the requested size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        bitmap = TransformationUtils.roundedCorners(pool, bitmap, outWidth, outHeight, radius);
        final Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // The inset uses integer division, so an odd stroke such as 5 is inset by 2, not 2.5.
        paint.setStrokeWidth(strokeWidth);

        // Border inset by half the stroke so it stays inside the bitmap
        canvas.drawRoundRect(
                new RectF(strokeWidth / 2, strokeWidth / 2, bitmap.getWidth() - (strokeWidth / 2), bitmap.getHeight() - (strokeWidth / 2)),
                radius,
                radius,
                paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update("norsavio.baedaltong.season2.vendor.glide.ReviewImageTransformation".getBytes());
        // The three 4-byte ints exactly fill the 12-byte buffer, in big-endian order.
        messageDigest.update(ByteBuffer.allocate(12).putInt(radius).putInt(strokeWidth).putInt(color).array());
    }
}
