/*
 * Holds the footer layout's views for direct access; no variable or expression is bound to them.
 * sViewsWithIds maps fourteen view ids to slots 1 to 14 so that mapBindings can find them, and
 * slot 0 is the root, found by its binding tag. executeBindings does nothing but clear the dirty
 * flag.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import norsavio.baedaltong.season2.R;

public class HomeCategoryFooterLayoutBinding extends ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Every child view is looked up by id through this table, because none of them carries a binding
   * tag.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.guideline_left, 1);
    sViewsWithIds.put(R.id.guideline_right, 2);
    sViewsWithIds.put(R.id.company_name, 3);
    sViewsWithIds.put(R.id.main_footer_company_address, 4);
    sViewsWithIds.put(R.id.main_footer_expand_textview, 5);
    sViewsWithIds.put(R.id.main_footer_time_info_textview, 6);
    sViewsWithIds.put(R.id.terms_use_textview, 7);
    sViewsWithIds.put(R.id.terms_use_divider, 8);
    sViewsWithIds.put(R.id.terms_privacy_textview, 9);
    sViewsWithIds.put(R.id.terms_privacy_divider, 10);
    sViewsWithIds.put(R.id.service_center_imagebutton, 11);
    sViewsWithIds.put(R.id.service_center_divider, 12);
    sViewsWithIds.put(R.id.ad_inquiry_imagebutton, 13);
    sViewsWithIds.put(R.id.copyright, 14);
  }
  // views
  public final android.widget.TextView adInquiryTextView;
  public final android.widget.TextView companyNameTextView;
  public final android.widget.TextView copyrightTextView;
  public final android.support.constraint.Guideline guidelineLeft;
  public final android.support.constraint.Guideline guidelineRight;
  public final norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView companyAddressTextView;
  public final norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView expandTextView;
  public final norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView timeInfoTextView;
  private final android.support.constraint.ConstraintLayout mboundView0;
  public final android.view.View serviceCenterDivider;
  public final android.widget.TextView serviceCenterButton;
  public final android.view.View termsPrivacyDivider;
  public final android.widget.TextView termsPrivacyTextView;
  public final android.view.View termsUseDivider;
  public final android.widget.TextView termsUseTextView;

  // state
  private long mDirtyFlags = -1L;

  /**
   * Zero observable slots: this binding registers no model and never receives property
   * notifications.
   */
  public HomeCategoryFooterLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Fifteen slots: the root at index 0 plus the fourteen id-mapped views.
    final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
    this.adInquiryTextView = (android.widget.TextView) bindings[13];
    this.companyNameTextView = (android.widget.TextView) bindings[3];
    this.copyrightTextView = (android.widget.TextView) bindings[14];
    this.guidelineLeft = (android.support.constraint.Guideline) bindings[1];
    this.guidelineRight = (android.support.constraint.Guideline) bindings[2];
    this.companyAddressTextView = (norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView) bindings[4];
    this.expandTextView = (norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView) bindings[5];
    this.timeInfoTextView = (norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView) bindings[6];
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    // Only the root carries a binding tag; views found by id keep whatever tag they already had.
    this.mboundView0.setTag(null);
    this.serviceCenterDivider = (android.view.View) bindings[12];
    this.serviceCenterButton = (android.widget.TextView) bindings[11];
    this.termsPrivacyDivider = (android.view.View) bindings[10];
    this.termsPrivacyTextView = (android.widget.TextView) bindings[9];
    this.termsUseDivider = (android.view.View) bindings[8];
    this.termsUseTextView = (android.widget.TextView) bindings[7];
    // Lets the binding be retrieved later from the root view.
    setRootTag(root);
    // Sets bit 0x1 and schedules a pass, so hasPendingBindings reports true until that pass clears
    // it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Always reports success without storing anything, since the layout declares no variables to
    // receive.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, so nothing outside this class can trigger a rebind through a field change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No text, visibility or listener is set here, so whatever these views show comes from the
      // layout itself or from code that uses the public fields.
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
  }
}
