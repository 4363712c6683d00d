/*
 * Binds a network-failure panel: an icon, a message and a retry button that asks a shop-list view
 * model to repeat its request. The model is registered in observable slot 0, but executeBindings
 * only acts on full invalidation, where it attaches the single click callback to the button. Model
 * changes set a dirty bit that no view depends on. Each click reads the stored model at that
 * moment and calls callApiRequest, and does nothing when no model is set.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel;

public class FailureNetworkViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_network_failed, 2);
        viewsWithIds.put(R.id.tv_network_failed, 3);
    }
    // views
    public final Button retryButton;
    public final ImageView networkIcon;
    private final ConstraintLayout rootLayout;
    public final TextView networkFailedText;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    // variables
    @Nullable
    private BaseShopListViewModel viewModel;

    /**
     * Bits: 0x1 means the model was replaced or all its properties changed, and 0x2 means full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public FailureNetworkViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // There are four entries: the root at 0, the retry button at 1, and the icon and text at 2
        // and 3, found through viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.retryButton = (Button) bindings[1];
        this.retryButton.setTag(null);
        this.networkIcon = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.networkFailedText = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        // Registering in slot 0 lets the model's all-properties notifications reach
        // onChangeViewModel; passing null drops the previous registration.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseShopListViewModel viewModel = this.viewModel;

        // 0x1 is cleared here without effect, so swapping the model never touches a view; only the
        // listener depends on dirtyFlags.
        if ((dirtyFlags & 0x2L) != 0) {

            this.retryButton.setOnClickListener(clickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        BaseShopListViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click that arrives before any model is set is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.callApiRequest();
        }
    }
}
