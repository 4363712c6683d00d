/*
 * Binds the sign-up finish layout to a SignUpFinishViewModel in both directions. firstEditText is
 * filled from getCertNumber and secondEditText from getPhoneNumber. Their text watchers write user
 * edits back through setCertNumber and setPhoneNumber. The enabled state of secondaryButton
 * follows isCertValid. The model is observed as local slot 0: onFieldChange turns each property
 * change into a dirty bit, requestRebind schedules executeBindings, and executeBindings reads only
 * the getters whose bits are set. Both buttons click into _internalCallbackOnClick by source id,
 * which forwards to the model only when one is set.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.signup.controller.SignUpFinishViewModel;

public class FragmentSignupFinishBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views reached only by id. They get slots 5 and 6, after the root and the tagged views in
        // slots 0 to 4.
        sViewsWithIds.put(R.id.dot, 5);
        sViewsWithIds.put(R.id.tv_certification_number_desc_2, 6);
    }
    // views
    public final android.widget.Button primaryButton;
    public final android.widget.Button secondaryButton;
    public final android.view.View dotView;
    public final android.support.v7.widget.AppCompatEditText firstEditText;
    public final android.support.v7.widget.AppCompatEditText secondEditText;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TextView certificationDescText;
    // variables
    private SignUpFinishViewModel mViewModel;
    // listeners
    private android.databinding.InverseBindingListener firstFieldListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copy the edited certification number back into the view model
            String viewModelCertificationNumberCurrent = TextViewBindingAdapter.getTextString(firstEditText);
            // Reads mViewModel once. Before a model is set, edits are dropped rather than stored.
            SignUpFinishViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setCertNumber(viewModelCertificationNumberCurrent);
            }
        }
    };
    /**
     * Attached to secondEditText. The text it stores with setPhoneNumber is the same property
     * executeBindings reads back with getPhoneNumber under mask 0x13.
     */
    private android.databinding.InverseBindingListener secondFieldListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copy the edited phone number back into the view model
            String viewModelPhoneNumberCurrent = TextViewBindingAdapter.getTextString(secondEditText);
            SignUpFinishViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setPhoneNumber(viewModelPhoneNumberCurrent);
            }
        }
    };
    // one bit per pending change; starts fully dirty
    private long mDirtyFlags = -1L;

    // OnClickListeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public FragmentSignupFinishBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots: 0 to 4 are views tagged in the layout, whose tags are cleared below once
        // mapped, and 5 and 6 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.primaryButton = (android.widget.Button) bindings[2];
        this.primaryButton.setTag(null);
        this.secondaryButton = (android.widget.Button) bindings[4];
        this.secondaryButton.setTag(null);
        this.dotView = (android.view.View) bindings[5];
        this.firstEditText = (android.support.v7.widget.AppCompatEditText) bindings[3];
        this.firstEditText.setTag(null);
        this.secondEditText = (android.support.v7.widget.AppCompatEditText) bindings[1];
        this.secondEditText.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.certificationDescText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of OR-ing. Nothing is lost, because 0x10 is part of every
                // mask in executeBindings, so this one bit refreshes all values and reattaches all
                // listeners.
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
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SignUpFinishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SignUpFinishViewModel ViewModel) {
        // Moves observation on slot 0 from the previous model to the new one, so only the current
        // model's property changes reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every value mask but not in the listener mask 0x10. A new model therefore
            // refreshes text and enabled state without reattaching listeners.
            mDirtyFlags |= 0x1L;
        }
        // The binding is itself observable. This tells its own listeners that the viewModel
        // property changed.
        notifyPropertyChanged(BR.viewModel);
        // Schedules a pass instead of binding at once, so several changes in a row fold into one
        // executeBindings call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SignUpFinishViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SignUpFinishViewModel ViewModel, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // phone number
        else if (fieldId == 100) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // certification number
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // finish button enabled
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Field ids not listed above return false, so the framework does not rebind for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean viewModelFinishButtonEnabled = false;
        java.lang.String viewModelCertificationNumberCurrent = null;
        java.lang.String viewModelPhoneNumberCurrent = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignUpFinishViewModel viewModel = mViewModel;
        // 0x19 is the model bit, the button-state bit 0x8 and the full bit. 0x13 pairs the model
        // and full bits with the phone bit 0x2, and 0x15 pairs them with the certification bit
        // 0x4. For example, field id 124 sets 0x4, which only 0x15 contains, so only getCertNumber
        // is read and only firstEditText is written.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (((dirtyFlags & 0x19L) != 0)) {
                    if (viewModel != null) {
                        // Stays false when no model is set, which leaves secondaryButton disabled.
                        viewModelFinishButtonEnabled = viewModel.isCertValid();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {
                    if (viewModel != null) {
                        viewModelPhoneNumberCurrent = viewModel.getPhoneNumber();
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {
                    if (viewModel != null) {
                        viewModelCertificationNumberCurrent = viewModel.getCertNumber();
                    }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Click listeners and text watchers hold no model data, so only the full-rebind bit
            // attaches them. A model swap keeps the existing ones, which look up mViewModel when
            // they fire.
            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback2);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstFieldListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, secondFieldListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.secondaryButton.setEnabled(viewModelFinishButtonEnabled);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstEditText, viewModelCertificationNumberCurrent);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondEditText, viewModelPhoneNumberCurrent);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 comes from primaryButton and leads to requestCertNumber. Source id 2 comes
        // from secondaryButton and leads to requestPhoneCert. Each acts only if a model is set
        // when the click arrives.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                SignUpFinishViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestCertNumber();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                SignUpFinishViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestPhoneCert();
                }
                break;
            }
        }
    }
}
