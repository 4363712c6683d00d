/*
 * Attaches debounced click listeners to the submit button, close button and do-not-show text under
 * the dialog's root view. All three call the one onClick, which tells them apart by view id. No
 * dialog fields are set, and unbind detaches the three listeners once and throws on a second call.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class RatingDialog_ViewBinding implements Unbinder {
  private RatingDialog target;

  private View submitButtonView;

  private View closeButtonView;

  private View doNotShowView;

  public RatingDialog_ViewBinding(RatingDialog target) {
    // The decor view is the search root, so the dialog's constructor must already have set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public RatingDialog_ViewBinding(final RatingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if a view id is missing, and its message names the handler method.
    view = Utils.findRequiredView(source, R.id.rating_submit_button, "method 'onClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_not_show_textview, "method 'onClick'");
    doNotShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    doNotShowView.setOnClickListener(null);
    doNotShowView = null;
  }
}
