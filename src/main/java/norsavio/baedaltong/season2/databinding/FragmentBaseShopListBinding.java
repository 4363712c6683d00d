/*
 * Binds a shop list fragment: a shimmer placeholder, the shop RecyclerView, an included
 * network-failure panel and a scroll-to-top button. Each of these is shown or hidden from the view
 * model's UI state. setViewModel registers the model in slot 0. Changes with field ids 135 and 132
 * set their own dirty bits, so executeBindings recomputes only the visibilities those bits cover.
 * The same model is handed on to the included failure binding, whose pending work is flushed at
 * the end of each pass.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import io.supercharge.shimmerlayout.ShimmerLayout;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.UIState;
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel;

public class FragmentBaseShopListBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    static {
        // Root index 0 contains one included layout, which is bound at index 4 as its own
        // FailureNetworkViewBinding. There are five binding entries in total.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(0,
            new String[] {"failure_network_view"},
            new int[] {4},
            new int[] { R.layout.failure_network_view});
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final FailureNetworkViewBinding failureNetworkView;
    public final ShimmerLayout shimmerLayout;
    public final RecyclerView shopList;
    public final ImageButton scrollToTopButton;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    // variables
    @Nullable
    private BaseShopListViewModel viewModel;

    /**
     * Bits: 0x1 means the model was replaced or all properties changed, 0x2 means field 135, 0x4
     * means field 132, and 0x8 means full invalidation. Bits 0x10 to 0x2000 are set only on the
     * local copy during a pass, to record which branch each state test took.
     */
    private long dirtyFlags = -1;

    public FragmentBaseShopListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.failureNetworkView = (FailureNetworkViewBinding) bindings[4];
        setContainedBinding(this.failureNetworkView);
        this.shimmerLayout = (ShimmerLayout) bindings[3];
        this.shimmerLayout.setTag(null);
        this.shopList = (RecyclerView) bindings[1];
        this.shopList.setTag(null);
        this.scrollToTopButton = (ImageButton) bindings[2];
        this.scrollToTopButton.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        // Full invalidation also invalidates the included failure binding, and hasPendingBindings
        // likewise reports the child's pending work.
        failureNetworkView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (failureNetworkView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 146: id of the view model variable
        if (BR.viewModel == variableId) {
            setViewModel((BaseShopListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BaseShopListViewModel viewModel) {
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
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BaseShopListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BaseShopListViewModel ViewModel, int fieldId) {
        // 0: all properties changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 132) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UIState viewModelState = null;
        BaseShopListViewModel viewModel = this.viewModel;
        boolean viewModelStateLoadingState = false;
        boolean viewModelStateErrorState = false;
        boolean viewModelStateEnableDataState = false;
        boolean viewModelIsScrollToTopVisible = false;
        int viewModelStateLoadingStateViewVISIBLEViewGONE = 0;
        int viewModelStateErrorStateViewVISIBLEViewGONE = 0;
        int viewModelStateEnableDataStateViewVISIBLEViewGONE = 0;
        int scrollToTopButtonVisibility = 0;

        // 0xf covers every external bit, so uiState is read on any change. A null model leaves the
        // state null, which matches no UIState. With 0xb dirty, the shimmer, failure panel and
        // list therefore get GONE, and the button is hidden.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read viewModel.uiState
                    viewModelState = viewModel.getUiState();
                }

            // 0xb covers 0x1, 0x2 and 0x8 but not 0x4. A change with field id 132 alone leaves the
            // shimmer, failure panel and list visibility as they were.
            if ((dirtyFlags & 0xbL) != 0) {

                viewModelStateLoadingState = viewModelState == UIState.LoadingState;
                viewModelStateErrorState = viewModelState == UIState.ErrorState;
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelStateLoadingState) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelStateErrorState) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read viewModel.state == LoadingState ? View.VISIBLE : View.GONE
                viewModelStateLoadingStateViewVISIBLEViewGONE = ((viewModelStateLoadingState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.state == ErrorState ? View.VISIBLE : View.GONE
                viewModelStateErrorStateViewVISIBLEViewGONE = ((viewModelStateErrorState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            viewModelStateEnableDataState = viewModelState == UIState.EnableDataState;
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelStateEnableDataState) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(viewModelStateEnableDataState) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // read viewModel.state == EnableDataState ? View.VISIBLE : View.GONE
            viewModelStateEnableDataStateViewVISIBLEViewGONE = (((dirtyFlags & 0xbL) != 0 && !viewModelStateEnableDataState) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

            // 0x800 is set only when state is EnableDataState, so emptyVisible (the scroll-to-top flag) is read only
            // then. With a null view model it stays false.
            if ((dirtyFlags & 0x800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    viewModelIsScrollToTopVisible = viewModel.getEmptyVisible();
                }
            }
        // Example: the state is EnableDataState and only 0x4 is dirty. 0xb is skipped and 0x800 is
        // recorded; if getEmptyVisible returns true, the button becomes VISIBLE while list
        // visibility is left alone. In any other state the value is forced to false and the button
        // to GONE.
        if ((dirtyFlags & 0xfL) != 0) {

            // the button is only shown while data is displayed
            if (!viewModelStateEnableDataState) {
                viewModelIsScrollToTopVisible = false;
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelIsScrollToTopVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // read viewModel.emptyVisible ?  View.VISIBLE : View.GONE
            scrollToTopButtonVisibility = ((viewModelIsScrollToTopVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x9 means the model was replaced, all its properties changed or everything was
        // invalidated. Field-specific changes do not pass the model to the failure panel again.
        if ((dirtyFlags & 0x9L) != 0) {

            this.failureNetworkView.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Only the included root's visibility is set here; the child binds its own retry
            // button.
            this.failureNetworkView.getRoot().setVisibility(viewModelStateErrorStateViewVISIBLEViewGONE);
            this.shimmerLayout.setVisibility(viewModelStateLoadingStateViewVISIBLEViewGONE);
            this.shopList.setVisibility(viewModelStateEnableDataStateViewVISIBLEViewGONE);
        }
        // The click listener depends only on full invalidation, so it is attached in the first
        // pass, which the constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {

            this.scrollToTopButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            this.scrollToTopButton.setVisibility(scrollToTopButtonVisibility);
        }
        // The included binding's pending work is flushed after it has received the model, so its
        // listener is attached in the same pass as this binding's views.
        executeBindingsOn(failureNetworkView);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId and the clicked view are ignored, because this binding creates one callback.
        // The scroll does not consult the view model.
        if (this.shopList != null) {
            this.shopList.scrollToPosition(0);
        }
    }
}
