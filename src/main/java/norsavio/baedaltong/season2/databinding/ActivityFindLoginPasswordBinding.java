/*
 * Binds the find-login-password form to a FindLoginPasswordViewModel and passes a ContactCompany
 * down to an included contact layout. The three edit texts are two-way: the forward pass fills
 * them from view-model getters, and inverse listeners copy each user edit back through a setter.
 * The submit button's background follows the view model's form-valid state, and clicking it calls
 * submitFindPassword. The nested LayoutContactBinding is invalidated, checked for pending work and
 * executed along with this binding, so it follows the parent's rebind cycle.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.ContactCompany;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.FindLoginPasswordViewModel;

public class ActivityFindLoginPasswordBinding extends ViewDataBinding implements OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven slots in total; the include entry says the root in slot 0 contains layout_contact,
    // whose binding object goes into slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, new String[] {"layout_contact"},
        new int[] {5},
        new int[] {R.layout.layout_contact});
    sViewsWithIds = new SparseIntArray();
    // The toolbar has no binding expression and is found by id into slot 6.
    sViewsWithIds.put(R.id.toolbar, 6);
  }

  public final EditText idEdit;
  /**
   * Copies idEdit's text into viewModel.setEmail, while the forward pass fills idEdit from
   * getEmail2; a null viewModel drops the edit.
   */
  private android.databinding.InverseBindingListener idWatcher = new android.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.email2
      String idEdit = android.databinding.adapters.TextViewBindingAdapter.getTextString(ActivityFindLoginPasswordBinding.this.idEdit);
      // viewModel
      final FindLoginPasswordViewModel viewModel = ActivityFindLoginPasswordBinding.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;

      if (viewModelJavaLangObjectNull) {
        viewModel.setEmail(((String) (idEdit)));
      }
    }
  };

  public final Button submitButton;

  public final EditText passwordEdit;
  /**
   * Copies passwordEdit's text into setNickName; the forward pass fills the same field from
   * getNickName.
   */
  private android.databinding.InverseBindingListener passwordWatcher = new android.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.nickName
      String passwordEdit = android.databinding.adapters.TextViewBindingAdapter.getTextString(ActivityFindLoginPasswordBinding.this.passwordEdit);
      // viewModel
      final FindLoginPasswordViewModel viewModel = ActivityFindLoginPasswordBinding.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;

      if (viewModelJavaLangObjectNull) {
        viewModel.setNickName(((String) (passwordEdit)));
      }
    }
  };

  public final EditText emailEdit;
  /**
   * Copies emailEdit's text into setPhoneNumber; the forward pass fills the same field from
   * getPhoneNumber.
   */
  private android.databinding.InverseBindingListener emailWatcher = new android.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.phoneNumber
      String emailEdit = android.databinding.adapters.TextViewBindingAdapter.getTextString(ActivityFindLoginPasswordBinding.this.emailEdit);
      // viewModel
      final FindLoginPasswordViewModel viewModel = ActivityFindLoginPasswordBinding.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;

      if (viewModelJavaLangObjectNull) {
        viewModel.setPhoneNumber(((String) (emailEdit)));
      }
    }
  };

  private final LinearLayout rootLayout;

  private final LayoutContactBinding contactLayout;

  public final BdtTitleToolBar passwordToolbar;

  /**
   * Bits: 0x1 company replaced, 0x2 viewModel replaced, 0x4 viewModel reported field id 141, 0x8
   * full refresh.
   */
  private long mDirtyFlags = -1L;
  private ContactCompany company;
  private FindLoginPasswordViewModel viewModel;
  private final android.view.View.OnClickListener onClickListener;

  public ActivityFindLoginPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 2);
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.idEdit = ((EditText) bindings[3]);
    this.idEdit.setTag(null);
    this.submitButton = ((Button) bindings[4]);
    this.submitButton.setTag(null);
    this.passwordEdit = ((EditText) bindings[1]);
    this.passwordEdit.setTag(null);
    this.emailEdit = ((EditText) bindings[2]);
    this.emailEdit.setTag(null);
    this.rootLayout = ((LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.contactLayout = (LayoutContactBinding) bindings[5];
    // Registers the included binding as a child of this one.
    setContainedBinding(this.contactLayout);
    this.passwordToolbar = ((BdtTitleToolBar) bindings[6]);
    setRootTag(root);
    // listeners
    this.onClickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
    }
    // A full refresh also invalidates the included binding so both refill on the next pass.
    contactLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Work pending in the child counts as pending here too.
    if (contactLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  // 20 is the id of the company variable, 146 the id of the viewModel variable
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BR.company == variableId) {
      setCompany((ContactCompany) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((FindLoginPasswordViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCompany(ContactCompany company) {
    // The company reaches a view only through mask 0x9, which pushes it into contactLayout.
    updateRegistration(0, company);
    this.company = company;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.company);
    super.requestRebind();
  }

  public void setViewModel(FindLoginPasswordViewModel viewModel) {
    // Bit 0x2 is in masks 0xa and 0xe, so a new view model rewrites the edit texts and the button
    // background.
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
    switch (localFieldId) {
      case 0 :
        return onChangeCompany((ContactCompany) object, fieldId);
      case 1 :
        return onChangeViewModel((FindLoginPasswordViewModel) object, fieldId);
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
  private boolean onChangeViewModel(FindLoginPasswordViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 141) {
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int CommonConstanthqLayoutContactIdButtonJavaLangObjectBackgroundTypeButtonBdtBtnOrangeV2LayoutContactIdButtonJavaLangObjectBackgroundTypeButtonShapeOrangeBtnDisable = 0;
    String idEditandroidTextString = null;
    String passwordEditandroidTextString = null;
    String emailEditandroidTextString = null;
    Drawable submitButtonpressedSubmitButtonstateSubmitButtonstateEnabledLayoutContactIdButtonJavaLangObjectBackgroundTypeButtonBdtBtnOrangeV2LayoutContactIdButtonJavaLangObjectBackgroundTypeButtonShapeOrangeBtnDisable = null;
    ContactCompany company = this.company;
    FindLoginPasswordViewModel viewModel = this.viewModel;
    boolean viewModelFormValid = false;

    // With a null viewModel all three strings stay null, and the block under mask 0xa then writes
    // null into the edit texts.
    if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {

        // read viewModel.email2
        idEditandroidTextString = viewModel.getEmail2();
        // read viewModel.phoneNumber
        emailEditandroidTextString = viewModel.getPhoneNumber();
        // read viewModel.nickName
        passwordEditandroidTextString = viewModel.getNickName();
    }
    // Example: if formValid is true the button gets bdt_btn_orange_v2; if it is false or viewModel
    // is null it gets shape_orange_btn_disable.
    if ((dirtyFlags & 0xeL) != 0) {

        // read viewModel.formValid
        viewModelFormValid = (viewModel != null) ? viewModel.isFormValid() : false;
      if ((dirtyFlags & 0xeL) != 0) {
        if (viewModelFormValid) {
          // These branch bits are set but not read again in this method.
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }

        // read viewModel.formValid ? @drawable/bdt_btn_orange_v2 : @drawable/shape_orange_btn_disable
        CommonConstanthqLayoutContactIdButtonJavaLangObjectBackgroundTypeButtonBdtBtnOrangeV2LayoutContactIdButtonJavaLangObjectBackgroundTypeButtonShapeOrangeBtnDisable = ((viewModelFormValid) ? (R.drawable.bdt_btn_orange_v2) : (R.drawable.shape_orange_btn_disable));

        // load the chosen background drawable for the submit button
        submitButtonpressedSubmitButtonstateSubmitButtonstateEnabledLayoutContactIdButtonJavaLangObjectBackgroundTypeButtonBdtBtnOrangeV2LayoutContactIdButtonJavaLangObjectBackgroundTypeButtonShapeOrangeBtnDisable = ViewDataBinding.getDrawableFromResource(this.submitButton, CommonConstanthqLayoutContactIdButtonJavaLangObjectBackgroundTypeButtonBdtBtnOrangeV2LayoutContactIdButtonJavaLangObjectBackgroundTypeButtonShapeOrangeBtnDisable);
    }
    if ((dirtyFlags & 0xaL) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.idEdit, idEditandroidTextString);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEdit, passwordEditandroidTextString);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, emailEditandroidTextString);
    }
    // Runs only on a full refresh; it attaches the three inverse listeners and the submit click
    // listener.
    if ((dirtyFlags & 0x8L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.idEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, idWatcher);
      this.submitButton.setOnClickListener(this.onClickListener);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailWatcher);
    }
    if ((dirtyFlags & 0xeL) != 0) {

      android.databinding.adapters.ViewBindingAdapter.setBackground(this.submitButton, submitButtonpressedSubmitButtonstateSubmitButtonstateEnabledLayoutContactIdButtonJavaLangObjectBackgroundTypeButtonBdtBtnOrangeV2LayoutContactIdButtonJavaLangObjectBackgroundTypeButtonShapeOrangeBtnDisable);
    }
    // Mask 0x9 means the company was replaced or a full refresh is running.
    if ((dirtyFlags & 0x9L) != 0) {

      this.contactLayout.setContact(company);
    }
    // Runs on every pass, after setContact above, so the included binding applies its own pending
    // changes in the same pass.
    executeBindingsOn(this.contactLayout);
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int _internalCallbackNumber, android.view.View callbackArg_0) {
    // viewModel
    final FindLoginPasswordViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;

    // Every click goes to submitFindPassword whatever the callback number; a null viewModel makes
    // the click do nothing.
    if (viewModelJavaLangObjectNull) {
      viewModel.submitFindPassword();
    }
  }
}
