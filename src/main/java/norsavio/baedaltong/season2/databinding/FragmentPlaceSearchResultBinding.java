/*
 * Binds a place-search result screen to a PlaceSearchResultFragmentViewModel by showing or hiding
 * four layouts: the result list, a waiting layout, an error layout and a no-result layout. Each
 * layout follows one boolean getter and one property id. A notification for that property
 * refreshes only that layout, while replacing the view model or invalidating everything refreshes
 * all four. The four visibilities are computed independently, so the combination shown depends
 * entirely on the view model's getters.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.common.widget.WaitingLayout;
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchResultFragmentViewModel;

public class FragmentPlaceSearchResultBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final RecyclerView resultList;
    public final WaitingLayout waitingLayout;
    private final ConstraintLayout searchLayout;
    private final ConstraintLayout noResultLayout;
    private final ConstraintLayout errorLayout;
    private PlaceSearchResultFragmentViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentPlaceSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five views, all found by binding tags because sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.searchLayout = (ConstraintLayout) bindings[0];
        this.searchLayout.setTag(null);
        this.noResultLayout = (ConstraintLayout) bindings[2];
        this.noResultLayout.setTag(null);
        this.errorLayout = (ConstraintLayout) bindings[3];
        this.errorLayout.setTag(null);
        this.resultList = (RecyclerView) bindings[1];
        this.resultList.setTag(null);
        this.waitingLayout = (WaitingLayout) bindings[4];
        this.waitingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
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
            setViewModel((PlaceSearchResultFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PlaceSearchResultFragmentViewModel viewModel) {
        // Moves the property-change subscription to the new view model before storing it.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x1 lies in all four layout masks, so a new view model re-evaluates every layout.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PlaceSearchResultFragmentViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Routes a property id to a single bit; unknown ids return false and schedule no rebind.
     * Example: a property-149 notification sets 0x8, and the next pass updates only errorLayout,
     * because only mask 0x29 contains 0x8.
     */
    private boolean onChangeViewModel(PlaceSearchResultFragmentViewModel ViewModel, int fieldId) {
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
        } else if (fieldId == 150) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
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
            // Snapshots and clears the flags under the lock, so notifications arriving during the
            // pass set bits for a later pass.
            mDirtyFlags = 0;
        }
        PlaceSearchResultFragmentViewModel viewModel = this.viewModel;
        int waitingLayoutAndroidVisibilityViewVISIBLEViewGONE;
        int noResultLayoutAndroidVisibilityViewVISIBLEViewGONE;
        int errorLayoutAndroidVisibilityViewVISIBLEViewGONE;
        int resultListAndroidVisibilityViewVISIBLEViewGONE;

        // 0x3f spans every source bit. When none is set, all values stay 0, and no setVisibility
        // call below runs, since each is guarded by a mask inside 0x3f.
        if ((dirtyFlags & 0x3fL) != 0) {
            long resultListDirty = dirtyFlags & 0x23L;
            if (resultListDirty != 0) {
                boolean viewModelResultListVisible;
                if (viewModel != null) {
                    viewModelResultListVisible = viewModel.isResultList();
                } else {
                    // A null view model counts as false for every getter, so each layout whose
                    // mask is dirty becomes GONE.
                    viewModelResultListVisible = false;
                }
                if (resultListDirty != 0) {
                    dirtyFlags = viewModelResultListVisible ? dirtyFlags | 0x200L : dirtyFlags | 0x100L;
                }
                resultListAndroidVisibilityViewVISIBLEViewGONE = (viewModelResultListVisible) ? (View.VISIBLE) : (View.GONE);
            } else {
                resultListAndroidVisibilityViewVISIBLEViewGONE = 0;
            }
            long waitingDirty = dirtyFlags & 0x31L;
            if (waitingDirty != 0) {
                boolean viewModelWaiting;
                if (viewModel != null) {
                    // The waiting layout is shown while isInitial returns true.
                    viewModelWaiting = viewModel.isInitial();
                } else {
                    viewModelWaiting = false;
                }
                if (waitingDirty != 0) {
                    dirtyFlags = viewModelWaiting ? dirtyFlags | 0x2000L : dirtyFlags | 0x1000L;
                }
                waitingLayoutAndroidVisibilityViewVISIBLEViewGONE = (viewModelWaiting) ? (View.VISIBLE) : (View.GONE);
            } else {
                waitingLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
            }
            long errorDirty = dirtyFlags & 0x29L;
            if (errorDirty != 0) {
                boolean viewModelErrorVisible;
                if (viewModel != null) {
                    viewModelErrorVisible = viewModel.isError();
                } else {
                    viewModelErrorVisible = false;
                }
                errorLayoutAndroidVisibilityViewVISIBLEViewGONE = (viewModelErrorVisible) ? (View.VISIBLE) : (View.GONE);
                dirtyFlags = errorDirty != 0 ? viewModelErrorVisible ? dirtyFlags | 0x800L : dirtyFlags | 0x400L : dirtyFlags;
            } else {
                errorLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
            }
            long noResultDirty = dirtyFlags & 0x25L;
            if (noResultDirty != 0) {
                boolean viewModelNoResultVisible;
                if (viewModel != null) {
                    viewModelNoResultVisible = viewModel.isEmpty();
                } else {
                    viewModelNoResultVisible = false;
                }
                if (noResultDirty != 0) {
                    dirtyFlags = viewModelNoResultVisible ? dirtyFlags | 0x80L : dirtyFlags | 0x40L;
                }
                noResultLayoutAndroidVisibilityViewVISIBLEViewGONE = (viewModelNoResultVisible) ? (View.VISIBLE) : (View.GONE);
            } else {
                noResultLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
            }
        } else {
            waitingLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
            noResultLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
            errorLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
            resultListAndroidVisibilityViewVISIBLEViewGONE = 0;
        }
        // Each layout is written only when its own mask matched, so layouts untouched by this pass
        // keep their current visibility.
        if ((dirtyFlags & 0x31L) != 0) {
            this.waitingLayout.setVisibility(waitingLayoutAndroidVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.noResultLayout.setVisibility(noResultLayoutAndroidVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.errorLayout.setVisibility(errorLayoutAndroidVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.resultList.setVisibility(resultListAndroidVisibilityViewVISIBLEViewGONE);
        }
    }
}
