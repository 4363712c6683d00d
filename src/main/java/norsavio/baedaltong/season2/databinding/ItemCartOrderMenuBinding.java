/*
 * Shows one cart order line from a CartOrderMenuViewModel. The summary goes into nameText, and the
 * total price, formatted through the text_option_price string resource, goes into priceText. The
 * constructor maps the three views and calls invalidateAll, so the first rebind is queued before
 * any view model is set. setViewModel, invalidateAll and the observer callback each record a
 * change as a bit in dirtyFlags. executeBindings then takes all the bits and rewrites both texts
 * in one pass.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderMenuViewModel;

public class ItemCartOrderMenuBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView nameText;
    public final TextView priceText;
    private final LinearLayout rootLayout;
    private CartOrderMenuViewModel viewModel;
    /**
     * Bit 0x1 marks a new or wholly changed view model and bit 0x2 a full invalidation. The
     * initial -1 is always replaced by the invalidateAll call in the constructor.
     */
    private long dirtyFlags = -1L;

    public ItemCartOrderMenuBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observer slot, which setViewModel fills as slot 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending 0x1 bit, but executeBindings tests
            // both bits with one mask, so the view model is still read.
            dirtyFlags = 2;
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
        // Any variable id other than the view model returns false and leaves the binding
        // unchanged. A value of another type under the view model id fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        // 146 is the id of the view model variable
        if (BR.viewModel == variableId) {
            setViewModel((CartOrderMenuViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CartOrderMenuViewModel viewModel) {
        // Moves observer slot 0 to this view model, so its change notifications arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((CartOrderMenuViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(CartOrderMenuViewModel object, int fieldId) {
        // Only a whole-object notification (BR._all) marks the binding dirty. Notifications for
        // single properties return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelSummary = null;
        int viewModelTotalPrice = 0;
        java.lang.String priceStringFormatted = null;
        CartOrderMenuViewModel viewModel = this.viewModel;

        // Mask 0x3 covers both bits. Example: the constructor leaves 0x2 and a later setViewModel
        // ORs in 0x1, giving 0x3; both views are then rewritten in a single pass.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model the summary stays null and the price is formatted from 0, so
            // nameText is set to null rather than keeping the previous row's text.
            if (viewModel != null) {
                // read viewModel.summary
                viewModelSummary = viewModel.getSummary();
                // read viewModel.totalPrice
                viewModelTotalPrice = viewModel.getTotalPrice();
            }


            // read String.format(priceText.getResources().getString(R.string.text_option_price), viewModel.totalPrice)
            priceStringFormatted = String.format(priceText.getResources().getString(R.string.text_option_price), viewModelTotalPrice);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelSummary);
            TextViewBindingAdapter.setText(this.priceText, priceStringFormatted);
        }
    }
}
