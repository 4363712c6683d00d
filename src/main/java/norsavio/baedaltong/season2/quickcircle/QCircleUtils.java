/*
 * Reads the circle window geometry (diameter, window height, x and y position) from dimension
 * resources of a system package, but only when the quick-view setting is on and the cover_type
 * setting equals 3. It keeps that geometry in static fields shared by all callers.
 * setCircleLayoutParam reloads the geometry and uses it to size and position a RelativeLayout
 * circle. The title, back-button and relative-pixel helpers read the cached diameter without
 * loading it, so the geometry must be loaded before they are called; the getters load it lazily.
 */
package norsavio.baedaltong.season2.quickcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class QCircleUtils {
    private static final boolean DEBUG = true;
    private static final String TAG = "QCircleUtils";

    /**
     * ACTION_ACCESSORY_COVER_EVENT : this action sends information about the
     * status of flip cover.(open/close) Unit: Int Defined values ->
     * [EXTRA_ACCESSORY_COVER_OPENED, EXTRA_ACCESSORY_COVER_CLOSED]
     *
     * cover가 close 되어 있으면 com.lge.intent.extra.ACCESSORY_COVER_STATE = 1,
     * cover가 open 되어 있으면 com.lge.intent.extra.ACCESSORY_COVER_STATE = 0.
     */
    public static final String ACTION_ACCESSORY_COVER_EVENT = "com.lge.android.intent.action.ACCESSORY_COVER_EVENT";
    /**
     * EXTRA_ACCESSORY_COVER_STATE : this extra of ACTION_ACCESSORY_COVER_EVENT
     * represents the status of the cover which the device is attached to.
     */
    public static final String EXTRA_ACCESSORY_COVER_STATE = "com.lge.intent.extra.ACCESSORY_COVER_STATE";
    /**
     * EXTRA_ACCESSORY_COVER_STATE value : the status "closed"
     */
    public static final int EXTRA_ACCESSORY_COVER_CLOSED = 1;
    /**
     * EXTRA_ACCESSORY_COVER_STATE value : the status "opened"
     */
    public static final int EXTRA_ACCESSORY_COVER_OPENED = 0;

    /**
     * Global settings key read by isQuickCircleAvailable; a missing value counts as enabled.
     */
    public static final String SMARTCASE_ENABLE = "quick_view_enable";

    /**
     * Config values for circle
     */
    private static final int G3_DIAMETER = 1046;

    private static int mDiameter;
    private static int mHeight;
    private static int mXpos;
    /**
     * Only this field starts at -1, so getYpos loads the config on first use. The other getters
     * load the config while their field is still 0.
     */
    private static int mYpos = -1; //don't set yPos value as 0

    /**
     * Looks each dimension up by name at run time, since these ids are not in this app's R class.
     * When the cover is unavailable it returns before touching any field, so the fields keep 0 (or
     * -1 for mYpos) and later getter calls try again.
     */
    private static void initCircleLayoutParam(Context context) {
        if (!isQuickCircleAvailable(context))
            return;

        int id = context.getResources().getIdentifier("config_circle_diameter",
                "dimen", "com.lge.internal");
        mDiameter = context.getResources().getDimensionPixelSize(id);

        id = context.getResources().getIdentifier("config_circle_window_height",
                "dimen", "com.lge.internal");
        mHeight = context.getResources().getDimensionPixelSize(id);

        id = context.getResources().getIdentifier("config_circle_window_x_pos",
                "dimen", "com.lge.internal");
        mXpos = context.getResources().getDimensionPixelSize(id);

        id = context.getResources().getIdentifier("config_circle_window_y_pos",
                "dimen", "com.lge.internal");
        mYpos = context.getResources().getDimensionPixelSize(id);

        if (DEBUG) {
            Log.d(TAG, "circleDiameter:" + mDiameter);
            Log.d(TAG, "circleHeight:" + mHeight);
            Log.d(TAG, "circleXpos:" + mXpos);
            Log.d(TAG, "circleYpos:" + mYpos);
        }
    }

    @SuppressLint("NewApi")
    private static boolean isQuickCircleAvailable(Context context) {
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();

        // With no resolver nothing can be read, so the cover counts as unavailable.
        if (resolver == null) {
            result = false;
        } else {
            boolean mSmartcaseEnabled = Settings.Global.getInt(resolver, SMARTCASE_ENABLE, 1) == 1;
            if (DEBUG)
                Log.d(TAG, "smartcaseEnabled:" + mSmartcaseEnabled);

            if (!mSmartcaseEnabled) {
                result = false;
            } else {
                // Without a cover_type value the default 0 fails the check below, so only an
                // explicit 3 makes the result true.
                int mSmartcaseType = Settings.Global.getInt(resolver,
                        "cover_type", 0);

                if (DEBUG)
                    Log.d(TAG, "smartcaseType:" + mSmartcaseType);

                if (mSmartcaseType == 3) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static void setQuickCircleWindowParam(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. The flags let
        // the window show over the lock screen, hide the status bar and keep the display on.
        Window win = ((Activity) context).getWindow();
        if (win != null) {
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    public static void setCircleLayoutParam(Context context, View parent) {
        Boolean isG3 = false;
        String device = Build.DEVICE;

        if (("g3".equals(device)) || ("tiger6".equals(device))) {
            isG3 = true;
        }

        // Reloads the geometry on every call, so the values refresh even after the getters cached
        // them; if the cover is unavailable, the old values stay.
        initCircleLayoutParam(context);

        // parent must be a RelativeLayout whose current layout params are
        // RelativeLayout.LayoutParams, or the casts throw.
        RelativeLayout layout = (RelativeLayout) parent;
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParam.width = mDiameter;
        layoutParam.height = mDiameter;
        // A negative x position means no fixed offset, so the circle is centred horizontally
        // instead of getting a left margin.
        if (mXpos < 0) {
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
                    RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParam.leftMargin = mXpos;
        }

        // On the two devices matched above, y is used as is. On other devices the circle is
        // centred vertically inside the window height: y 50, height 1100 and diameter 1000 give a
        // top margin of 50 + (1100 - 1000) / 2 = 100.
        if (isG3) {
            layoutParam.topMargin = mYpos;
            Log.i(TAG, "topMargin :" + mYpos);
        } else {
            layoutParam.topMargin = mYpos + (mHeight - mDiameter) / 2;
            Log.i(TAG, "topMargin :" + (mYpos + (mHeight - mDiameter) / 2));
        }
        layout.setLayoutParams(layoutParam);
    }


    /**
     * Uses the cached mDiameter without loading it, so the title gets zero height unless the
     * geometry was loaded earlier; otherwise the title is 20% of the diameter tall and pinned to
     * the top.
     */
    public static void setTitleViewLayoutParam(Context context, View titleView) {
        RelativeLayout.LayoutParams titleViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (mDiameter * 0.2));
        titleViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleView.setLayoutParams(titleViewParam);
    }

    /**
     * Same as setTitleViewLayoutParam, but the title is 15% of the diameter tall.
     */
    public static void setListTitleViewLayoutParam(Context context, View titleView) {
        RelativeLayout.LayoutParams titleViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (mDiameter * 0.15));
        titleViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleView.setLayoutParams(titleViewParam);
    }

    /**
     * Pins a full-width bar 20% of the diameter tall to the bottom, again relying on an already
     * loaded mDiameter.
     */
    public static void setBackButtonLayoutParam(Context context, View backBtn) {
        RelativeLayout.LayoutParams backButtonViewLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (mDiameter * 0.2));
        backButtonViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backBtn.setLayoutParams(backButtonViewLayoutParam);
    }


    /**
     * Scales a pixel value designed for the 1046 diameter to the current one: diameter 523 and
     * value 100 give 50. While the diameter is still 0, it returns 0.
     */
    public static int getRelativePixelValue(int value) {
        return (int) ((mDiameter / (double) G3_DIAMETER) * value);
    }

    /**
     * Loads the geometry while the field is still 0, so with an unavailable cover each call tries
     * the load again.
     */
    public static int getDiameter(Context context) {
        if (mDiameter == 0)
            initCircleLayoutParam(context);
        return mDiameter;
    }

    public static int getHeight(Context context) {
        if (mHeight == 0)
            initCircleLayoutParam(context);
        return mHeight;
    }

    public static int getXpos(Context context) {
        if (mXpos == 0)
            initCircleLayoutParam(context);
        return mXpos;
    }

    public static int getYpos(Context context) {
        if (mYpos == -1)
            initCircleLayoutParam(context);
        return mYpos;
    }
}
