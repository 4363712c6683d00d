/*
 * Butter Knife binding that looks up the loading layout in the fragment's view and assigns it to
 * the fragment's field. unbind clears both the field and the target, so a second unbind throws.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.WaitingLayout;

/**
 * 나의 리뷰 목록
 */

public class MyReviewFragment_ViewBinding implements Unbinder {
    private MyReviewFragment target;

    @UiThread
    public MyReviewFragment_ViewBinding(MyReviewFragment target, View source) {
        this.target = target;
        // Throws if the view has no loading_layout or it is not a WaitingLayout.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", WaitingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyReviewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.loadingLayout = null;
    }
}
