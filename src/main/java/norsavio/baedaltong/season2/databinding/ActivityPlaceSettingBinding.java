/*
 * Binds the place-setting screen's views to a PlaceSettingActivityViewModel in both directions.
 * The constructor takes the views from the inflated layout and schedules a first full bind. After
 * that, executeBindings pushes view-model values into the views, re-reading only the getters whose
 * bits are set in mDirtyFlags. Property-change notices from the view model arrive through
 * onFieldChange and set those bits. User input flows back the other way: text edits go to
 * setSearchKeyword and onSearchTextChanged, a save-button click calls resetSearch, and an editor
 * action calls onSearchAction. All three listeners are attached only on passes where
 * invalidateAll's 0x10 bit is set.
 */
package norsavio.baedaltong.season2.databinding;

public class ActivityPlaceSettingBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnEditorActionListener.Listener, android.databinding.generated.callback.OnTextChanged.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of views that carry no bound expressions to their slots (4 to 8) in the
     * bindings array; slots 0 to 3 hold the views with bound expressions.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    public final android.widget.FrameLayout container;
    public final android.support.constraint.ConstraintLayout containerInput;
    /**
     * The three callback objects forward to the _internalCallback methods of this class; the
     * source ids handed to them (1 to 3) are not consulted by those methods.
     */
    private final android.view.View.OnClickListener mCallback2;
    public final android.widget.TextView findLocationButton;
    private final android.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;
    public final android.view.View hLine;
    public final norsavio.baedaltong.season2.app.common.widget.WaitingLayout lWaiting;
    public final android.widget.ImageButton locationSaveButton;
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar placeSettingToolbar;
    public final android.support.v7.widget.AppCompatEditText placeTextInput;
    // variables
    private norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel mViewModel;
    private final android.widget.TextView.OnEditorActionListener mCallback3;
    /**
     * Two-way text binding: after each edit the field's current text is copied into the view model
     * as the search keyword; if no view model is set, the edit only stays in the view.
     */
    private android.databinding.InverseBindingListener placeTextInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.getSearchKeyword()
            String viewModelSearchKeyword = android.databinding.adapters.TextViewBindingAdapter.getTextString(placeTextInput);
            norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel viewModelInstance = mViewModel;
            boolean viewModelInstanceJavaLangObjectNull = (viewModelInstance) != (null);
            if (viewModelInstanceJavaLangObjectNull) {
                viewModelInstance.setSearchKeyword(((java.lang.String) (viewModelSearchKeyword)));
            }
        }
    };
    /**
     * Pending-work bits: 0x1 is a new or wholly changed view model, 0x2 the keyword, 0x4 the
     * searching state, 0x8 the busy state, and 0x10 a full rebind that also attaches listeners; -1
     * is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.toolbar, 4);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.container_input, 5);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.find_current_location_button, 6);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.h_line, 7);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.container, 8);
    }

    public ActivityPlaceSettingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 tells the base class to track one observable slot, slot 0, which setViewModel
        // fills with the view model.
        super(bindingComponent, root, 1);
        // 9 is the total number of view slots: four views with bound expressions plus the five
        // id-only views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.container = ((android.widget.FrameLayout) bindings[8]);
        this.containerInput = ((android.support.constraint.ConstraintLayout) bindings[5]);
        this.findLocationButton = ((android.widget.TextView) bindings[6]);
        this.hLine = ((android.view.View) bindings[7]);
        this.locationSaveButton = ((android.widget.ImageButton) bindings[2]);
        // Clears the layout tag that mapBindings used to locate this view, so the tag does not
        // remain on the view afterwards.
        this.locationSaveButton.setTag(null);
        this.lWaiting = ((norsavio.baedaltong.season2.app.common.widget.WaitingLayout) bindings[3]);
        this.lWaiting.setTag(null);
        this.mboundView0 = ((android.support.constraint.ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.placeTextInput = ((android.support.v7.widget.AppCompatEditText) bindings[1]);
        this.placeTextInput.setTag(null);
        this.placeSettingToolbar = ((norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar) bindings[4]);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnTextChanged(this, 2);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback3 = new android.databinding.generated.callback.OnEditorActionListener(this, 1);
        // Schedules the first full bind, which sets the initial values and attaches the listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x10 is part of every mask executeBindings
                // tests, so this one bit triggers every step on the next pass.
                mDirtyFlags = 0x10L;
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
        // For any variable id other than viewModel, nothing is stored and false is returned.
        boolean variableSet = true;
            if (norsavio.baedaltong.season2.BR.viewModel == variableId) {
                setViewModel((norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel ViewModel) {
        // Moves observation in slot 0 to the new view model, so its property notices reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is part of every property mask, so a new view model makes the next pass re-read
            // the keyword, searching and busy values.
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
                return onChangeViewModel((norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel ViewModel, int fieldId) {
        // A notice for every property sets 0x1, which has the same effect as assigning a new view
        // model.
        if (fieldId == norsavio.baedaltong.season2.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 65) {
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
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Notices for any other property return false and do not schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelBusyViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSearchKeyword = null;
        norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel viewModel = mViewModel;
        boolean viewModelBusy = false;
        int viewModelSearchingViewVISIBLEViewINVISIBLE = 0;
        boolean viewModelSearching = false;

        if ((dirtyFlags & 0x1fL) != 0) {


                // Example: after a busy-state notice, mDirtyFlags is 0x8; 0x8 & 0x19 is nonzero,
                // so only getBusy is read, and 0x8 & 0x15 and 0x8 & 0x13 are both zero.
                if ((dirtyFlags & 0x19L) != 0) {
                // With no view model, viewModelBusy stays false and lWaiting becomes GONE.
                if (viewModel != null) {
                    // read viewModel.getBusy()
                    viewModelBusy = viewModel.getBusy();
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelBusy) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.getBusy() ? View.VISIBLE : View.GONE
                    viewModelBusyViewVISIBLEViewGONE = ((viewModelBusy) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
                if ((dirtyFlags & 0x15L) != 0) {
                // With no view model, searching stays false, so the save button becomes INVISIBLE;
                // unlike GONE, INVISIBLE keeps the button's space in the layout.
                if (viewModel != null) {
                    // read viewModel.isSearching()
                    viewModelSearching = viewModel.isSearching();
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if(viewModelSearching) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.isSearching() ? View.VISIBLE : View.INVISIBLE
                    viewModelSearchingViewVISIBLEViewINVISIBLE = ((viewModelSearching) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
                if ((dirtyFlags & 0x13L) != 0) {
                // With no view model, the keyword stays null and is passed to setText as null.
                if (viewModel != null) {
                    // read viewModel.getSearchKeyword()
                    viewModelSearchKeyword = viewModel.getSearchKeyword();
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.locationSaveButton.setOnClickListener(mCallback2);
            this.placeTextInput.setOnEditorActionListener(mCallback3);
            // A single text watcher carries both the onSearchTextChanged callback and the inverse
            // listener, so each edit notifies the view model and also stores the new text as the
            // keyword.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.placeTextInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged )null, mCallback1, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged )null, placeTextInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.locationSaveButton.setVisibility(viewModelSearchingViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.lWaiting.setVisibility(viewModelBusyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // TextViewBindingAdapter.setText leaves the field untouched when the text is
            // unchanged, which stops the keyword that the inverse listener just wrote from being
            // written back into the field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.placeTextInput, viewModelSearchKeyword);
        }
    }
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel viewModel = mViewModel;
        // mViewModel is read once into a local variable, so a setViewModel call in between cannot
        // change which object is checked and which is called; with no view model the text change
        // is ignored.
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onSearchTextChanged(callbackArg_0);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel viewModel = mViewModel;

        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.resetSearch();
        }
    }
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // localize variables for thread safety
        norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        boolean viewModelJavaLangObjectNullViewModelOnSearchActionCallbackArg_1 = false;
        if (viewModelJavaLangObjectNull) {




            // callbackArg_1 is the editor action id; the view model's answer says whether the
            // action was handled, and false is returned when there is no view model so default
            // handling continues.
            viewModelJavaLangObjectNullViewModelOnSearchActionCallbackArg_1 = viewModel.onSearchAction(callbackArg_1);
        }
        return viewModelJavaLangObjectNullViewModelOnSearchActionCallbackArg_1;
    }
}
