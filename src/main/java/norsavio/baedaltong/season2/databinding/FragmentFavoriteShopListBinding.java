/*
 * Binds a favorite shops screen with a title toolbar, the shared shop list layout and an
 * empty-state placeholder, both included as child bindings. setViewModel registers the model in
 * slot 0, and field id 135 sets its own bit. executeBindings shows the placeholder only while
 * uiState is EmptyState. It passes the model down to the shop list binding, which then drives its
 * own loading, error and list views. The children are invalidated with this binding and flushed at
 * the end of each pass, after they receive new values.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.UIState;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel;

public class FragmentFavoriteShopListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // There are four entries: the root at 0, the included shop list at 1, the empty view at 2,
        // and the toolbar at 3, found by id.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0,
            new String[] {"fragment_base_shop_list", "favorite_list_empty_view"},
            new int[] {1, 2},
            new int[] { R.layout.fragment_base_shop_list, R.layout.favorite_list_empty_view});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolBar, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final FragmentBaseShopListBinding baseShopList;
    @NonNull
    private final FavoriteListEmptyViewBinding emptyView;
    public final BdtTitleToolBar toolBar;
    // variables
    @Nullable
    private BaseShopListViewModel viewModel;

    /**
     * Bits: 0x1 means the model was replaced or all properties changed, 0x2 means field 135 (also
     * watched by the shop list binding), and 0x4 means full invalidation. 0x8 and 0x10 only record
     * the EmptyState test on the local copy.
     */
    private long dirtyFlags = -1;

    public FragmentFavoriteShopListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.baseShopList = (FragmentBaseShopListBinding) bindings[1];
        setContainedBinding(this.baseShopList);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyView = (FavoriteListEmptyViewBinding) bindings[2];
        setContainedBinding(this.emptyView);
        this.toolBar = (BdtTitleToolBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // Both children are reset as well, and hasPendingBindings checks them after this binding's
        // own bits.
        baseShopList.invalidateAll();
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (baseShopList.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelStateEmptyStateViewVISIBLEViewGONE = 0;
        boolean viewModelStateEmptyState = false;
        BaseShopListViewModel viewModel = this.viewModel;
        UIState viewModelState = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null model leaves the state null, which is not EmptyState, so the placeholder
                // gets GONE.
                if (viewModel != null) {
                    // read viewModel.uiState
                    viewModelState = viewModel.getUiState();
                }


            if ((dirtyFlags & 0x7L) != 0) {

                viewModelStateEmptyState = viewModelState == UIState.EmptyState;
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelStateEmptyState) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read viewModel.state == EmptyState ? View.VISIBLE : View.GONE
                viewModelStateEmptyStateViewVISIBLEViewGONE = ((viewModelStateEmptyState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x5 excludes 0x2, so a state change alone updates the placeholder without handing the
        // model down again. The shop list binding observes the same model and picks that change up
        // itself.
        if ((dirtyFlags & 0x5L) != 0) {

            this.baseShopList.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.emptyView.getRoot().setVisibility(viewModelStateEmptyStateViewVISIBLEViewGONE);
        }
        // The children are flushed after setViewModel, so the shop list binds the new model in
        // this same pass instead of waiting for its own scheduled rebind.
        executeBindingsOn(baseShopList);
        executeBindingsOn(emptyView);
    }
}
