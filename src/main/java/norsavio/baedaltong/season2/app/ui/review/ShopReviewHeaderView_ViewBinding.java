/*
 * Connects ShopReviewHeaderView's annotated fields to the views in its inflated layout and
 * releases them again. The constructor looks each ID up under the source view and assigns it to
 * the matching field, throwing an exception that names the field if a required view is missing or
 * has the wrong type. unbind nulls every field and can succeed only once.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class ShopReviewHeaderView_ViewBinding implements Unbinder {
  private ShopReviewHeaderView target;

  /**
   * The header is itself the parent of its inflated layout, so it also serves as the root the IDs
   * are searched under.
   */
  public ShopReviewHeaderView_ViewBinding(ShopReviewHeaderView target) {
    this(target, target);
  }

  public ShopReviewHeaderView_ViewBinding(ShopReviewHeaderView target, View source) {
    this.target = target;

    target.reviewImageLayout = Utils.findRequiredView(source, R.id.review_header_image_layout, "field 'reviewImageLayout'");
    target.imageContainerLayout = Utils.findRequiredViewAsType(source, R.id.review_header_image_list_layout, "field 'imageContainerLayout'", LinearLayout.class);
    target.arrowIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.review_header_detail_imageview, "field 'arrowIndicatorImageView'", ImageView.class);
    target.ceoContentLayout = Utils.findRequiredView(source, R.id.ceo_notice_layout, "field 'ceoContentLayout'");
    target.dividerView = Utils.findRequiredView(source, R.id.divide_view, "field 'dividerView'");
    target.ceoContentRegDateTextView = Utils.findRequiredViewAsType(source, R.id.ceo_notice_registration_date_textview, "field 'ceoContentRegDateTextView'", TextView.class);
    target.ceoContentTextView = Utils.findRequiredViewAsType(source, R.id.ceo_notice_contents_textview, "field 'ceoContentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopReviewHeaderView target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewImageLayout = null;
    target.imageContainerLayout = null;
    target.arrowIndicatorImageView = null;
    target.ceoContentLayout = null;
    target.dividerView = null;
    target.ceoContentRegDateTextView = null;
    target.ceoContentTextView = null;
  }
}
