package norsavio.baedaltong.season2.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that asks its listener to refresh when the user pulls it down from its top by more
 * than a sixth of its height; one refresh at a time, until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshListView(Context context) {
        super(context);
        addPullIndicator();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPullIndicator();
    }

    /** the pull indicator heads the list (empty until pulled), so item positions are one ahead of the adapter's */
    private void addPullIndicator() {
        addHeaderView(new View(getContext()), null, false);
    }

    public ListView getRefreshableView() {
        return this;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean atTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && !refreshing && listener != null && atTop() && ev.getY() - downY > getHeight() / 6f) {
                    refreshing = true;
                    listener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
