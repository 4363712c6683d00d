/*
 * Lets a ViewPager's swiping be switched off at run time. setPagingEnable sets the flag that both
 * touch handlers read: when it is false they return false without calling ViewPager, so the pager
 * neither intercepts nor handles swipes; when it is true they defer to ViewPager.
 */
package norsavio.baedaltong.season2.uikit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SBPager extends ViewPager {
    private static final String TAG = "SBPager";

    /**
     * Starts true, so paging works until setPagingEnable(false) is called.
     */
    boolean isSnatchEnable = true;

    public SBPager(Context context) {
        super(context);
    }

    public SBPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SBPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
    public void setPagingEnable(boolean flag){
        this.isSnatchEnable = flag;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSnatchEnable) {
            try {
                // An exception from ViewPager is swallowed and falls through to the final return
                // false, so the event counts as unhandled.
                return super.onTouchEvent(event);
            } catch (Exception e) {

            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isSnatchEnable) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {

            }
        } else {
            return false;
        }

        return false;
    }

}
