/*
 * Row of page indicator dots for a ViewPager, one ImageView per page, where the dot for the
 * current page carries the selected state. setData builds the dots from optional normal and
 * selected bitmaps, falling back to a drawable resource when both are null, and then selects the
 * first dot. setViewPager makes this layout the pager's page change listener. Each page selection
 * updates the dots, and every callback is forwarded to an optional listener set through
 * setOnPageChangeListener.
 */
package norsavio.baedaltong.season2.intro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;

public class IntroIndicatorLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "IntroIndicatorLayout";

    private ViewPager mViewPager = null;
    /**
     * Outside listener that receives every callback, since this layout takes the pager's listener
     * slot for itself.
     */
    private ViewPager.OnPageChangeListener mListener = null;

    public IntroIndicatorLayout(Context context) {
        super(context);
    }

    public IntroIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dots are appended, not replaced, so a second call adds size more dots to the row.
     */
    public void setData(int size, Bitmap normalBitmap, Bitmap selectBitmap) {
        for (int position = 0; position < size; position++) {
            // A new drawable is made per dot, since one drawable instance holds a single state and
            // cannot show different states in several views.
            StateListDrawable stateListDrawable = imageChange(normalBitmap, selectBitmap);
            if (stateListDrawable == null) {
                // Reached only when both bitmaps are null; the cast expects the resource to be a
                // state list.
                stateListDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.selector_intro_indicator);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each dot is 8 by 8 dips with 3 dips on each side, e.g. 16 by 16 px with 6 px margins
            // at density 2.0.
            LayoutParams layoutParams = new LayoutParams(getDP(8), getDP(8));
            layoutParams.setMargins(getDP(3), 0, getDP(3), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(stateListDrawable);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            addView(imageView, position);
        }
        // Marks dot 0 selected, so the row matches a pager that starts on its first page.
        setPosition(0);
    }

    /**
     * Selects the dot at the index and clears the rest; an index outside the range leaves every
     * dot unselected.
     */
    public void setPosition(int selectPostion) {
        for (int position = 0; position < getChildCount(); position++) {
            View view = getChildAt(position);
            if (view != null) {
                if (position == selectPostion) {
                    view.setSelected(true);
                    BLog.d(TAG, "position select : " + position);
                } else {
                    BLog.d(TAG, "pos : " + position + ", id : " + view.getId());
                    view.setSelected(false);
                }
                view.invalidate();
            }
        }
    }

    /**
     * Converts dips to pixels, dropping any fraction.
     */
    private int getDP(float number) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, getResources().getDisplayMetrics());
    }

    private StateListDrawable imageChange(Bitmap nBitmap, Bitmap sBitmap) {
        StateListDrawable imageDraw = null;

        // Returns null only when both bitmaps are null; a state gets an entry only when its bitmap
        // is present.
        if (nBitmap != null || sBitmap != null) {
            imageDraw = new StateListDrawable();

            if (nBitmap != null) {
                Drawable mDrawable = new BitmapDrawable(getResources(), nBitmap);
                imageDraw.addState(new int[] {}, mDrawable);
            }

            if (sBitmap != null) {
                Drawable sDrawable = new BitmapDrawable(getResources(), sBitmap);
                imageDraw.addState(new int[] { android.R.attr.state_selected }, sDrawable);
            }
        }

        return imageDraw;
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing.
        if (mViewPager != view) {
            if (mViewPager != null) {
                // Detaches the old pager's listener before switching.
                mViewPager.setOnPageChangeListener(null);
            }

            final PagerAdapter adapter = view.getAdapter();
            // A pager without an adapter is not adopted, and mViewPager keeps its old value.
            if (adapter == null) {
                return;
            }

            mViewPager = view;
            view.setOnPageChangeListener(this);
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the dots before the outside listener hears of the change.
        setPosition(position);

        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events only pass through; the dots change on selection, not while dragging.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Can be set at any time, since each forwarding callback checks for null.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }
}
