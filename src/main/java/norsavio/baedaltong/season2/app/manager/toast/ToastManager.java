/*
 * Shows custom toasts with white 14sp text on the toast background drawable, built in code and
 * placed by gravity with offsets away from the screen edges. Every public method passes through
 * the synchronized showToast with type fixed at 1, and dismiss does nothing.
 */
package norsavio.baedaltong.season2.app.manager.toast;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.DpPxConverter;

public class ToastManager {

    private ToastManager() {
    }

    public static void dismiss(Context context, @Nullable CharSequence text) {
        // 아무 동작도 하지 않는다.
    }

    private synchronized static void showToast(Context context, CharSequence text, int duration, int gravity, int type) {

        // The text starts empty because the view is replaced below. The toast itself uses the
        // application context, while the views use the passed context.
        ToastCompat toast = ToastCompat.makeText(context.getApplicationContext(), "", duration);

        int offsetX = 0;
        int offsetY = 0;
        // Gravity values are bit masks, so edge gravities get a 45dp vertical offset and side
        // gravities a 22dp horizontal one. Example: CENTER is 0x11; masked with TOP (0x30) it
        // gives 0x10, not 0x30, and with LEFT (0x03) it gives 0x01, so a centered toast gets no
        // offset.
        if ((gravity & Gravity.TOP) == Gravity.TOP || (gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            offsetY = (int) DpPxConverter.toPx(context, 45);
        }

        if ((gravity & Gravity.START) == Gravity.START || (gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.END) == Gravity.END || (gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            offsetX = (int) DpPxConverter.toPx(context, 22);
        }

        toast.setGravity(gravity, offsetX, offsetY);
        toast.setDuration(duration);

        // The outer frame adds 12dp of side padding around the bubble.
        FrameLayout layout = new FrameLayout(context);
        int padding = (int) DpPxConverter.toPx(context, 12);
        layout.setPadding(padding, 0, padding, 0);

        TextView inner = new TextView(context);
        inner.setText(text);
        inner.setTextColor(ContextCompat.getColor(context, R.color.white_color));
        inner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inner.setIncludeFontPadding(false);

        int paddingx = (int) DpPxConverter.toPx(context, 20);
        int paddingy = (int) DpPxConverter.toPx(context, 15);
        inner.setPadding(paddingx, paddingy, paddingx, paddingy);
        inner.setBackgroundResource(R.drawable.toast_background);
        // -2 means WRAP_CONTENT for both width and height, so the bubble takes the size of its
        // text.
        layout.addView(inner, new FrameLayout.LayoutParams(-2, -2));

        toast.setView(layout);
        toast.show();
    }

    public static void showLong(Context context, @StringRes int resId) {
        showToast(context, context.getText(resId), Toast.LENGTH_LONG, Gravity.CENTER, 1);
    }

    public static void showLong(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG, Gravity.CENTER, 1);
    }

    public static void showShort(Context context, @StringRes int resId) {
        // With a null context it returns without a toast. Otherwise the text is resolved through
        // the application context.
        if (context == null) return;
        Context appContext = context.getApplicationContext();

        showToast(appContext, appContext.getText(resId), Toast.LENGTH_SHORT, Gravity.CENTER, 1);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, 1);
    }

    public static void showAtGravity(Context context, @StringRes int resId, int gravity) {
        showToast(context, context.getText(resId), Toast.LENGTH_SHORT, gravity, 1);
    }

    public static void showAtGravity(Context context, CharSequence text, int gravity) {
        showToast(context, text, Toast.LENGTH_SHORT, gravity, 1);
    }
}
