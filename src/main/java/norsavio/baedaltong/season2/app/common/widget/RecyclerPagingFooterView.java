/*
 * Builds its content in code, with both constructors running init(). init() gives the view
 * RecyclerView row params that fill the list's width, adds 12 dp of padding above and below, and
 * centres a small indeterminate progress wheel inside.
 */
package norsavio.baedaltong.season2.app.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Last row of a paged list while the next page loads: a small progress wheel, centred, as wide as
 * the list.
 */
public class RecyclerPagingFooterView extends FrameLayout {

    public RecyclerPagingFooterView(Context context) {
        this(context, null);
    }

    public RecyclerPagingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The params are RecyclerView.LayoutParams, the type a RecyclerView expects on its rows,
        // and the WRAP_CONTENT height makes the row as tall as the wheel plus its padding.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp converted to pixels for this screen: at density 2.0 this is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
