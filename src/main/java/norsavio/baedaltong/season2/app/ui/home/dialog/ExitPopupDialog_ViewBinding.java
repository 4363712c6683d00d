/*
 * Links ExitPopupDialog's two buttons to its click methods. It finds popup_exit_yes and
 * popup_exit_review under a root view and gives each a DebouncingOnClickListener that calls
 * onExitYesClick or onReviewClick. unbind removes both listeners and drops every reference, and it
 * can succeed only once.
 */
package norsavio.baedaltong.season2.app.ui.home.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class ExitPopupDialog_ViewBinding implements Unbinder {

    private ExitPopupDialog target;

    private View exitYesButton;
    private View reviewButton;

    public ExitPopupDialog_ViewBinding(ExitPopupDialog dialog) {
        // The dialog window's decor view is used as the root, so the dialog's content view must
        // already be set or the lookups fail.
        this(dialog, dialog.getWindow().getDecorView());
    }

    public ExitPopupDialog_ViewBinding(final ExitPopupDialog target, View view) {
        this.target = target;

        View foundView;
        // findRequiredView throws when the id is missing from the view tree; the description names
        // the method in that error.
        foundView = Utils.findRequiredView(view, R.id.popup_exit_yes, "method 'onExitYesClick'");
        this.exitYesButton = foundView;
        // The debouncing listener ignores clicks that arrive in quick succession after the first.
        foundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clickedView
            ) {
                target.onExitYesClick();
            }
        });
        foundView = Utils.findRequiredView(view, R.id.popup_exit_review, "method 'onReviewClick'");
        this.reviewButton = foundView;
        foundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clickedView
            ) {
                target.onReviewClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExitPopupDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing the listeners stops a later click from calling into the dialog after unbinding.
        this.exitYesButton.setOnClickListener(null);
        this.exitYesButton = null;
        this.reviewButton.setOnClickListener(null);
        this.reviewButton = null;
    }
}
