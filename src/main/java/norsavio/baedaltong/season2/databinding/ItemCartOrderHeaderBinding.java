/*
 * Binds a CartOrderHeaderViewModel to a cart order header: it shows the shop name in
 * titleTextView, shows iconImageView only while the cart is not empty, and routes taps on the
 * title and on the order container to the model. Bit 0x1 marks a new or wholly changed model, 0x2
 * the model property with id 58, and 0x4 the invalidate-all pass, which also attaches the two
 * click listeners. executeBindings checks these bits against the masks 0x7 and 0x5.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderHeaderViewModel;

public class ItemCartOrderHeaderBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * No id table, so each of the four views is found by its binding tag, which the constructor then
   * clears.
   */
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  public final android.widget.FrameLayout orderContainer;
  public final android.widget.ImageView iconImageView;
  private final android.widget.LinearLayout mboundView0;
  public final android.widget.TextView titleTextView;
  // variables
  private CartOrderHeaderViewModel viewModel;

  // listeners
  private final android.view.View.OnClickListener mCallback18;
  private final android.view.View.OnClickListener mCallback17;

  // state
  private long mDirtyFlags = -1L;

  public ItemCartOrderHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // One observable slot, used for the view model in setViewModel.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.orderContainer = (android.widget.FrameLayout) bindings[2];
    this.orderContainer.setTag(null);
    this.iconImageView = (android.widget.ImageView) bindings[3];
    this.iconImageView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleTextView = (android.widget.TextView) bindings[1];
    this.titleTextView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 2);
    mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is inside both masks and is also the only bit that attaches the listeners, so the
      // first pass sets everything.
      mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((CartOrderHeaderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(CartOrderHeaderViewModel ViewModel) {
    // Moves the change listener to the new model; notifications from the old model stop marking
    // this binding dirty.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x1 is in both masks, so a new model refreshes the icon visibility and the title.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((CartOrderHeaderViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(CartOrderHeaderViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // Bit 0x2 lies only in the 0x7 mask, so this property change refreshes the icon visibility
      // but leaves the title as it is.
      case 58: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    // Any other property id returns false and causes no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock so that a change arriving during this pass schedules
      // another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // With a null model the icon stays GONE and the title is set to null.
    int viewModelIconVisibleViewVISIBLEViewGONE = 0;
    boolean viewModelIconVisible = false;
    java.lang.String viewModelTitle = null;
    CartOrderHeaderViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x7L) != 0) {
        if (viewModel != null) {
          // Visibility is the inverse of isCartEmpty: an empty cart gives false, so the icon is
          // GONE.
          viewModelIconVisible = !viewModel.isCartEmpty();
        }
        if((dirtyFlags & 0x7L) != 0) {
          if(viewModelIconVisible) {
              dirtyFlags |= 0x10L;
          }
          else {
              dirtyFlags |= 0x8L;
          }
        }

        viewModelIconVisibleViewVISIBLEViewGONE = ((viewModelIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

        // Nested inside the 0x7 check, which still covers every title case because each 0x5 bit is
        // also a 0x7 bit.
        if ((dirtyFlags & 0x5L) != 0) {
          if (viewModel != null) {
            viewModelTitle = viewModel.getShopName();
          }
        }
    }
    // Listeners are attached once, on the invalidate-all pass that the constructor triggers.
    if ((dirtyFlags & 0x4L) != 0) {
      this.orderContainer.setOnClickListener(mCallback18);
      this.titleTextView.setOnClickListener(mCallback17);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.iconImageView.setVisibility(viewModelIconVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelTitle);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void _internalCallbackOnClick(int arg0, android.view.View callbackArg_0) {
    // Ids 1 and 2 differ only in which view was tapped; both call onShopInfoClick. A click while the
    // model is null does nothing.
    switch(arg0) {
      // Reached by tapping titleTextView through mCallback17.
      case 1: {
        CartOrderHeaderViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onShopInfoClick();
        }
        break;
      }
      // Reached by tapping orderContainer through mCallback18.
      case 2: {
        CartOrderHeaderViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onShopInfoClick();
        }
        break;
      }
    }
  }
}
