/*
 * Extends the app bar's coordinator behavior so that a non-touch nested scroll on the target view
 * is stopped once the app bar cannot move further in that direction. Both nested-scroll callbacks
 * first let the base behavior move the bar, then run one shared edge check with the vertical delta
 * they received.
 */
package norsavio.baedaltong.season2.app.ui.menu.list;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The base behavior moves the bar first, so the offset read in the edge check already
        // includes this step.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // Passes the unconsumed delta, the part the target itself could not scroll.
        clearLayerOnScrollEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        clearLayerOnScrollEdge(dy, child, target, type);
    }

    // Only for non-touch scrolls (type 1), once the app bar has reached its top or bottom edge
    private void clearLayerOnScrollEdge(int dy, AppBarLayout child, View target, int type) {
        if (type == 1) {
            final int offset = getTopAndBottomOffset();
            // An offset of 0 means fully expanded and minus the total scroll range means fully
            // collapsed; e.g. with a range of 300, offset -300 and dy 12 the bar cannot collapse
            // further, so the non-touch scroll is stopped.
            if ((dy < 0 && offset == 0) || (dy > 0 && offset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, 1);
            }
        }
    }
}
