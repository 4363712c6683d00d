package norsavio.baedaltong.season2.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The store detail's bottom order drawer: the platform's SlidingDrawer (handle and content named
 * in the layout).
 */
@SuppressWarnings("deprecation")
public class BDTSlidingDrawer extends SlidingDrawer {

    public BDTSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
