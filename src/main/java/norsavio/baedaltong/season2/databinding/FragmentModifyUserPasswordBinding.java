/*
 * Connects a ModifyUserPasswordViewModel to three password fields and a confirm button. Each field
 * is two-way bound: a getter fills it during executeBindings(), and an inverse-binding listener
 * writes typed text back through the paired setter. isValidForm() picks the confirm button's
 * background, and a click on that button calls requestChange(). Dirty bits set by property
 * notifications decide which getters are read on each pass, and the bit field is only accessed
 * under the object's lock.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserPasswordViewModel;

/**
 * Binds ModifyUserPasswordViewModel to the password screen. Bits: 0x1 view model replaced, 0x2
 * field 4 (current password, asIsPwd), 0x4 field 129 (new password, toBePwd, in confirmPasswordEdit),
 * 0x8 field 19 (its confirmation, confirmToBePwd, in newPasswordEdit), 0x10 field 144 (validity), 0x20 initial bind.
 */
public class FragmentModifyUserPasswordBinding extends ViewDataBinding
    implements android.databinding.generated.callback.OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  public final Button confirmButton;
  public final EditText currentPasswordEdit;
  public final EditText newPasswordEdit;
  public final EditText confirmPasswordEdit;
  private final LinearLayout rootLayout;
  private final View.OnClickListener confirmClickListener;
  /**
   * Each watcher reads this.viewModel when the text changes. A view model set later is therefore
   * picked up without reattaching, and text typed while none is set is dropped.
   */
  private android.databinding.InverseBindingListener currentPasswordWatcher =
      new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          java.lang.String temp =
              android.databinding.adapters.TextViewBindingAdapter.getTextString(currentPasswordEdit);
          // localize variables for thread safety
          ModifyUserPasswordViewModel viewModel =
              FragmentModifyUserPasswordBinding.this.viewModel;

          if (viewModel != null) {
            viewModel.setAsIsPwd(temp);
          }
        }
      };
  private android.databinding.InverseBindingListener newPasswordWatcher =
      new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          java.lang.String temp =
              android.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordEdit);
          // localize variables for thread safety
          ModifyUserPasswordViewModel viewModel =
              FragmentModifyUserPasswordBinding.this.viewModel;

          if (viewModel != null) {
            viewModel.setConfirmToBePwd(temp);
          }
        }
      };
  private android.databinding.InverseBindingListener confirmPasswordWatcher =
      new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          java.lang.String temp =
              android.databinding.adapters.TextViewBindingAdapter.getTextString(confirmPasswordEdit);
          // localize variables for thread safety
          ModifyUserPasswordViewModel viewModel =
              FragmentModifyUserPasswordBinding.this.viewModel;

          if (viewModel != null) {
            viewModel.setToBePwd(temp);
          }
        }
      };
  /**
   * Changed only through setViewModel(), which also moves the property listener.
   */
  private ModifyUserPasswordViewModel viewModel;
  // bit flags of the bindings that still have to be executed
  private long dirtyFlags = -1;

  public FragmentModifyUserPasswordBinding(android.databinding.DataBindingComponent bindingComponent,
                                           View root) {
    // The 1 is the number of observable fields; the view model is local field 0.
    super(bindingComponent, root, 1);
    // mapBindings() fills five slots from the views' binding tags; no view is looked up by id.
    final Object[] bindings =
        mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.confirmButton = (Button) bindings[4];
    this.confirmButton.setTag(null);
    this.currentPasswordEdit = (EditText) bindings[1];
    this.currentPasswordEdit.setTag(null);
    this.newPasswordEdit = (EditText) bindings[3];
    this.newPasswordEdit.setTag(null);
    this.confirmPasswordEdit = (EditText) bindings[2];
    this.confirmPasswordEdit.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    this.confirmClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 1);
    // Sets the initial-bind bit and schedules the first pass, which attaches the click listener
    // and watchers and reads every getter.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 is in every mask in executeBindings(), so it alone forces a full rebind.
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True while any bit, the initial-bind bit included, is waiting for executeBindings().
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Returns false for any variable id other than the view model and leaves the state unchanged.
    if (BR.viewModel == variableId) {
      setViewModel((ModifyUserPasswordViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(ModifyUserPasswordViewModel viewModel) {
    // Unregisters the previous view model's listener and registers one on this one, so its
    // notifications arrive in onFieldChange() with local id 0.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((ModifyUserPasswordViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(ModifyUserPasswordViewModel ViewModel, int fieldId) {
    // Returning true lets the base class schedule a rebind; an unrecognised property id returns
    // false and leaves the bits alone.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 4) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 129) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 19) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 144) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Takes a snapshot of the bits and clears them under the lock, so bits set while this pass
      // runs are kept for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean viewModelValid = false;
    ModifyUserPasswordViewModel viewModel = this.viewModel;
    java.lang.String viewModelConfirmPassword = null;
    java.lang.String viewModelCurrentPassword = null;
    java.lang.String viewModelNewPassword = null;
    Drawable confirmButtonConfirmButtonBindingResolver1 = null;
    // 0x3f is the union of all six input bits.
    if ((dirtyFlags & 0x3fL) != 0) {
      // 0x25 combines the view model, id 129 and the initial bind. For example, a change to id 129
      // alone (0x4) re-reads only getToBePwd() and rewrites only confirmPasswordEdit.
      if ((dirtyFlags & 0x25L) != 0) {
        viewModelConfirmPassword =
            (viewModel != null) ? viewModel.getToBePwd() : null;
      }
      // 0x31 combines the view model, id 144 and the initial bind, which are the inputs of the
      // button background.
      long dirtyFlagsInt5 = dirtyFlags & 0x31L;
      if (dirtyFlagsInt5 != 0) {
        if (viewModel != null) {
          viewModelValid = viewModel.isValidForm();
        }
        if (dirtyFlagsInt5 != 0) {
          if (viewModelValid) {
            dirtyFlags |= 0x80L;
          } else {
            dirtyFlags |= 0x40L;
          }
        }
        // Orange when isValidForm() is true. Otherwise, or with no view model, the disabled shape is
        // used.
        confirmButtonConfirmButtonBindingResolver1 =
            viewModelValid ? getDrawableFromResource(confirmButton, R.drawable.bdt_btn_orange_v2) : getDrawableFromResource(
                confirmButton, R.drawable.shape_default_disable_btn);
      }
      // 0x29 adds id 19 for getConfirmToBePwd(); the 0x23 mask below adds id 4 for getAsIsPwd().
      if ((dirtyFlags & 0x29L) != 0) {
        viewModelNewPassword =
            (viewModel != null) ? viewModel.getConfirmToBePwd() : null;
      }
      if ((dirtyFlags & 0x23L) != 0) {
        viewModelCurrentPassword =
            (viewModel != null) ? viewModel.getAsIsPwd() : null;
      }
    }
    if ((dirtyFlags & 0x31L) != 0) {
      android.databinding.adapters.ViewBindingAdapter
          .setBackground(this.confirmButton, confirmButtonConfirmButtonBindingResolver1);
    }
    // The click listener and watchers are attached only on the initial bind; none of them depends
    // on which view model is set.
    if ((dirtyFlags & 0x20L) != 0) {
      this.confirmButton.setOnClickListener(confirmClickListener);
      android.databinding.adapters.TextViewBindingAdapter
          .setTextWatcher(
              this.currentPasswordEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
              currentPasswordWatcher);
      android.databinding.adapters.TextViewBindingAdapter
          .setTextWatcher(this.newPasswordEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
              newPasswordWatcher);
      android.databinding.adapters.TextViewBindingAdapter
          .setTextWatcher(this.confirmPasswordEdit,
              (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
              confirmPasswordWatcher);
    }
    // Each field is written only when its own bit, the view-model bit or the initial-bind bit is
    // set. With no view model, null is written, which empties the field.
    if ((dirtyFlags & 0x23L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.currentPasswordEdit,
          viewModelCurrentPassword);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordEdit,
          viewModelNewPassword);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPasswordEdit,
          viewModelConfirmPassword);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int position, View v) {
    // There is a single click listener, so the position is not checked; a click with no view model
    // set does nothing.
    ModifyUserPasswordViewModel viewModel = this.viewModel;
    boolean viewModelJavaLangObjectNull = (viewModel) != (null);

    if (viewModelJavaLangObjectNull) {
      viewModel.requestChange();
    }
  }
}
