package norsavio.baedaltong.season2.uikit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The old main screen's tab strip over its pager: hands on to SmartTabLayout. Each tab shows its
 * page's title, after the page's icon where the adapter is an {@link IconTabProvider} that has one.
 */
public class PagerSlidingTabStrip extends SmartTabLayout {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    private boolean touchEnable = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int space = (int) (8 * getResources().getDisplayMetrics().density);
        setCustomTabView(new TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // a page's icon (0: none) stands before its title
                int iconResId = adapter instanceof IconTabProvider ? ((IconTabProvider) adapter).getPageIconResId(position) : 0;
                TextView title = new TextView(container.getContext());
                title.setText(adapter.getPageTitle(position));
                title.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
                title.setCompoundDrawablePadding(space / 2);
                title.setGravity(Gravity.CENTER_VERTICAL);
                title.setPadding(space, 0, space, 0);
                return title;
            }
        });
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void setIndicatorColorResource(int colorResId) {
        setSelectedIndicatorColors(ContextCompat.getColor(getContext(), colorResId));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !touchEnable || super.onInterceptTouchEvent(ev);
    }
}
