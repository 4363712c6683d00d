/*
 * Attaches a debounced click listener to the market button under the dialog's root view and
 * forwards the clicked view to onGoMarketButtonClick. It keeps that view so unbind can detach the
 * listener. unbind works once, and a second call throws because target is already null.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class ThankYouDialog_ViewBinding implements Unbinder {
  private ThankYouDialog target;

  private View goToMarketButtonView;

  public ThankYouDialog_ViewBinding(ThankYouDialog target) {
    // The decor view is the root, so the dialog's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ThankYouDialog_ViewBinding(final ThankYouDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goto_market_button, "method 'onGoMarketButtonClick'");
    goToMarketButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoMarketButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goToMarketButtonView.setOnClickListener(null);
    goToMarketButtonView = null;
  }
}
