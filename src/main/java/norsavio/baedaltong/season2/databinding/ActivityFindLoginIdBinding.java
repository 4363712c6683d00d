/*
 * Binds the find-login-id screen's views to a FindLoginIdViewModel and a ContactCompany. Each
 * setter stores its variable, registers it for change callbacks, sets a dirty bit and requests a
 * rebind. executeBindings later reads those bits and pushes only the affected values into views.
 * The two edit texts are two-way: the forward pass fills them from the view model's repo, and
 * inverse listeners write user edits back into that repo. The three buttons share one numbered
 * click callback, which reads company or viewModel when the button is pressed.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginIdContract;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.ContactCompany;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.FindLoginIdViewModel;

public class ActivityFindLoginIdBinding extends ViewDataBinding implements OnClickListener.Listener {

  /**
   * No included layouts, so mapBindings finds views only by tag and by the id table below.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  /**
   * Maps view ids to slots in the bindings array; slots 8 to 18 are found by id only, while slots
   * 0 to 7 are the views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.relativelayout_login_top, 9);
    sViewsWithIds.put(R.id.line1, 10);
    sViewsWithIds.put(R.id.myorder_tracker_icon2, 11);
    sViewsWithIds.put(R.id.imageView3, 12);
    sViewsWithIds.put(R.id.listcell_myorder_orderno, 13);
    sViewsWithIds.put(R.id.loginview_findid_bottom, 14);
    sViewsWithIds.put(R.id.img_callcenter, 15);
    sViewsWithIds.put(R.id.logininfo_findinfo_call_tv, 16);
    sViewsWithIds.put(R.id.loginview_findinfo_mail_tv, 17);
    sViewsWithIds.put(R.id.img_email, 18);
  }

  private final LinearLayout rootLayout;

  public final Button firstButton;

  public final Button secondButton;

  public final LinearLayout loginInfoLayout;

  public final ImageView imageView3;

  public final ImageView callCenterImage;

  public final ImageView emailImage;

  public final ImageView line1Image;

  public final TextView orderNoText;

  public final TextView callCenterText;

  public final RelativeLayout findIdBottom;

  public final Button thirdButton;

  public final RecyclerView recyclerView;

  public final EditText nickNameEdit;
  /**
   * Runs when nickNameEdit's text changes once executeBindings has attached it, copying the text
   * into viewModel.getRepo2().setNickName; if viewModel or its repo is null at that moment, the
   * edit is not stored anywhere.
   */
  private android.databinding.InverseBindingListener nickNameWatcher = new android.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.repo.nickName
      String nickNameEditandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(nickNameEdit);
      // viewModel
      final FindLoginIdViewModel viewModel = ActivityFindLoginIdBinding.this.viewModel;
      // viewModel != null
      boolean viewModelRepoJavaLangObjectNull = (viewModel != null) ? true : false;

      if (viewModelRepoJavaLangObjectNull) {
        // viewModel.repo
        final FindLoginIdContract.Repo viewModelRepo = viewModel.getRepo2();
        // viewModel.repo != null
        boolean viewModelRepoJavaLangObjectNull1 = (viewModelRepo != null) ? true : false;

        if (viewModelRepoJavaLangObjectNull1) {
          viewModelRepo.setNickName(((String) (nickNameEditandroidTextAttrChanged)));
        }
      }
    }
  };

  public final EditText phoneNumberEdit;
  /**
   * Same write-back as nickNameWatcher, but into the repo's phone number; a null viewModel or repo
   * drops the edit.
   */
  private android.databinding.InverseBindingListener phoneNumberWatcher = new android.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.repo.phoneNumber
      String phoneNumberEditandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneNumberEdit);
      // viewModel
      final FindLoginIdViewModel viewModel = ActivityFindLoginIdBinding.this.viewModel;
      // viewModel != null
      boolean viewModelRepoJavaLangObjectNull = (viewModel != null) ? true : false;

      if (viewModelRepoJavaLangObjectNull) {
        // viewModel.repo
        final FindLoginIdContract.Repo viewModelRepo = viewModel.getRepo2();
        // viewModel.repo != null
        boolean viewModelRepoJavaLangObjectNull1 = (viewModelRepo != null) ? true : false;

        if (viewModelRepoJavaLangObjectNull1) {
          viewModelRepo.setPhoneNumber(((String) (phoneNumberEditandroidTextAttrChanged)));
        }
      }
    }
  };

  public final TextView mailText;

  public final ImageView trackerIcon;

  public final RelativeLayout relativeLayoutLoginTop;

  public final BdtTitleToolBar toolbar;

  /**
   * Pending-work bits: 0x1 company replaced, 0x2 viewModel replaced, 0x4 viewModel reported field
   * id 60, 0x8 full refresh; the initial -1 is replaced by 0x8 when the constructor calls
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;
  private ContactCompany company;
  private FindLoginIdViewModel viewModel;
  private final android.view.View.OnClickListener onFirstClickListener;
  private final android.view.View.OnClickListener onSecondClickListener;
  private final android.view.View.OnClickListener onThirdClickListener;

  public ActivityFindLoginIdBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Reserves two observer slots, used as local field ids 0 (company) and 1 (viewModel) by
    // updateRegistration and onFieldChange.
    super(bindingComponent, root, 2);
    // 19 is the total slot count; indexes used below must stay under it.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
    this.firstButton = ((Button) bindings[7]);
    // The tag only served to locate the view during mapBindings, so it is cleared afterwards.
    this.firstButton.setTag(null);
    this.secondButton = ((Button) bindings[6]);
    this.secondButton.setTag(null);
    this.loginInfoLayout = ((LinearLayout) bindings[4]);
    this.loginInfoLayout.setTag(null);
    this.imageView3 = ((ImageView) bindings[12]);
    this.callCenterImage = ((ImageView) bindings[15]);
    this.emailImage = ((ImageView) bindings[18]);
    this.line1Image = ((ImageView) bindings[10]);
    this.orderNoText = ((TextView) bindings[13]);
    this.callCenterText = ((TextView) bindings[16]);
    this.findIdBottom = ((RelativeLayout) bindings[14]);
    this.thirdButton = ((Button) bindings[3]);
    this.thirdButton.setTag(null);
    this.recyclerView = ((RecyclerView) bindings[5]);
    this.recyclerView.setTag(null);
    this.nickNameEdit = ((EditText) bindings[1]);
    this.nickNameEdit.setTag(null);
    this.phoneNumberEdit = ((EditText) bindings[2]);
    this.phoneNumberEdit.setTag(null);
    this.mailText = ((TextView) bindings[17]);
    this.rootLayout = ((LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.trackerIcon = ((ImageView) bindings[11]);
    this.relativeLayoutLoginTop = ((RelativeLayout) bindings[9]);
    this.toolbar = ((BdtTitleToolBar) bindings[8]);
    // Associates this binding with the root view so it can be looked up from that view later.
    setRootTag(root);
    // listeners
    this.onFirstClickListener = new OnClickListener(this, 2);
    this.onSecondClickListener = new OnClickListener(this, 3);
    this.onThirdClickListener = new OnClickListener(this, 1);
    // Ends with a full refresh so the first executeBindings wires listeners and fills every bound
    // view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing because 0x8 alone already passes every mask checked in
      // executeBindings (0xe, 0xa, 0x8).
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from any setter or change callback until the next executeBindings clears mDirtyFlags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // 20 is the id of the company variable, 146 the id of the viewModel variable
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns false for an id this layout does not declare; a value of the wrong type for a known
    // id fails the cast with ClassCastException.
    boolean variableSet = true;
    if (BR.company == variableId) {
      setCompany((ContactCompany) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((FindLoginIdViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCompany(ContactCompany company) {
    // Points observer slot 0 at the new company, so its later notifications reach onFieldChange
    // with localFieldId 0.
    updateRegistration(0, company);
    this.company = company;
    synchronized(this) {
      // Bit 0x1 is in none of the masks executeBindings checks, so a new company updates no view;
      // the click callbacks read the company field when pressed.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.company);
    super.requestRebind();
  }

  public void setViewModel(FindLoginIdViewModel viewModel) {
    // Bit 0x2 lies in both 0xe and 0xa, so a new view model refreshes loginInfoLayout visibility,
    // the edit texts and the email list.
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
    // Dispatches by observer slot; any other slot returns false, meaning nothing needs rebinding.
    switch (localFieldId) {
      case 0 :
        return onChangeCompany((ContactCompany) object, fieldId);
      case 1 :
        return onChangeViewModel((FindLoginIdViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCompany(ContactCompany Company, int fieldId) {
    // Only a whole-object notification (BR._all) marks company dirty; a single-property change is
    // ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(FindLoginIdViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 60) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh bits
    // and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelViewGroupViewVISIBLEViewGONE = 0;
    String nickName = null;
    String phoneNumber = null;
    ContactCompany company = this.company;
    FindLoginIdViewModel viewModel = this.viewModel;
    boolean viewModelIsEmailListEmpty = false;

    // Example: after setViewModel the bits are 0x2, and 0x2 & 0xe is nonzero, so isEmailListEmpty
    // is read; with a null viewModel it stays false and the layout ends up VISIBLE.
    if ((dirtyFlags & 0xeL) != 0) {

      if (viewModel != null) {
        // read viewModel.isEmailListEmpty()
        viewModelIsEmailListEmpty = viewModel.isEmailListEmpty();
      }
      if ((dirtyFlags & 0xeL) != 0) {
        if (viewModelIsEmailListEmpty) {
          // 0x20 and 0x10 record which branch was taken; nothing later in this method reads them.
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }

      // read viewModel.isEmailListEmpty() ? View.GONE : View.VISIBLE
      viewModelViewGroupViewVISIBLEViewGONE = ((viewModelIsEmailListEmpty) ? (View.GONE) : (View.VISIBLE));
    }

    // Mask 0xa covers a viewModel replacement and a full refresh but not bit 0x4; a null viewModel
    // or repo leaves both strings null, and null is then written to the edit texts.
    if ((dirtyFlags & 0xaL) != 0) {

        // read viewModel.repo
        final FindLoginIdContract.Repo viewModelRepo = (viewModel != null) ? viewModel.getRepo2() : null;

        // read viewModel.repo.phoneNumber
        phoneNumber = viewModelRepo != null ? viewModelRepo.getPhoneNumber() : null;
        // read viewModel.repo.nickName
        nickName = viewModelRepo != null ? viewModelRepo.getNickName() : null;
    }
    // Wired only on a full refresh: firstButton gets callback 3 (sendEmail), secondButton gets
    // callback 2 (callCustomerCenter), thirdButton gets callback 1 (requestFindId), and each edit
    // text gets its inverse listener.
    if ((dirtyFlags & 0x8L) != 0) {

      this.firstButton.setOnClickListener(this.onSecondClickListener);
      this.secondButton.setOnClickListener(this.onFirstClickListener);
      this.thirdButton.setOnClickListener(this.onThirdClickListener);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nickNameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nickNameWatcher);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneNumberEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneNumberWatcher);
    }
    if ((dirtyFlags & 0xeL) != 0) {

      this.loginInfoLayout.setVisibility(viewModelViewGroupViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xaL) != 0) {

      // bindEmailList receives the recycler view together with a viewModel that may be null.
      FindLoginIdViewModel.bindEmailList(this.recyclerView, viewModel);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameEdit, nickName);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumberEdit, phoneNumber);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int _internalCallbackNumber, android.view.View callbackArg_0) {
    boolean viewModelJavaLangObjectNull = false;
    boolean companyJavaLangObjectNull = false;

    // Each case checks its variable for null when the click arrives and does nothing if it is
    // null; an unknown number also does nothing.
    switch(_internalCallbackNumber) {
      case 1:
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {
        viewModel.requestFindId();
      }
      break;
      case 2:
      companyJavaLangObjectNull = (company) != (null);
      if (companyJavaLangObjectNull) {
      // The context comes from this binding's root view.
      company.callCustomerCenter(this.getRoot().getContext());
      }
      break;
      case 3:
      companyJavaLangObjectNull = (company) != (null);
      if (companyJavaLangObjectNull) {
      company.sendEmail(this.getRoot().getContext());
      }
      break;
    }
  }
}
