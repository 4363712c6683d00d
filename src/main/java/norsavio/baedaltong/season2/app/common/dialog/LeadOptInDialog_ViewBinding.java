/*
 * Looks up the dialog's four views under a root view, stores them in its fields, and attaches
 * debounced click listeners that forward to the dialog's handlers. The do-not-show text goes to
 * onDoNotShowDaysTextViewClick, the banner image to onGoSignUpButtonClick and the close button to
 * onCloseButtonClicked. The popup content view gets a field but no listener. unbind undoes all of
 * this once, and a second call throws.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class LeadOptInDialog_ViewBinding implements Unbinder {

    private LeadOptInDialog target;

    private View doNotShowTextViewClickView;
    private View goSignUpView;
    private View closeButtonView;

    public LeadOptInDialog_ViewBinding(LeadOptInDialog target) {
        // The window's decor view is the search root, so the dialog's content view must already be
        // set, as the dialog's constructor does.
        this(target, target.getWindow() .getDecorView());
    }

    public LeadOptInDialog_ViewBinding(final LeadOptInDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the hierarchy, and the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.do_not_show_textview, "field 'mDoNotShowTextView' and method 'onDoNotShowDaysTextViewClick'");
        target.mDoNotShowTextView = Utils.castView(view, R.id.do_not_show_textview, "field 'mDoNotShowTextView'", TextView.class);
        doNotShowTextViewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoNotShowDaysTextViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.banner_imageview, "field 'mBannerImageView' and method 'onGoSignUpButtonClick'");
        target.mBannerImageView = Utils.castView(view, R.id.banner_imageview, "field 'mBannerImageView'", ImageView.class);
        // The banner image itself, not a separate button, triggers the sign-up handler.
        goSignUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoSignUpButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onCloseButtonClicked'");
        target.mCloseButton = view;
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseButtonClicked();
            }
        });
        target.mPopupContent = Utils.findRequiredView(source, R.id.popup_content, "field 'mPopupContent'");
    }

    @Override
    public void unbind() {
        LeadOptInDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDoNotShowTextView = null;
        target.mBannerImageView = null;
        target.mCloseButton = null;
        target.mPopupContent = null;

        // Listeners are cleared through the views kept in this object, because the target's fields
        // were nulled just above.
        doNotShowTextViewClickView.setOnClickListener(null);
        doNotShowTextViewClickView = null;
        goSignUpView.setOnClickListener(null);
        goSignUpView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
