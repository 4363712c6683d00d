/*
 * Connects a ModifyUserNameViewModel to a single name field and a confirm button. Property
 * notifications set dirty bits, and executeBindings() re-reads only the matching getters: the
 * maximum length, the name text, and the validity flag that picks the button background. Typed
 * text goes back to the view model along two routes: each keystroke through
 * OnTextChangedImpl.onTextChanged(), and the whole string through setName(). A confirm click calls
 * modifyName() when a view model is set.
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
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserNameViewModel;

public class FragmentModifyUserNameBinding extends ViewDataBinding
    implements android.databinding.generated.callback.OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Every bound view carries a binding tag, so no id lookup table is needed.
   */
  private static final SparseIntArray sViewsWithIds = null;

  public final Button confirmButton;
  public final EditText nameEdit;
  private final LinearLayout contentLayout;
  private final View.OnClickListener confirmClickListener;
  /**
   * Reads this.viewModel at each change, so it keeps working after setViewModel() without being
   * reattached.
   */
  private android.databinding.InverseBindingListener nameWatcher =
      new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          java.lang.String temp =
              android.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
          // localize variables for thread safety
          ModifyUserNameViewModel viewModel =
              FragmentModifyUserNameBinding.this.viewModel;

          if (viewModel != null) {
            viewModel.setName(temp);
          }
        }
      };
  private ModifyUserNameViewModel viewModel;
  /**
   * Created lazily and reused on every rebind; only the view model it forwards to is swapped.
   */
  private FragmentModifyUserNameBinding.OnTextChangedImpl textWatcher;
  // bit flags of the bindings that still have to be executed
  private long dirtyFlags = -1;

  public FragmentModifyUserNameBinding(android.databinding.DataBindingComponent bindingComponent,
                                       View root) {
    // The 1 is the number of observable fields; the view model is local field 0.
    super(bindingComponent, root, 1);
    final Object[] bindings =
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.confirmButton = (Button) bindings[2];
    this.confirmButton.setTag(null);
    this.nameEdit = (EditText) bindings[1];
    this.nameEdit.setTag(null);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    setRootTag(root);
    // listeners
    this.confirmClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x10 is in every mask in executeBindings(), so it alone forces a full rebind.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((ModifyUserNameViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(ModifyUserNameViewModel viewModel) {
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
        return onChangeViewModel((ModifyUserNameViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(ModifyUserNameViewModel ViewModel, int fieldId) {
    // The bits are _all 0x1, 86 0x2, 85 0x4 and 44 0x8, and 0x10 is the initial bind. Returning
    // true lets the base class schedule a rebind; an unknown id returns false.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 86) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 85) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 44) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Takes a snapshot of the bits and clears them under the lock, so bits set during this pass
    // are kept for the next one.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ModifyUserNameViewModel viewModel = this.viewModel;
    boolean viewModelNameValid = false;
    Drawable confirmButtonConfirmButtonBindingResolver1 = null;
    java.lang.String viewModelName = null;
    int viewModelInputLength = 0;
    FragmentModifyUserNameBinding.OnTextChangedImpl
        viewModelTextChangedAndroidTextTextWatcherViewModelNull = null;
    if ((dirtyFlags & 0x1fL) != 0) {
      // 0x11 covers only the view model and the initial bind, so the per-keystroke forwarder is
      // re-pointed only when the view model itself changes. With no view model it stays null, and
      // the field gets no per-keystroke callback.
      if ((dirtyFlags & 0x11L) != 0 && viewModel != null) {
        // the listener object is reused between bindings
        FragmentModifyUserNameBinding.OnTextChangedImpl impl;
        if (textWatcher == null) {
          impl = new FragmentModifyUserNameBinding.OnTextChangedImpl();
          textWatcher = impl;
        } else {
          impl = textWatcher;
        }
        viewModelTextChangedAndroidTextTextWatcherViewModelNull = impl.setValue(viewModel);
      }
      // With no view model the length is 0 and the name is null.
      viewModelInputLength =
          ((dirtyFlags & 0x13L) != 0 && viewModel != null) ? viewModel.getInputLength() : 0;
      viewModelName =
          ((dirtyFlags & 0x15L) != 0 && viewModel != null) ? viewModel.getName() : null;
      // 0x19 adds id 44. For example, a validity change alone gives 0x8, which recomputes only the
      // background and leaves the text and length untouched.
      long dirtyFlagsInt5 = dirtyFlags & 0x19L;
      if (dirtyFlagsInt5 != 0) {
        if (viewModel != null) {
          viewModelNameValid = viewModel.isNameValid();
        }
        if (dirtyFlagsInt5 != 0) {
          if (viewModelNameValid) {
            dirtyFlags |= 0x40L;
          } else {
            dirtyFlags |= 0x20L;
          }
        }
        confirmButtonConfirmButtonBindingResolver1 =
            viewModelNameValid ? getDrawableFromResource(confirmButton, R.drawable.bdt_btn_orange_v2) : getDrawableFromResource(
                confirmButton, R.drawable.shape_default_disable_btn);
      }
    }
    if ((dirtyFlags & 0x19L) != 0) {
      android.databinding.adapters.ViewBindingAdapter
          .setBackground(this.confirmButton, confirmButtonConfirmButtonBindingResolver1);
    }
    if ((dirtyFlags & 0x10L) != 0) {
      this.confirmButton.setOnClickListener(confirmClickListener);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setMaxLength(
          this.nameEdit, viewModelInputLength);
    }
    // On the initial pass the text is written before the watchers below are attached, so the
    // starting value is not sent back through setName().
    if ((dirtyFlags & 0x15L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, viewModelName);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      // The adapter merges the per-keystroke callback and nameWatcher into one text watcher on the
      // field.
      android.databinding.adapters.TextViewBindingAdapter
          .setTextWatcher(this.nameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
              viewModelTextChangedAndroidTextTextWatcherViewModelNull, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
              nameWatcher);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int position, View v) {
    // There is only one click listener, so the position is not checked; with no view model set the
    // click does nothing.
    ModifyUserNameViewModel viewModel = this.viewModel;
    boolean viewModelJavaLangObjectNull = (viewModel) != (null);

    if (viewModelJavaLangObjectNull) {
      viewModel.modifyName();
    }
  }

  /**
   * Adapts the text watcher's onTextChanged signature to the view model's method of the same
   * shape.
   */
  public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {

    private ModifyUserNameViewModel value;

    public OnTextChangedImpl setValue(ModifyUserNameViewModel value) {
      this.value = value;
      // Returning null for a null view model lets the caller pass no callback, rather than one
      // that would dereference null.
      return (value == null) ? null : this;
    }

    @Override
    public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
      // value is non-null here: setValue() hands this object out only for a non-null view model
      // and is only ever called with one.
      this.value.onTextChanged(arg0, arg1, arg2, arg3);
    }
  }
}
