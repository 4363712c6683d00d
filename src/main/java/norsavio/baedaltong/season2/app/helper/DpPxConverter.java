/*
 * Static dp-to-px conversion, and toPx gives the same result as dpToPx. At density 2.0,
 * dpToPx(context, 8) returns 16.0, a float that callers round or cast themselves.
 */
package norsavio.baedaltong.season2.app.helper;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels with the context's display metrics.
 */
public class DpPxConverter {

    private DpPxConverter() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
