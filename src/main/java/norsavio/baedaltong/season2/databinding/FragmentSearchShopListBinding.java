/*
 * Binds a shop search-result screen, which includes a base shop list layout and an empty-result
 * layout, to a BaseShopListViewModel. It forwards the view model to the included list binding and
 * shows the empty layout only when the UI state is EmptyState. Both child bindings then run in the
 * same pass. Invalidation and pending-binding checks cascade to both children, so the parent
 * reports pending work while either child has any.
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

public class FragmentSearchShopListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root at 0, the two includes at 1 and 2 (both inside slot 0), and
        // emptyContainer at 3 through sViewsWithIds.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(
                0
                , new String[]{"fragment_base_shop_list", "search_result_empty_layout"}
                , new int[]{1, 2}
                , new int[]{R.layout.fragment_base_shop_list, R.layout.search_result_empty_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_container, 3);
    }

    public final View emptyContainer;
    private final FragmentBaseShopListBinding baseListBinding;
    private final SearchResultEmptyLayoutBinding emptyLayoutBinding;
    private final ConstraintLayout rootLayout;
    private BaseShopListViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentSearchShopListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.baseListBinding = (FragmentBaseShopListBinding) bindings[1];
        // Registers this binding as the child's container, so rebind requests from the child go
        // through this binding.
        setContainedBinding(this.baseListBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyLayoutBinding = (SearchResultEmptyLayoutBinding) bindings[2];
        setContainedBinding(this.emptyLayoutBinding);
        this.emptyContainer = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, so their views refresh when executeBindingsOn runs them at
        // the end of the next pass.
        baseListBinding.invalidateAll();
        emptyLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (baseListBinding.hasPendingBindings()) {
            return true;
        }
        if (emptyLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((BaseShopListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BaseShopListViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((BaseShopListViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all and property 135 are bound; any other id returns false and schedules no rebind.
     */
    private boolean onChangeViewModel(BaseShopListViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 135) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UIState uIStateDefault = null;
        BaseShopListViewModel viewModel = this.viewModel;
        long viewModelDirty = dirtyFlags & 0x7L;
        // Starts at 0, which is View.VISIBLE, and is switched to GONE for every state other than
        // EmptyState.
        int emptyLayoutEmptyViewVISIBLEViewGONE = 0;

        if (viewModelDirty != 0) {
            // A null view model gives a null state, which is not EmptyState, so the empty layout
            // is hidden.
            boolean viewModelStateUIStateEmptyState = (viewModel != null ? viewModel.getUiState() : uIStateDefault) == UIState.EmptyState;
            if (viewModelDirty != 0) {
                dirtyFlags = viewModelStateUIStateEmptyState ? dirtyFlags | 0x10L : dirtyFlags | 0x8L;
            }
            if (!viewModelStateUIStateEmptyState) {
                emptyLayoutEmptyViewVISIBLEViewGONE = View.GONE;
            }
        }
        // 0x5 leaves out 0x2: a property-135 change only updates the empty layout's visibility and
        // does not pass the view model to the list binding again.
        if ((dirtyFlags & 0x5L) != 0) {
            this.baseListBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.emptyLayoutBinding.getRoot().setVisibility(emptyLayoutEmptyViewVISIBLEViewGONE);
        }
        // Children run after the view model has been handed over, so the list binding sees the new
        // value in this same pass.
        executeBindingsOn(baseListBinding);
        executeBindingsOn(emptyLayoutBinding);
    }
}
