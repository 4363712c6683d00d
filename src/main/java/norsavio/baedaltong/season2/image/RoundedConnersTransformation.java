/*
 * Glide bitmap transformation that clips an image to a rounded rectangle and strokes a border in
 * the given color around it, with corner radius and border width given in dips. The three settings
 * are joined into a text id. That id feeds the disk cache key, equals and hashCode, so two
 * instances with the same settings count as the same transformation.
 */
package norsavio.baedaltong.season2.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import java.security.MessageDigest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedConnersTransformation extends BitmapTransformation {
    private Context mContext;
    private int mBorderColor;
    private float mCornerDips;
    private float mBorderDips;

    public RoundedConnersTransformation(Context context, float cornerDips, float borderDips, int borderColor) {
        // Only the application context is kept, and it is used only to read display metrics.
        mContext = context.getApplicationContext();
        mBorderColor = borderColor;
        mCornerDips = cornerDips;
        mBorderDips = borderDips;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output has the source bitmap's size and an alpha channel, so the clipped corners
        // stay transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);

        // Dips become pixels, truncated toward zero; e.g. 1.5 dips is 3 px at density 2.0 and 2 px
        // at density 1.5 (2.25 truncated).
        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBorderDips, mContext.getResources().getDisplayMetrics());
        int cornersDipsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mCornerDips, mContext.getResources().getDisplayMetrics());

        Paint p = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);

        // prepare canvas for transfer
        c.drawARGB(0, 0, 0, 0);
        // draw rounded rect
        c.drawRoundRect(rectF, cornersDipsPx, cornersDipsPx, p);
        // set canvas for image transfer
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // transfer bitmap
        c.drawBitmap(toTransform, rect, rect, p);
        // draw border
        p.setColor(mBorderColor);
        // The paint still carries the SRC_IN mode, so the stroke shows only where the rounded
        // image already has pixels. Because the stroke is centred on the rect edge, only its inner
        // half lands on the bitmap.
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(borderSizePx);
        c.drawRoundRect(rectF, cornersDipsPx, cornersDipsPx, p);

        return output;
    }

    /**
     * Built from all three settings, so equal settings give equal ids.
     */
    public String getId() {
        return "RoundedConnersTransformation(cornerDips=" + mCornerDips + ", borderDips=" + mBorderDips + ", borderColor=" + mBorderColor + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Hashes the id bytes, so changing any setting changes the disk cache key.
        messageDigest.update(getId().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Comparing by id keeps equals consistent with hashCode and the disk cache key.
        return o instanceof RoundedConnersTransformation && getId().equals(((RoundedConnersTransformation) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
