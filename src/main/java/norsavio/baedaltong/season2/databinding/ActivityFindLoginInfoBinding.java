/*
 * Wires the find-login-info screen's clickable views to a FindLoginInfoViewModel and a
 * ContactCompany. Neither variable is written into any view: executeBindings only attaches five
 * numbered click listeners, and only on a full refresh. _internalCallbackOnClick then reads
 * viewModel or company when a view is clicked and calls the action for that number. The setters
 * still register both objects for change callbacks and set dirty bits, so pending-binding checks
 * and rebind requests run even though those bits drive no view update.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.ContactCompany;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.FindLoginInfoViewModel;

public class ActivityFindLoginInfoBinding extends ViewDataBinding implements OnClickListener.Listener {

  /**
   * No included layouts; every view is found by tag or by the id table.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  /**
   * Slots 6 to 22 are views found by id only; slots 0 to 5 are the views whose tags the
   * constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.loginview_findid_box1_icon, 7);
    sViewsWithIds.put(R.id.loginview_findid_box1_title, 8);
    sViewsWithIds.put(R.id.loginview_findid_box1_arrow, 9);
    sViewsWithIds.put(R.id.loginview_findid_box2_icon, 10);
    sViewsWithIds.put(R.id.loginview_findid_box2_title, 11);
    sViewsWithIds.put(R.id.loginview_findid_box2_arrow, 12);
    sViewsWithIds.put(R.id.listcell_myorder_orderno, 13);
    sViewsWithIds.put(R.id.line1, 14);
    sViewsWithIds.put(R.id.storehome_name, 15);
    sViewsWithIds.put(R.id.ImageView01, 16);
    sViewsWithIds.put(R.id.listcell_myorder_time, 17);
    sViewsWithIds.put(R.id.loginview_findid_bottom, 18);
    sViewsWithIds.put(R.id.myorder_tracker_icon2, 19);
    sViewsWithIds.put(R.id.logininfo_findinfo_call_tv, 20);
    sViewsWithIds.put(R.id.loginview_findinfo_mail_tv, 21);
    sViewsWithIds.put(R.id.imageView3, 22);
  }

  private final RelativeLayout rootLayout;

  public final ImageView imageView01;

  public final Button firstButton;

  public final Button secondButton;

  public final ImageView imageView3;

  public final ImageView line1Image;

  public final TextView orderNoText;

  public final TextView orderTimeText;

  public final TextView callCenterText;

  public final RelativeLayout findIdBottom;

  public final RelativeLayout idBoxLayout;

  public final ImageView box1ArrowImage;

  public final ImageView box1IconImage;

  public final TextView box1TitleText;

  public final RelativeLayout box1Layout;

  public final ImageView box2ArrowImage;

  public final ImageView box2IconImage;

  public final TextView box2TitleText;

  public final RelativeLayout box2Layout;

  public final TextView mailText;

  public final ImageView trackerIcon;

  public final TextView storeNameText;

  public final BdtTitleToolBar toolbar;

  /**
   * Bits: 0x1 company replaced, 0x2 viewModel replaced, 0x4 full refresh; the starting -1 becomes
   * 0x4 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1L;
  private ContactCompany company;
  private FindLoginInfoViewModel viewModel;
  private final android.view.View.OnClickListener onFifthClickListener;
  private final android.view.View.OnClickListener onThirdClickListener;
  private final android.view.View.OnClickListener onFourthClickListener;
  private final android.view.View.OnClickListener onFirstClickListener;
  private final android.view.View.OnClickListener onSecondClickListener;

  public ActivityFindLoginInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Two observer slots: local field id 0 for company and 1 for viewModel.
    super(bindingComponent, root, 2);
    // 23 slots in total, covering tagged indexes 0 to 5 and id-table indexes 6 to 22.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
    this.imageView01 = ((ImageView) bindings[16]);
    this.firstButton = ((Button) bindings[5]);
    this.firstButton.setTag(null);
    this.secondButton = ((Button) bindings[4]);
    this.secondButton.setTag(null);
    this.imageView3 = ((ImageView) bindings[22]);
    this.line1Image = ((ImageView) bindings[14]);
    this.orderNoText = ((TextView) bindings[13]);
    this.orderTimeText = ((TextView) bindings[17]);
    this.callCenterText = ((TextView) bindings[20]);
    this.findIdBottom = ((RelativeLayout) bindings[18]);
    this.idBoxLayout = ((RelativeLayout) bindings[1]);
    this.idBoxLayout.setTag(null);
    this.box1ArrowImage = ((ImageView) bindings[9]);
    this.box1IconImage = ((ImageView) bindings[7]);
    this.box1TitleText = ((TextView) bindings[8]);
    this.box1Layout = ((RelativeLayout) bindings[2]);
    this.box1Layout.setTag(null);
    this.box2ArrowImage = ((ImageView) bindings[12]);
    this.box2IconImage = ((ImageView) bindings[10]);
    this.box2TitleText = ((TextView) bindings[11]);
    this.box2Layout = ((RelativeLayout) bindings[3]);
    this.box2Layout.setTag(null);
    this.mailText = ((TextView) bindings[21]);
    this.rootLayout = ((RelativeLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.trackerIcon = ((ImageView) bindings[19]);
    this.storeNameText = ((TextView) bindings[15]);
    this.toolbar = ((BdtTitleToolBar) bindings[6]);
    setRootTag(root);
    // listeners
    this.onFifthClickListener = new OnClickListener(this, 5);
    this.onThirdClickListener = new OnClickListener(this, 3);
    this.onFourthClickListener = new OnClickListener(this, 4);
    this.onFirstClickListener = new OnClickListener(this, 1);
    this.onSecondClickListener = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the only bit executeBindings tests, so a full refresh is what attaches the click
      // listeners.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // After a setter this stays true until the next pass, even though bits 0x1 and 0x2 lead to
      // no view change.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // 20 is the id of the company variable, 146 the id of the viewModel variable
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns false for an undeclared id; a wrong-typed value for a known id throws
    // ClassCastException at the cast.
    boolean variableSet = true;
    if (BR.company == variableId) {
      setCompany((ContactCompany) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((FindLoginInfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCompany(ContactCompany company) {
    // Callbacks 4 and 5 read company when a view is clicked, so a new company takes effect on the
    // next click without any view update.
    updateRegistration(0, company);
    this.company = company;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.company);
    super.requestRebind();
  }

  public void setViewModel(FindLoginInfoViewModel viewModel) {
    // Callbacks 1 to 3 read viewModel when a view is clicked, in the same way.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Routes by observer slot; an unknown slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeCompany((ContactCompany) object, fieldId);
      case 1 :
        return onChangeViewModel((FindLoginInfoViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCompany(ContactCompany Company, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(FindLoginInfoViewModel ViewModel, int fieldId) {
    // Only a whole-object notification marks the view model dirty; single-property changes return
    // false.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock so changes made during the pass schedule another one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ContactCompany company = this.company;
    FindLoginInfoViewModel viewModel = this.viewModel;

    // Example: after setCompany the bits are 0x1, and 0x1 & 0x4 is 0, so nothing runs. On a full
    // refresh firstButton gets 5 (sendEmail), secondButton 4 (callCustomerCenter), idBoxLayout 1
    // (closeScreen), box1Layout 2 (dismissLoading) and box2Layout 3 (openActivity).
    if ((dirtyFlags & 0x4L) != 0) {

      this.firstButton.setOnClickListener(this.onFifthClickListener);
      this.secondButton.setOnClickListener(this.onFourthClickListener);
      this.idBoxLayout.setOnClickListener(this.onFirstClickListener);
      this.box1Layout.setOnClickListener(this.onSecondClickListener);
      this.box2Layout.setOnClickListener(this.onThirdClickListener);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int _internalCallbackNumber, android.view.View callbackArg_0) {
    boolean nullableViewModel = false;
    boolean nullableCompany = false;

    // Each case checks its variable for null at click time and skips the call if it is null;
    // numbers outside 1 to 5 do nothing.
    switch(_internalCallbackNumber) {
      case 1:
      nullableViewModel = (viewModel) != (null);
      if (nullableViewModel) {
        viewModel.closeScreen();
      }
      break;
      case 2:
      nullableViewModel = (viewModel) != (null);
      if (nullableViewModel) {
        viewModel.dismissLoading();
      }
      break;
      case 3:
      nullableViewModel = (viewModel) != (null);
      if (nullableViewModel) {
        viewModel.openActivity();
      }
      break;
      case 4:
      nullableCompany = (company) != (null);
      if (nullableCompany) {
      // The context passed on is the root view's.
      company.callCustomerCenter(this.getRoot().getContext());
      }
      break;
      case 5:
      nullableCompany = (company) != (null);
      if (nullableCompany) {
      company.sendEmail(this.getRoot().getContext());
      }
      break;
    }
  }
}
