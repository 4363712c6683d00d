package norsavio.baedaltong.season2.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading cover: a frame with a progress wheel in its centre. It takes the touches meant for the
 * views below while it is visible. Callers show and hide it with setVisibility.
 */
public class WaitingLayout extends FrameLayout {

    public WaitingLayout(Context context) {
        this(context, null);
    }

    public WaitingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
