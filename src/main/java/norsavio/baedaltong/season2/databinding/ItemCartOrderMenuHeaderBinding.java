/*
 * Shows the header row of a cart order item from a CartOrderMenuHeaderViewModel. nameText shows
 * the menu name, priceText shows the menu price formatted through text_menu_price, and a click on
 * orderButton calls onDeleteClick. Change requests mark bits in dirtyFlags, and executeBindings
 * reads the view model once per pass to rewrite both texts. The click listener is attached during
 * the first pass, which the constructor's invalidateAll requests.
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
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderMenuHeaderViewModel;

public class ItemCartOrderMenuHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the three views that have ids but no expressions to slots 4 to 6 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout containerCartMenu;
    public final RelativeLayout containerCartTop;
    public final ImageButton orderButton;
    public final TextView nameText;
    public final TextView priceText;
    private final RelativeLayout rootLayout;
    public final View menuLine;
    private final android.view.View.OnClickListener clickListener;
    private CartOrderMenuHeaderViewModel viewModel;
    /**
     * Bit 0x1 marks a new or wholly changed view model and 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.container_cart_menu, 4);
        sViewsWithIds.put(R.id.container_cart_top, 5);
        sViewsWithIds.put(R.id.listcell_cart_menu_line_01, 6);
    }

    public ItemCartOrderMenuHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots: 0 to 3 are the bound views and 4 to 6 the id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.containerCartMenu = (LinearLayout) bindings[4];
        this.containerCartTop = (RelativeLayout) bindings[5];
        this.menuLine = (View) bindings[6];
        this.orderButton = (ImageButton) bindings[3];
        this.orderButton.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
            setViewModel((CartOrderMenuHeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CartOrderMenuHeaderViewModel viewModel) {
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
                return onChangeViewModel((CartOrderMenuHeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(CartOrderMenuHeaderViewModel object, int fieldId) {
        // Notifications for single properties return false. A name or price change therefore shows
        // only after a whole-object notification or a new setViewModel.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change raised during this pass sets
            // fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelMenuName = null;
        java.lang.String priceStringFormatted = null;
        int viewModelMenuPrice = 0;
        CartOrderMenuHeaderViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model the name stays null and the price is formatted from 0.
            if (viewModel != null) {
                // read viewModel.menuName
                viewModelMenuName = viewModel.getMenuName();
                // read viewModel.menuPrice
                viewModelMenuPrice = viewModel.getMenuPrice();
            }


            // read String.format(priceText.getResources().getString(R.string.text_menu_price), viewModel.menuPrice)
            priceStringFormatted = String.format(priceText.getResources().getString(R.string.text_menu_price), viewModelMenuPrice);
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is attached only when bit 0x2 is set, which happens on full
            // invalidation. setViewModel sets only 0x1, so the listener is not reattached.
            this.orderButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelMenuName);
            TextViewBindingAdapter.setText(this.priceText, priceStringFormatted);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View sourceView) {
        // The view model is read at click time, so a click before setViewModel, or after it was
        // set to null, is ignored.
        CartOrderMenuHeaderViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = (viewModel != null);
        if (viewModelNotNull) {
            viewModel.onDeleteClick();
        }
    }
}
