/*
 * Binds the thank-you screen's confirm button to a ThankYouViewModel. A click calls
 * showPayComplete. The constructor creates the click callback and calls invalidateAll, which sets
 * bit 0x2, and the first pass of executeBindings attaches the callback. No view reads a value from
 * the view model: notices about its properties set only bit 0x1, and executeBindings does work
 * only for bit 0x2.
 */
package norsavio.baedaltong.season2.databinding;

public class ActivityThankYouBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the toolbar is located by id alone, in slot 2; slots 0 and 1 are the root layout and
     * the confirm button.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    public final android.widget.Button confirmButton;
    private final android.widget.LinearLayout rootLayout;
    public final norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar toolbar;
    private final android.view.View.OnClickListener mCallback7;
    // variables
    private norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel mViewModel;
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.toolbar, 2);
    }

    public ActivityThankYouBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // 3 view slots in total: the root, the confirm button and the toolbar.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.confirmButton = ((android.widget.Button) bindings[1]);
        this.confirmButton.setTag(null);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.toolbar = ((norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar) bindings[2]);
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, and the click listener is attached only on passes
                // where it is set.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (norsavio.baedaltong.season2.BR.viewModel == variableId) {
                setViewModel((norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel ViewModel) {
        // Observation in slot 0 moves to the new view model; the click handler reads mViewModel
        // when the click happens, so the new view model applies to later clicks without another
        // bind pass.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(norsavio.baedaltong.season2.BR.viewModel);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel ViewModel, int fieldId) {
        // Only a notice for every property is recognised, and it sets 0x1, which no step in
        // executeBindings tests.
        if (fieldId == norsavio.baedaltong.season2.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x2L) != 0) {

            // The callback forwards clicks to _internalCallbackOnClick below.
            this.confirmButton.setOnClickListener(mCallback7);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel viewModel = mViewModel;

        // With no view model, a click does nothing.
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.showPayComplete();
        }
    }
}
