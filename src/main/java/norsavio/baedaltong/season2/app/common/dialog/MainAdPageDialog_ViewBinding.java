/*
 * Attaches debounced click listeners under the dialog's root view. The close button calls
 * onCloseButtonClick, and the do-not-show text calls onDoNotShowTextViewClick with the clicked
 * view. No fields of the dialog are assigned; the views are kept here only so unbind can detach
 * the listeners.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public final class MainAdPageDialog_ViewBinding implements Unbinder {
  private MainAdPageDialog target;

  private View closeButtonView;

  private View doNotShowView;

  public MainAdPageDialog_ViewBinding(MainAdPageDialog target) {
    // The decor view root requires the dialog's content to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public MainAdPageDialog_ViewBinding(final MainAdPageDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.do_not_show_textview, "method 'onDoNotShowTextViewClick'");
    doNotShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoNotShowTextViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    doNotShowView.setOnClickListener(null);
    doNotShowView = null;
  }
}
