package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.WaitingLayout;
import norsavio.baedaltong.season2.app.ui.my.nonmember.controller.NonMemberLoginDialogViewModel;

/**
 * Binds the non-member login popup to a NonMemberLoginDialogViewModel. The id and password fields
 * are written from the model and read back by the text watchers, the waiting layout follows
 * loading, and two clicks are routed to the model.
 */
public class PopupLoginBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_textview, 6);
        sViewsWithIds.put(R.id.content_layout, 7);
    }

    public final TextView titleText;
    public final AppCompatEditText idEditText;
    public final AppCompatEditText passwordEditText;
    public final WaitingLayout waitingLayout;
    public final Button loginButton;
    public final LinearLayout contentLayout;
    public final TextView titleTextView;
    private final RelativeLayout rootLayout;
    private final View.OnClickListener loginClickListener;
    private final View.OnClickListener closeClickListener;
    private NonMemberLoginDialogViewModel viewModel;
    /**
     * Reads the id field's current text and stores it with setUserId. With no view model bound, the
     * text is not stored.
     */
    private android.databinding.InverseBindingListener idTextWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String Value = android.databinding.adapters.TextViewBindingAdapter.getTextString(idEditText);
            NonMemberLoginDialogViewModel ViewModel = viewModel;
            if (ViewModel != null) {
                ViewModel.setUserId(Value);
            }
        }
    };
    /**
     * Same as idTextWatcher, but for the password field and setPassword.
     */
    private android.databinding.InverseBindingListener passwordTextWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String Value = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            NonMemberLoginDialogViewModel ViewModel = viewModel;
            if (ViewModel != null) {
                ViewModel.setPassword(Value);
            }
        }
    };
    /**
     * Every bit is set until the constructor replaces the value with 0x10.
     */
    private long dirtyFlags = -1L;

    public PopupLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The 8 slots cover indices 0 to 7. Indices 6 and 7 come from sViewsWithIds, keep their
        // tags, and are never written in executeBindings().
        Object[] views = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        titleText = (TextView) views[4];
        titleText.setTag(null);
        contentLayout = (LinearLayout) views[7];
        rootLayout = (RelativeLayout) views[0];
        rootLayout.setTag(null);
        idEditText = (AppCompatEditText) views[2];
        idEditText.setTag(null);
        passwordEditText = (AppCompatEditText) views[1];
        passwordEditText.setTag(null);
        loginButton = (Button) views[3];
        loginButton.setTag(null);
        titleTextView = (TextView) views[6];
        waitingLayout = (WaitingLayout) views[5];
        waitingLayout.setTag(null);
        setRootTag(root);
        // listeners
        loginClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The source ids 1 and 2 must match the cases in _internalCallbackOnClick, where 1 runs
        // onClickRequestNonMemberLogin and 2 runs onClickLogin (already a member).
        closeClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
        }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is bit 0x10. Only this bit attaches the click listeners and text watchers in executeBindings(),
            // and every other mask contains it as well, so a full mark refreshes everything. Only
            // markAllDirty raises it, so setViewModel and property changes never attach them
            // again.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((NonMemberLoginDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(NonMemberLoginDialogViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((NonMemberLoginDialogViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property ids map to bits: 99 to 0x2 for the password, 101 to 0x4 for the id, and 74 to 0x8
     * for loading, as the view model notifies them. Id 0 is the whole model and raises 0x1, as setViewModel does.
     */
    private boolean onChangeViewModel(NonMemberLoginDialogViewModel ViewModelObservableErrorStringChange, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NonMemberLoginDialogViewModel viewModel = this.viewModel;
        String viewModelIdString = null;
        String viewModelPasswordString = null;
        boolean viewModelProgressVisibleValue = false;
        int viewModelProgressVisibility = 0;

        // 0x1f covers all five bits the field can hold. 0x20 and 0x40 exist only in the local
        // copy.
        if ((dirtyFlags & 0x1f) != 0) {


            if ((dirtyFlags & 0x19) != 0) {

                    if (viewModel != null) {
                        viewModelProgressVisibleValue = viewModel.getLoading();
                    }
                if((dirtyFlags & 0x19) != 0) {
                    if(viewModelProgressVisibleValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    viewModelProgressVisibility = viewModelProgressVisibleValue ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0x13) != 0) {

                    if (viewModel != null) {
                        viewModelPasswordString = viewModel.getPassword();
                    }
            }


            if ((dirtyFlags & 0x15) != 0) {

                    if (viewModel != null) {
                        viewModelIdString = viewModel.getUserId();
                    }

            }
        }
        if ((dirtyFlags & 0x10) != 0) {

            // The already-a-member listener goes on titleText, the view at index 4, not on titleTextView.
            titleText.setOnClickListener(closeClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(idEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, idTextWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(passwordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextWatcher);
            loginButton.setOnClickListener(loginClickListener);
        }
        if ((dirtyFlags & 0x15) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.idEditText, viewModelIdString);
        }
        if ((dirtyFlags & 0x13) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, viewModelPasswordString);
        }
        if ((dirtyFlags & 0x19) != 0) {

            this.waitingLayout.setVisibility(viewModelProgressVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                NonMemberLoginDialogViewModel viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickRequestNonMemberLogin();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                NonMemberLoginDialogViewModel viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickLogin();
                }
                break;
            }
        }
    }
}
