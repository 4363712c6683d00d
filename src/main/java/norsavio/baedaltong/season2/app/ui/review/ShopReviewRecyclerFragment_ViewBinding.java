/*
 * Assigns the fragment's write-review container and button from the given root view, throwing with
 * the field name when either required ID is absent or the button has the wrong type. unbind nulls
 * both fields and throws if called a second time.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class ShopReviewRecyclerFragment_ViewBinding implements Unbinder {
  private ShopReviewRecyclerFragment target;

  public ShopReviewRecyclerFragment_ViewBinding(ShopReviewRecyclerFragment target, View source) {
    this.target = target;

    target.reviewWriteLayout = Utils.findRequiredView(source, R.id.shop_review_write_layout, "field 'reviewWriteLayout'");
    target.reviewWriteButton = Utils.findRequiredViewAsType(source, R.id.btn_write_review, "field 'reviewWriteButton'", Button.class);
  }

  @Override
  public void unbind() {
    ShopReviewRecyclerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewWriteLayout = null;
    target.reviewWriteButton = null;
  }
}
