/*
 * Binds the search screen's text field and erase button to a SearchActivityViewModel. The
 * constructor takes the views from the inflated layout, and invalidateAll sets the 0x8 bit that
 * requests a full first pass. executeBindings then sets the erase button's visibility from
 * getTextPresent and the field's text from getKeyword. Property notices set bits so that later
 * passes re-read only what changed. Edits are passed to submitKeyword and onTextChanged, an erase
 * click calls clearKeyword, and an editor action calls onEditorAction.
 */
package norsavio.baedaltong.season2.databinding;

public class ActivitySearchBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnEditorActionListener.Listener, android.databinding.generated.callback.OnTextChanged.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 3 to 5 of the bindings array hold views located only by id; slots 0 to 2 hold the
     * root, the text field and the erase button.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    public final android.widget.FrameLayout container;
    private final android.view.View.OnClickListener mCallback4;
    private final android.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback5;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.RelativeLayout searchEditLayout;
    public final android.widget.ImageButton searchEraseButton;
    public final android.support.v7.widget.AppCompatEditText searchEditText;
    public final norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar toolbar;
    // variables
    private norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel mViewModel;
    private final android.widget.TextView.OnEditorActionListener mCallback6;
    /**
     * Two-way text binding: every edit hands the field's current text to submitKeyword; without a
     * view model the edit only stays in the view.
     */
    private android.databinding.InverseBindingListener searchEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.getKeyword()
            String viewModelKeyword = android.databinding.adapters.TextViewBindingAdapter.getTextString(searchEditText);
            norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel viewModelInstance = mViewModel;
            boolean viewModelInstanceJavaLangObjectNull = (viewModelInstance) != (null);
            if (viewModelInstanceJavaLangObjectNull) {



                viewModelInstance.submitKeyword(((java.lang.String) (viewModelKeyword)));
            }
        }
    };
    /**
     * Bits: 0x1 is the whole view model, 0x2 the keyword, 0x4 whether text is present, and 0x8 a
     * full rebind that also attaches listeners.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.toolbar, 3);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.search_edit_layout, 4);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.container, 5);
    }

    public ActivitySearchBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // 6 view slots: three views with bound expressions plus the three id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = ((android.widget.FrameLayout) bindings[5]);
        this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.searchEditLayout = ((android.widget.RelativeLayout) bindings[4]);
        this.searchEraseButton = ((android.widget.ImageButton) bindings[2]);
        this.searchEraseButton.setTag(null);
        this.searchEditText = ((android.support.v7.widget.AppCompatEditText) bindings[1]);
        this.searchEditText.setTag(null);
        this.toolbar = ((norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar) bindings[3]);
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback5 = new android.databinding.generated.callback.OnTextChanged(this, 2);
        mCallback6 = new android.databinding.generated.callback.OnEditorActionListener(this, 1);
        // Starts the first full bind, which attaches the listeners and fills in the text.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask tested in executeBindings, so setting only this bit
                // runs every step.
                mDirtyFlags = 0x8L;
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
                setViewModel((norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel ViewModel) {
        // Moves observation in slot 0 to the new view model, so its notices arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is part of both property masks, so both getters are read again on the next pass.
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
                return onChangeViewModel((norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel ViewModel, int fieldId) {
        if (fieldId == norsavio.baedaltong.season2.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 147) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property returns false and does not schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared together under the lock, so notices that arrive during
            // the pass set new bits and run in a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel viewModel = mViewModel;
        boolean viewModelTextPresent = false;
        int viewModelTextPresentViewVISIBLEViewINVISIBLE = 0;
        java.lang.String viewModelKeyword = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // Example: a text-present notice leaves 0x4; 0x4 & 0xd is nonzero and 0x4 & 0xb is
                // zero, so only the erase button's visibility is recomputed.
                if ((dirtyFlags & 0xdL) != 0) {
                // Without a view model, textPresent stays false and the erase button becomes
                // INVISIBLE, which keeps its space in the layout.
                if (viewModel != null) {
                    // read viewModel.getTextPresent()
                    viewModelTextPresent = viewModel.getTextPresent();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelTextPresent) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.getTextPresent() ? View.VISIBLE : View.INVISIBLE
                    viewModelTextPresentViewVISIBLEViewINVISIBLE = ((viewModelTextPresent) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
                if ((dirtyFlags & 0xbL) != 0) {
                // Without a view model, the keyword stays null and the field is given null.
                if (viewModel != null) {
                    // read viewModel.getKeyword()
                    viewModelKeyword = viewModel.getKeyword();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.searchEraseButton.setOnClickListener(mCallback4);
            this.searchEditText.setOnEditorActionListener(mCallback6);
            // A single watcher both reports each change to onTextChanged and runs the inverse
            // listener that passes the text to submitKeyword.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged )null, mCallback5, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged )null, searchEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.searchEraseButton.setVisibility(viewModelTextPresentViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // setText leaves the field alone when the text already matches, so a keyword that came
            // from the field itself does not reset the cursor.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.searchEditText, viewModelKeyword);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel viewModel = mViewModel;

        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.clearKeyword();
        }
    }
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel viewModel = mViewModel;
        // With no view model, the text change is dropped.
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onTextChanged(callbackArg_0);
        }
    }
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // localize variables for thread safety
        norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        boolean viewModelJavaLangObjectNullViewModelOnEditorActionCallbackArg_1 = false;
        if (viewModelJavaLangObjectNull) {




            // callbackArg_1 is the editor action id; the view model decides whether the action is
            // consumed, and false is returned when there is no view model.
            viewModelJavaLangObjectNullViewModelOnEditorActionCallbackArg_1 = viewModel.onEditorAction(callbackArg_1);
        }
        return viewModelJavaLangObjectNullViewModelOnEditorActionCallbackArg_1;
    }
}
