/*
 * Connects a ModifyUserPhoneNumberViewModel to a layout with two edit texts and two buttons, and
 * keeps the texts and the confirm button's background in step with the view model.
 * onChangeViewModel() turns the view model's property notifications into dirty bits.
 * executeBindings() later calls only the getters whose bits are set and writes the matching views.
 * Typed text flows the other way, through two inverse-binding listeners into the view model's
 * setters, and both button clicks arrive in _internalCallbackOnClick(). Every path shares the
 * dirty-bit field and touches it only under the object's lock.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserPhoneNumberViewModel;

public class FragmentModifyPhoneNumberBinding extends ViewDataBinding
    implements android.databinding.generated.callback.OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the ids of the two views that carry no binding tag to their slots in the array that
   * mapBindings() builds, here slots 5 and 6.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.dot, 5);
    sViewsWithIds.put(R.id.tv_certification_number_desc_2, 6);
  }
  public final Button requestButton;
  public final Button confirmButton;
  public final View divider;
  public final AppCompatEditText phoneNumberEdit;
  public final AppCompatEditText certificationNumberEdit;
  public final ScrollView scrollView;
  public final TextView certificationDescView;
  /**
   * Both click listeners call back into _internalCallbackOnClick() with the id given at
   * construction: 1 for the request button and 2 for the confirm button.
   */
  private final View.OnClickListener requestClickListener;
  private final View.OnClickListener confirmClickListener;
  /**
   * This watcher is attached once, on the initial bind. It reads this.viewModel at each change, so
   * a view model set later needs no reattachment, and text typed while no view model is set is
   * dropped.
   */
  private android.databinding.InverseBindingListener phoneNumberWatcher =
      new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          String temp = android.databinding.adapters.TextViewBindingAdapter
              .getTextString(phoneNumberEdit);
          // localize variables for thread safety
          ModifyUserPhoneNumberViewModel viewModel =
              FragmentModifyPhoneNumberBinding.this.viewModel;

          if (viewModel != null) {
            viewModel.setCertNumber(temp);
          }
        }
      };
  private android.databinding.InverseBindingListener certificationNumberWatcher =
      new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          String temp = android.databinding.adapters.TextViewBindingAdapter
              .getTextString(certificationNumberEdit);
          // localize variables for thread safety
          ModifyUserPhoneNumberViewModel viewModel =
              FragmentModifyPhoneNumberBinding.this.viewModel;

          if (viewModel != null) {
            viewModel.setPhoneNumber(temp);
          }
        }
      };
  /**
   * Changed only through setViewModel(), which also moves the property listener to the new object.
   */
  private ModifyUserPhoneNumberViewModel viewModel;
  // bit flags of the bindings that still have to be executed
  private long dirtyFlags = -1;

  public FragmentModifyPhoneNumberBinding(android.databinding.DataBindingComponent bindingComponent,
                                          View root) {
    // The 1 is the number of observable fields this binding tracks; the view model is local field
    // 0, as used by updateRegistration(0, ...) below.
    super(bindingComponent, root, 1);
    // mapBindings() walks the layout and fills 7 slots: tagged views go in by their tag index, and
    // the two untagged views go in through sViewsWithIds.
    final Object[] bindings =
        mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.requestButton = (Button) bindings[2];
    // Clearing the binding tag frees the view's tag. Slots 5 and 6 were found by id rather than by
    // tag, so their tags are left alone.
    this.requestButton.setTag(null);
    this.confirmButton = (Button) bindings[4];
    this.confirmButton.setTag(null);
    this.divider = (View) bindings[5];
    this.phoneNumberEdit = (AppCompatEditText) bindings[3];
    this.phoneNumberEdit.setTag(null);
    this.certificationNumberEdit = (AppCompatEditText) bindings[1];
    this.certificationNumberEdit.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.certificationDescView = (TextView) bindings[6];
    setRootTag(root);
    // listeners
    this.requestClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 1);
    this.confirmClickListener =
        new android.databinding.generated.callback.OnClickListener(this, 2);
    // Marks the initial bind, so the first executeBindings() pass attaches listeners and pulls every value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs. 0x20 is in every mask in executeBindings(), so it alone forces a full
      // rebind.
      dirtyFlags = 0x20L;
    }
    // requestRebind() only schedules executeBindings(); no view is updated inside this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending, the initial-bind bit included.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Returning false tells the caller that this layout has no variable with that id; nothing is
    // changed.
    if (BR.viewModel == variableId) {
      setViewModel((ModifyUserPhoneNumberViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(ModifyUserPhoneNumberViewModel viewModel) {
    // Unregisters the listener on the previous view model and registers one on this one, or none
    // for null. Later notifications then reach onFieldChange() with local id 0.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      // 0x1 is part of every value mask in executeBindings(), so a new view model refreshes every bound value.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    // Only local field 0, the view model, is observed; any other id is ignored.
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((ModifyUserPhoneNumberViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(ModifyUserPhoneNumberViewModel ViewModel, int fieldId) {
    // Each recognised property id sets one bit: _all 0x1, 101 0x2, 11 0x4, 111 0x8, 140 0x10.
    // Returning true lets the base class schedule a rebind; an unknown id returns false and
    // changes nothing.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 101) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 11) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 111) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 140) {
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
    // Takes a snapshot of the bits and clears them under the lock. A change that arrives during
    // this pass then sets fresh bits and triggers another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ModifyUserPhoneNumberViewModel viewModel = this.viewModel;
    boolean isConfirmEnabled = false;
    boolean viewModelRequestCertNumber = false;
    Drawable confirmButtonConfirmButtonBindingResolver1 = null;
    java.lang.String viewModelCertNumber = null;
    java.lang.String viewModelPhoneNumber = null;
    // 0x3f is the union of all six input bits.
    if ((dirtyFlags & 0x3fL) != 0) {
      // 0x39 combines the view model, ids 111 and 140 and the initial bind, which are the inputs
      // of the confirm button's state. For example, a change to id 140 alone gives 0x10: it passes
      // this mask but fails 0x25 and 0x23, so neither text is re-read.
      long dirtyFlagsInt1 = dirtyFlags & 0x39L;
      if (dirtyFlagsInt1 != 0) {
        viewModelRequestCertNumber =
            (viewModel != null) ? viewModel.isRequestCertNumber() : false;

        if (dirtyFlagsInt1 != 0) {
          if (viewModelRequestCertNumber) {
            // 0x80 is checked below to decide whether hasCertNumber() is called at all.
            dirtyFlags |= 0x80L;
          } else {
            dirtyFlags |= 0x40L;
          }
        }
      }
      if ((dirtyFlags & 0x25L) != 0) {
        viewModelCertNumber =
            (viewModel != null) ? viewModel.getCertNumber() : null;
      }
      if ((dirtyFlags & 0x23L) != 0) {
        viewModelPhoneNumber =
            (viewModel != null) ? viewModel.getPhoneNumber() : null;
      }
    }
    // hasCertNumber is only read once a certification number was requested
    boolean viewModelHasCertNumber =
        ((dirtyFlags & 0x80L) != 0 && viewModel != null) ? viewModel.hasCertNumber() : false;
    long dirtyFlagsInt5 = dirtyFlags & 0x39L;
    if (dirtyFlagsInt5 != 0) {
      // enabled = requestCertNumber && hasCertNumber
      if (viewModelRequestCertNumber) {
        isConfirmEnabled = viewModelHasCertNumber;
      }
      if (dirtyFlagsInt5 != 0) {
        if (isConfirmEnabled) {
          dirtyFlags |= 0x200L;
        } else {
          dirtyFlags |= 0x100L;
        }
      }
      // Both drawables are loaded through the confirm button's context. With no view model both
      // flags stay false, so the disabled shape is used.
      confirmButtonConfirmButtonBindingResolver1 =
          isConfirmEnabled ? getDrawableFromResource(confirmButton, R.drawable.bdt_btn_orange_v2) : getDrawableFromResource(
              confirmButton, R.drawable.shape_default_disable_btn);
    }
    // The click listeners and text watchers are installed only on the initial bind.
    if ((dirtyFlags & 0x20L) != 0) {
      this.requestButton.setOnClickListener(requestClickListener);
      this.confirmButton.setOnClickListener(confirmClickListener);
      android.databinding.adapters.TextViewBindingAdapter
          .setTextWatcher(
              this.phoneNumberEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
              phoneNumberWatcher);
      android.databinding.adapters.TextViewBindingAdapter
          .setTextWatcher(this.certificationNumberEdit,
              (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
              (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
              certificationNumberWatcher);
    }
    if ((dirtyFlags & 0x39L) != 0) {
      android.databinding.adapters.ViewBindingAdapter
          .setBackground(this.confirmButton, confirmButtonConfirmButtonBindingResolver1);
    }
    // The adapter's setText leaves the field alone when its text already matches, which stops
    // these writes and the watchers from feeding each other in a loop.
    if ((dirtyFlags & 0x25L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumberEdit,
          viewModelCertNumber);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.certificationNumberEdit,
          viewModelPhoneNumber);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int position, View v) {
    // The position is the id passed to the listener's constructor. A click while no view model is
    // set does nothing.
    switch (position) {
      case 1: {
        ModifyUserPhoneNumberViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.onClickRequestCertNumber();
        }
        break;
      }
      case 2: {
        ModifyUserPhoneNumberViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
          viewModel.onClickFinish();
        }
        break;
      }
    }
  }
}
