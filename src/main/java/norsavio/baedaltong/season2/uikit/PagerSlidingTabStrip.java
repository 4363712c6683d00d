package norsavio.baedaltong.season2.uikit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The old main screen's tab strip over its pager: hands on to SmartTabLayout. A pager adapter
 * that is an {@link IconTabProvider} gets icon tabs, any other one its page titles.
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
        setCustomTabView(new TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // a page with no icon (0) shows its title
                int iconResId = adapter instanceof IconTabProvider ? ((IconTabProvider) adapter).getPageIconResId(position) : 0;
                if (iconResId != 0) {
                    ImageView icon = new ImageView(container.getContext());
                    icon.setImageResource(iconResId);
                    return icon;
                }
                TextView title = new TextView(container.getContext());
                title.setText(adapter.getPageTitle(position));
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
