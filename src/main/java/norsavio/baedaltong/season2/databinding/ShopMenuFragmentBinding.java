/*
 * Binds a ShopMenuFragmentViewModel to the menu screen's empty view and its shimmer loading
 * layout; the recycler view is exposed but not bound. setViewModel() and the model's property
 * notifications raise bits. executeBindings() then reads isError() to show or hide the empty view
 * and isLoading() to show or hide the shimmer, writing each view only when its own bits are set.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import io.supercharge.shimmerlayout.ShimmerLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.EmptyView;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuFragmentViewModel;

/**
 * Binds a ShopMenuFragmentViewModel to the empty view and the shimmer. Bit 0x1 is a new model or
 * fieldId 0, 0x2 is id 40, 0x4 is id 74, and 0x8 comes from invalidateAll().
 */
public class ShopMenuFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Placed by id in slot 3, so the recycler view keeps its tag, unlike the three views
        // cleared below.
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    // views
    public final ConstraintLayout rootLayout;
    private final EmptyView emptyView;
    public final RecyclerView recyclerView;
    public final ShimmerLayout shimmerLayout;
    // variables
    private ShopMenuFragmentViewModel viewModel;

    public ShopMenuFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields; the model takes slot 0 in setViewModel().
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyView = (EmptyView) bindings[1];
        this.emptyView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.shimmerLayout = (ShimmerLayout) bindings[2];
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((ShopMenuFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ShopMenuFragmentViewModel viewModel) {
        // Moves observer slot 0 to the new model so its notifications raise bits here; the old
        // model's no longer do.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot returns false.
        switch (localFieldId) {
        case 0 :
            return onFieldChange((ShopMenuFragmentViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId is the id of the changed bindable property, 0 meaning all of them
    private boolean onFieldChange(ShopMenuFragmentViewModel viewModel, int fieldId) {
        // Example: id 40 sets 0x2, which only the empty-view mask 0xb contains; id 74 sets 0x4,
        // which only the shimmer mask 0xd contains. Unknown ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 74: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a notification arriving during the
            // pass raises bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShopMenuFragmentViewModel viewModel = this.viewModel;
        int shimmerLayoutVisibility = 0;
        int emptyViewVisibility;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb covers invalidateAll(), a new model and id 40. isError() true shows the empty
            // view, while false or a null model hides it.
            if ((dirtyFlags & 0xbL) != 0) {
                boolean viewModelIsEmpty;
                if (viewModel != null) {
                    viewModelIsEmpty = viewModel.isError();
                } else {
                    viewModelIsEmpty = false;
                }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                emptyViewVisibility = ((!viewModelIsEmpty) ? (View.GONE) : (View.VISIBLE));
            } else {
                emptyViewVisibility = 0;
            }
            // 0xd covers invalidateAll(), a new model and id 74. The shimmer keeps its initial 0
            // (View.VISIBLE) only while isLoading() is true; false or a null model makes it GONE.
            if ((dirtyFlags & 0xdL) != 0) {
                boolean viewModelIsLoading;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                } else {
                    viewModelIsLoading = false;
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsLoading) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if (!viewModelIsLoading) {
                    shimmerLayoutVisibility = View.GONE;
                }
            }
        } else {
            emptyViewVisibility = 0;
        }

        // Each view is written only under its own mask, so an isLoading change does not touch the
        // empty view, and the reverse.
        if ((dirtyFlags & 0xbL) != 0) {
                this.emptyView.setVisibility(emptyViewVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                this.shimmerLayout.setVisibility(shimmerLayoutVisibility);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.isEmpty
        flag 2 (0x4L): viewModel.isLoading
        flag 3 (0x8L): null
        flag mapping end*/
}
