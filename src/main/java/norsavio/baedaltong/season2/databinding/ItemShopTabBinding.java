/*
 * Binds a shop-detail tab to a ShopTabViewModel. The title resource goes into tabCountText, and a
 * formatted order-sum string goes into tabLabelText, which is visible only for the review tab. The
 * dirty bits are 0x1 when the view model is replaced or reports field id 0, 0x2 when it reports
 * field id 7, and 0x4 for invalidateAll. A pass caused only by a field-7 change refreshes just the
 * order-sum text. Bits 0x1 and 0x4 refresh every view.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.shop.detail.controller.ShopTabViewModel;

public class ItemShopTabBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView tabCountText;
    @NonNull
    private final LinearLayout tabRoot;
    @NonNull
    public final AppCompatTextView tabLabelText;
    // variables
    @Nullable
    private ShopTabViewModel viewModel;
    // values
    private long mDirtyFlags = -1L;

    public ItemShopTabBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three tagged slots: the root layout in slot 0, tabCountText in slot 1 and tabLabelText
        // in slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tabCountText = (TextView) bindings[1];
        this.tabCountText.setTag(null);
        this.tabRoot = (LinearLayout) bindings[0];
        this.tabRoot.setTag(null);
        this.tabLabelText = (AppCompatTextView) bindings[2];
        this.tabLabelText.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 after all fields are assigned, so the first pass fills every view.
        invalidateAll();
    }

    /**
     * Bit 0x4 falls inside both the 0x5 and 0x7 masks, so this reruns every step of
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ShopTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new view model in slot 0 and sets 0x1, which refreshes the title, the
     * visibility and the text together.
     */
    public void setViewModel(@Nullable ShopTabViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Returns whatever was last set, which may be null.
     */
    @Nullable
    public ShopTabViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ShopTabViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks everything through 0x1, field id 7 marks only 0x2, and any other field id
     * returns false without a rebind.
     */
    private boolean onChangeViewModel(ShopTabViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock so that notifications arriving mid-pass
        // start a new pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTitleResId = 0;
        int viewModelOrderSumVisibility = 0;
        String orderSumText = null;
        ShopTabViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            // Bit 0x2 alone fails this mask, so a field-7 change skips getTitleResId and
            // isReviewTab and leaves those views as they were.
            if ((dirtyFlags & 0x5L) != 0) {
                    boolean viewModelOrderSumShown = false;

                    // A null view model gives title id 0 and a false review flag, so tabLabelText
                    // is GONE.
                    if (viewModel != null) {
                        viewModelTitleResId = viewModel.getTitleResId();
                        viewModelOrderSumShown = viewModel.isReviewTab();
                    }

                    viewModelOrderSumVisibility = ((viewModelOrderSumShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                if((dirtyFlags & 0x5L) != 0) {
                    if(viewModelOrderSumShown) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            }

                // The count is read on every dirty pass, including field-7-only passes, and a null
                // view model reads as 0.
                int viewModelOrderCount = 0;
                if (viewModel != null) {
                    // read viewModel.getCount()
                    viewModelOrderCount = viewModel.getCount();
                }
                // The txt_order_sum resource is formatted with the count as its argument; for
                // example, a count of 12 is passed as Integer 12.
                orderSumText = tabLabelText.getResources().getString(R.string.txt_order_sum, Integer.valueOf(viewModelOrderCount));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The int overload treats the value as a string resource id.
            this.tabCountText.setText(viewModelTitleResId);
            this.tabLabelText.setVisibility(viewModelOrderSumVisibility);
        }
        // Runs for every dirty bit, so the order-sum text is refreshed even when only field 7
        // changed.
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tabLabelText, orderSumText);
        }
    }

}
