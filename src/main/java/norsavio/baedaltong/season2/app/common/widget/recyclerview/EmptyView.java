/*
 * A vertical, centred column built in code, with both constructors running init(). It holds an
 * image and, below it, a grey 14 sp message 12 dp lower. setText and setImageDrawable fill the two
 * from resource ids, and until they are called both views stay empty.
 */
package norsavio.baedaltong.season2.app.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of an empty list: an image above a centred message.
 */
public class EmptyView extends LinearLayout {
    /**
     * Both fields are set once in init() during construction, so the setters may be called at any
     * time after the view exists.
     */
    private ImageView imageView;
    private TextView textView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This is the gap between image and message, converted from 12 dp: at density 3.0 it is 36
        // px.
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(textView, params);
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setImageDrawable(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }
}
