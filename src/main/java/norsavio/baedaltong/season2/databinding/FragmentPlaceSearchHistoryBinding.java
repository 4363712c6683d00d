/*
 * Binds a search-history screen to a PlaceSearchHistoryFragmentViewModel by switching between a
 * history RecyclerView and an empty-state layout. A view-model swap or a property-118 notification
 * sets a bit in mDirtyFlags. executeBindings then reads hasItems once and derives both
 * visibilities from it, so exactly one of the two views is shown.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchHistoryFragmentViewModel;

public class FragmentPlaceSearchHistoryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final RecyclerView historyList;
    private final ConstraintLayout container;
    private final ConstraintLayout emptyStateLayout;
    private PlaceSearchHistoryFragmentViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentPlaceSearchHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three views, all located through binding tags because sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.emptyStateLayout = (ConstraintLayout) bindings[2];
        this.emptyStateLayout.setTag(null);
        this.historyList = (RecyclerView) bindings[1];
        this.historyList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside mask 0x7, which executeBindings tests, so a full invalidation
            // refreshes both visibilities.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PlaceSearchHistoryFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PlaceSearchHistoryFragmentViewModel viewModel) {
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
                return onChangeViewModel((PlaceSearchHistoryFragmentViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all and property 118 are bound; any other property notification returns false and
     * schedules no rebind.
     */
    private boolean onChangeViewModel(PlaceSearchHistoryFragmentViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 118) {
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
        PlaceSearchHistoryFragmentViewModel viewModel = this.viewModel;
        long viewModelDirty = dirtyFlags & 0x7L;
        // Starts at 0, which equals View.VISIBLE, so the empty state shows unless history is
        // found.
        int emptyStateLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
        int historyListAndroidVisibilityViewVISIBLEViewGONE;

        if (viewModelDirty != 0) {
            boolean viewModelHasHistory;
            if (viewModel != null) {
                viewModelHasHistory = viewModel.hasItems();
            } else {
                // Without a view model the history counts as empty: the list becomes GONE and the
                // empty state VISIBLE.
                viewModelHasHistory = false;
            }
            if (viewModelDirty != 0) {
                if (viewModelHasHistory) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            // Example: hasItems true gives a VISIBLE list and a GONE empty state; false gives the
            // reverse.
            historyListAndroidVisibilityViewVISIBLEViewGONE = (viewModelHasHistory) ? (View.VISIBLE) : (View.GONE);
            if (viewModelHasHistory) {
                emptyStateLayoutAndroidVisibilityViewVISIBLEViewGONE = View.GONE;
            }
        } else {
            historyListAndroidVisibilityViewVISIBLEViewGONE = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.emptyStateLayout.setVisibility(emptyStateLayoutAndroidVisibilityViewVISIBLEViewGONE);
            this.historyList.setVisibility(historyListAndroidVisibilityViewVISIBLEViewGONE);
        }
    }
}
