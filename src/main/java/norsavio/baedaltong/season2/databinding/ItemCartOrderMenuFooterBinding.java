/*
 * Shows the footer row of a cart order item from a CartOrderMenuFooterViewModel. countText shows
 * the quantity, priceText shows the total price formatted through text_menu_price, and dividerView
 * is visible only when the model reports subchoices. The minus and plus buttons forward clicks to
 * onMinusClick and onPlusClick. Each source of change sets its own bit in dirtyFlags, and
 * executeBindings uses bit masks to recompute and rewrite only the views that depend on the bits
 * that are set. The click listeners are attached on the full invalidation the constructor triggers
 * and route back through _internalCallbackOnClick by source id.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderMenuFooterViewModel;

public class ItemCartOrderMenuFooterBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have ids but no binding expression. The static block maps them to slots 6 and 7
     * of the bindings array so mapBindings can find them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout cartMenuCountLayout;
    public final RelativeLayout containerCartBottom;
    public final TextView countText;
    public final View dividerView;
    public final ImageButton minusButton;
    public final ImageButton plusButton;
    public final TextView priceText;
    public final LinearLayout rootLayout;
    private final View.OnClickListener decreaseListener;
    private final View.OnClickListener increaseListener;
    private CartOrderMenuFooterViewModel viewModel;
    /**
     * Bits: 0x1 is the whole view model, 0x2 the quantity property, 0x4 the total price property
     * and 0x8 a full invalidation. Bits 0x10 and 0x20 are OR-ed only into the local copy inside
     * executeBindings and are never stored back.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.container_cart_bottom, 6);
        sViewsWithIds.put(R.id.cart_menu_count_layout, 7);
    }

    public ItemCartOrderMenuFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight slots: 0 to 5 are the bound views and 6 to 7 the id-only containers taken from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cartMenuCountLayout = (LinearLayout) bindings[7];
        this.containerCartBottom = (RelativeLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.dividerView = (View) bindings[1];
        this.dividerView.setTag(null);
        this.minusButton = (ImageButton) bindings[2];
        this.minusButton.setTag(null);
        this.plusButton = (ImageButton) bindings[4];
        this.plusButton.setTag(null);
        this.priceText = (TextView) bindings[5];
        this.priceText.setTag(null);
        setRootTag(root);
        // listeners
        decreaseListener = new OnClickListener(this, 1);
        increaseListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x8 is set here. Every mask in executeBindings includes it, so a full
            // invalidation rewrites every view and reattaches both listeners.
            dirtyFlags = 0x8L;
        }
        this.requestRebind();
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
        // 146 is the id of the view model variable
        if (BR.viewModel == variableId) {
            setViewModel((CartOrderMenuFooterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CartOrderMenuFooterViewModel viewModel) {
        // Moves observer slot 0 to the new view model, so its property notifications reach
        // onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((CartOrderMenuFooterViewModel) object, fieldId);
        }
        return false;
    }

    // field 78 invalidates the count text, field 133 the price text
    private boolean onChangeViewModel(CartOrderMenuFooterViewModel object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 78) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 133) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelHasSubchoices1VISIBLEGONE = 0;
        java.lang.String priceStringFormatted = null;
        int viewModelTotalPrice2Int = 0;
        boolean viewModelHasSubchoices = false;
        CartOrderMenuFooterViewModel viewModel = this.viewModel;
        java.lang.String viewModelQuantity2JavaLangString = null;
        int viewModelQuantity2Int = 0;

        // The outer mask 0xf is the union of all four bits. Each inner mask combines 0x8 with just
        // the bits its view depends on.
        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xb = 0x1|0x2|0x8. Example: a total price notification sets only 0x4, and 0x4 &
            // 0xb is 0, so the quantity is neither read nor rewritten.
            if ((dirtyFlags & 0xbL) != 0) {
                // A null view model leaves the quantity at 0, so countText shows "0".
                if (viewModel != null) {
                    // read viewModel.quantity2
                    viewModelQuantity2Int = viewModel.getQuantity();
                }


                // read String.valueOf(viewModel.quantity2)
                viewModelQuantity2JavaLangString = String.valueOf(viewModelQuantity2Int);
            }
            // The divider depends only on the view model itself (0x1) or a full invalidation
            // (0x8). Neither property notification changes its visibility; with no view model it
            // is GONE.
            if ((dirtyFlags & 0x9L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasSubchoices
                    viewModelHasSubchoices = viewModel.hasSubchoices();
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModelHasSubchoices) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read viewModel.hasSubchoices ? View.VISIBLE : View.GONE
                viewModelHasSubchoices1VISIBLEGONE = ((viewModelHasSubchoices) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0xd = 0x1|0x4|0x8. With no view model the price is formatted from 0, and
            // String.format uses the default locale.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.totalPrice2
                    viewModelTotalPrice2Int = viewModel.getTotalPrice();
                }


                // read String.format(priceText.getResources().getString(R.string.text_menu_price), viewModel.totalPrice2)
                priceStringFormatted = String.format(priceText.getResources().getString(R.string.text_menu_price), viewModelTotalPrice2Int);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.countText, viewModelQuantity2JavaLangString);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.dividerView.setVisibility(viewModelHasSubchoices1VISIBLEGONE);
        }
        // Listeners are attached only on the full invalidation bit. Replacing the view model keeps
        // the same listener objects, which read this.viewModel when clicked.
        if ((dirtyFlags & 0x8L) != 0) {
            this.minusButton.setOnClickListener(decreaseListener);
            this.plusButton.setOnClickListener(increaseListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceStringFormatted);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View sourceView) {
        // Each case reads the current view model at click time, so a click while none is set does
        // nothing.
        switch (sourceId) {
            case 1: {
                CartOrderMenuFooterViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onMinusClick();
                }
                break;
            }
            case 2: {
                CartOrderMenuFooterViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onPlusClick();
                }
                break;
            }
        }
    }
}
