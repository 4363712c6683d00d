/*
 * Hosts two included layouts inside a root ConstraintLayout and drives them from one
 * BaseShopListViewModel. The model is handed down to the base list binding, and the empty-view
 * layout is shown only while the model's UI state equals UIState.EmptyState. Dirty bits from the
 * model's notifications decide which of these two steps runs, and every pass ends by running
 * pending work on both children. Invalidation and pending checks also cascade into the children.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.UIState;
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel;

public class FragmentMainShopListBinding extends ViewDataBinding {
    /**
     * Sized for three bound views: the root at index 0 and the two included layouts at 1 and 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = null;

    static {
        String[] layoutNames = new String[2];
        int[] indexes = new int[2];
        layoutNames[0] = "fragment_base_shop_list";
        layoutNames[1] = "shop_list_empty_view";
        indexes[0] = 1;
        indexes[1] = 2;
        int[] layoutIds = new int[2];
        layoutIds[0] = R.layout.fragment_base_shop_list;
        layoutIds[1] = R.layout.shop_list_empty_view;
        // Declares both includes as children of the view at index 0, so mapBindings returns their
        // bindings, not bare views, in slots 1 and 2.
        sIncludes.setIncludes(0, layoutNames, indexes, layoutIds);
    }

    private final FragmentBaseShopListBinding baseShopListBinding;
    private final ConstraintLayout rootLayout;
    private final ShopListEmptyViewBinding emptyViewBinding;
    private BaseShopListViewModel viewModel;
    /**
     * Bits: 1 for a replaced model or BR._all, 2 for field id 135 and 4 for full invalidation; 8
     * and 16 are set only inside a pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentMainShopListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.baseShopListBinding = (FragmentBaseShopListBinding) bindings[1];
        // Links the child to this binding, so the child's rebind requests are routed through this
        // binding's pass.
        setContainedBinding(this.baseShopListBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyViewBinding = (ShopListEmptyViewBinding) bindings[2];
        setContainedBinding(this.emptyViewBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // The children are reset as well, so one call refreshes the whole screen.
        this.baseShopListBinding.invalidateAll();
        this.emptyViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts even when this binding has nothing of its own to do.
        if (this.baseShopListBinding.hasPendingBindings()) {
            return true;
        }
        if (this.emptyViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((BaseShopListViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(BaseShopListViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((BaseShopListViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseShopListViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 135) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        UIState uiState = null;
        boolean isEmptyState = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BaseShopListViewModel ViewViewModel = this.viewModel;
        if ((7 & dirtyFlags) != 0) {
            // A null model leaves uiState null, and a null state is not EmptyState, so the empty
            // view is hidden.
            if (ViewViewModel != null) {
                uiState = ViewViewModel.getUiState();
            }
            isEmptyState = uiState == UIState.EmptyState;
            if ((7 & dirtyFlags) != 0) {
                if (isEmptyState) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
        }
        if ((5 & dirtyFlags) != 0) {
            // Example: dirtyFlags 2 fails 5 & 2 but passes 7 & 2, so only visibility changes and
            // the child keeps its model.
            this.baseShopListBinding.setViewModel(ViewViewModel);
        }
        if ((7 & dirtyFlags) != 0) {
            // 0 is View.VISIBLE. Only the empty view is toggled; the list layout is never hidden
            // here.
            this.emptyViewBinding.getRoot().setVisibility(isEmptyState ? 0 : View.GONE);
        }
        // Runs after the hand-down, so the child binds a newly passed model in this same pass
        // instead of waiting for a pass of its own.
        executeBindingsOn(this.baseShopListBinding);
        executeBindingsOn(this.emptyViewBinding);
    }
}
