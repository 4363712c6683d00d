/*
 * Binds the sign-up start screen to a SignUpStartViewModel, which is observed as local slot 0.
 * Property changes arrive in onChangeViewModel, which maps each known field id to one dirty bit.
 * requestRebind then leads to executeBindings, which takes a snapshot of the bits, reads only the
 * getters whose masks match and applies the results to the views. Edits in the four edit texts
 * flow back to the model through four inverse listeners. The six clickable views route by source
 * id into _internalCallbackOnClick. Listeners are attached only on a full rebind, while replacing
 * the model refreshes every value.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.signup.controller.SignUpStartViewModel;
import norsavio.baedaltong.season2.app.ui.signup.controller.SignUpStartViewModelKt;
import norsavio.baedaltong.season2.constant.Constants;

/**
 * Sign-up start screen. It two-way binds email, nickname, password and password check, and
 * sends the four social buttons, the next button and the email sign-up button to
 * SignUpStartViewModel.
 */
public class FragmentSignupStartBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Nine views reached only by id. mapBindings puts them in slots 12 to 20, after the twelve
        // tagged views in slots 0 to 11.
        sViewsWithIds.put(R.id.guideline_left, 12);
        sViewsWithIds.put(R.id.guideline_right, 13);
        sViewsWithIds.put(R.id.txt_sns_signup, 14);
        sViewsWithIds.put(R.id.container_sns_btns, 15);
        sViewsWithIds.put(R.id.btn_kakao_text, 16);
        sViewsWithIds.put(R.id.btn_facebook_text, 17);
        sViewsWithIds.put(R.id.btn_naver_text, 18);
        sViewsWithIds.put(R.id.btn_google_text, 19);
        sViewsWithIds.put(R.id.tv_email_signup, 20);
    }
    // views
    public final android.widget.Button nextButton;
    public final android.widget.ImageButton socialButtonTwo;
    public final android.widget.TextView socialLabelOne;
    public final android.widget.ImageButton socialButtonFour;
    public final android.widget.TextView socialLabelTwo;
    public final android.widget.ImageButton socialButtonOne;
    public final android.widget.TextView socialLabelThree;
    public final android.widget.ImageButton socialButtonThree;
    public final android.widget.TextView socialLabelFour;
    public final android.widget.Button emailSignupButton;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.EditText emailField;
    public final android.widget.EditText passwordField;
    public final android.widget.EditText passwordConfirmField;
    public final android.widget.EditText nicknameField;
    public final android.support.constraint.Guideline leftGuideline;
    public final android.support.constraint.Guideline rightGuideline;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TextView emailErrorText;
    public final android.widget.TextView emailDescText;
    public final android.widget.TextView snsTitleText;
    // variables
    private SignUpStartViewModel mViewModel;
    // listeners
    private android.databinding.InverseBindingListener firstFieldListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copy the edited email back into the view model
            String viewModelEmailCurrent = TextViewBindingAdapter.getTextString(emailField);
            // Attached to emailField in executeBindings. It reads mViewModel once and drops the
            // edit when no model is set. The value stored through setEmail is read back through
            // getEmail under mask 0x105.
            SignUpStartViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setEmail(viewModelEmailCurrent);
            }
        }
    };
    /**
     * Attached to passwordField. Its text is stored with setName, and executeBindings fills
     * passwordField from getName under mask 0x109, so the field round-trips through that one
     * property.
     */
    private android.databinding.InverseBindingListener secondFieldListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copy the edited nickname (the view model's name) back into the view model
            String viewModelPasswordCurrent = TextViewBindingAdapter.getTextString(passwordField);
            SignUpStartViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setName(viewModelPasswordCurrent);
            }
        }
    };
    /**
     * Attached to passwordConfirmField. It stores through setUserId, and the field is filled back
     * from getUserId under mask 0x111.
     */
    private android.databinding.InverseBindingListener thirdFieldListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copy the edited password (the view model's userId) back into the view model
            String viewModelPasswordConfirmCurrent = TextViewBindingAdapter.getTextString(passwordConfirmField);
            SignUpStartViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setUserId(viewModelPasswordConfirmCurrent);
            }
        }
    };
    /**
     * Attached to nicknameField. It stores through setPwdCheck, and the field is filled back from
     * getPwdCheck under mask 0x141.
     */
    private android.databinding.InverseBindingListener fourthFieldListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // copy the edited password check back into the view model
            String viewModelNicknameCurrent = TextViewBindingAdapter.getTextString(nicknameField);
            SignUpStartViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setPwdCheck(viewModelNicknameCurrent);
            }
        }
    };
    // one bit per pending change; starts fully dirty
    private long mDirtyFlags = -1L;

    // OnClickListeners
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public FragmentSignupStartBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local observable slot, which setViewModel uses for the view model.
        super(bindingComponent, root, 1);
        // 21 slots: 0 to 11 are views tagged in the layout, whose tags are cleared once mapped,
        // and 12 to 20 come from sViewsWithIds. The four social buttons sit in slots 1 to 4, the
        // same numbers as their click source ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.nextButton = (android.widget.Button) bindings[6];
        this.nextButton.setTag(null);
        this.socialButtonTwo = (android.widget.ImageButton) bindings[2];
        this.socialButtonTwo.setTag(null);
        this.socialLabelOne = (android.widget.TextView) bindings[17];
        this.socialButtonFour = (android.widget.ImageButton) bindings[4];
        this.socialButtonFour.setTag(null);
        this.socialLabelTwo = (android.widget.TextView) bindings[19];
        this.socialButtonOne = (android.widget.ImageButton) bindings[1];
        this.socialButtonOne.setTag(null);
        this.socialLabelThree = (android.widget.TextView) bindings[16];
        this.socialButtonThree = (android.widget.ImageButton) bindings[3];
        this.socialButtonThree.setTag(null);
        this.socialLabelFour = (android.widget.TextView) bindings[18];
        this.emailSignupButton = (android.widget.Button) bindings[11];
        this.emailSignupButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[15];
        this.emailField = (android.widget.EditText) bindings[5];
        this.emailField.setTag(null);
        this.passwordField = (android.widget.EditText) bindings[7];
        this.passwordField.setTag(null);
        this.passwordConfirmField = (android.widget.EditText) bindings[8];
        this.passwordConfirmField.setTag(null);
        this.nicknameField = (android.widget.EditText) bindings[9];
        this.nicknameField.setTag(null);
        this.leftGuideline = (android.support.constraint.Guideline) bindings[12];
        this.rightGuideline = (android.support.constraint.Guideline) bindings[13];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.emailErrorText = (android.widget.TextView) bindings[10];
        this.emailErrorText.setTag(null);
        this.emailDescText = (android.widget.TextView) bindings[20];
        this.snsTitleText = (android.widget.TextView) bindings[14];
        // Ties this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of OR-ing. Nothing is lost, because 0x100 is part of every
                // mask in executeBindings, so one full pass recomputes every value and reattaches
                // every listener.
                mDirtyFlags = 0x100L;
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
        // Only BR.viewModel is accepted. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((SignUpStartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SignUpStartViewModel ViewModel) {
        // Moves observation on slot 0 from the old model to the new one, so only the current
        // model's property changes reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every value mask and in 0x101, so a new model refreshes all fields and
            // reruns attachFocusReset. It is not in 0x100, so listeners are not reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules a pass instead of binding at once, so several changes in a row fold into one
        // executeBindings call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // setViewModel registers the only slot, 0, so every other slot falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SignUpStartViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property change into one dirty bit. A whole-object change sets 0x1, and the
     * seven listed field ids take 0x2 to 0x80 in the order they appear. Returning true tells the
     * framework that a rebind is needed.
     */
    private boolean onChangeViewModel(SignUpStartViewModel ViewModel, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // email checked
        else if (fieldId == 138) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // email
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // name (nickname)
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // userId (password)
        else if (fieldId == 105) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // password check mismatch
        else if (fieldId == 154) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // password check
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // sign-up button enabled
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Unlisted field ids return false and never lead to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelPasswordConfirmCurrent = null;
        boolean viewModelEmailInputEnabled = false;
        // Once mask 0x121 matches, this holds only View.VISIBLE or View.GONE.
        int viewModelIsNicknameOverLengthViewVISIBLEViewGONE = 0;
        java.lang.String viewModelEmailCurrent = null;
        java.lang.String viewModelPasswordCurrent = null;
        boolean viewModelSignUpButtonEnabled = false;
        java.lang.String viewModelNicknameCurrent = null;
        android.graphics.drawable.Drawable viewModelIsNicknameOverLengthNicknameFieldAndroidXnullDrawableShapeBgBdtEdittextWarning = null;
        // Filled from isSnsLoginInProgress(). This one flag picks both the nicknameField
        // background and the emailErrorText visibility.
        boolean viewModelIsNicknameOverLength = false;

        // Takes a snapshot and clears it under the lock, so a change flagged while this method
        // runs sets fresh bits and triggers another pass instead of being wiped by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every value in this pass comes from the same model even if setViewModel
        // runs meanwhile.
        SignUpStartViewModel viewModel = mViewModel;
        // 0x1ff covers every bit this binding sets. Each value mask is 0x100 and 0x1 plus one
        // property bit: 0x103 for field id 138, 0x105 for 55, 0x109 for 85, 0x111 for 105, 0x121
        // for 154, 0x141 for 106 and 0x181 for 39. For example, field id 85 sets 0x8, which only
        // 0x109 contains, so only getName is read and only passwordField is written.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if (((dirtyFlags & 0x103L) != 0)) {
                    // the email field and its button stay enabled until the email has been checked
                    viewModelEmailInputEnabled = (viewModel == null) || !viewModel.isEmailUsable();
            }
            // With no model, each getter below is skipped and its value keeps the default declared
            // above: null for text and false for flags.
            if (((dirtyFlags & 0x109L) != 0)) {
                    if (viewModel != null) {
                        viewModelPasswordCurrent = viewModel.getName();
                    }
            }
            if (((dirtyFlags & 0x105L) != 0)) {
                    if (viewModel != null) {
                        viewModelEmailCurrent = viewModel.getEmail();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {
                    if (viewModel != null) {
                        viewModelNicknameCurrent = viewModel.getPwdCheck();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {
                    if (viewModel != null) {
                        viewModelSignUpButtonEnabled = viewModel.getAllFilled();
                    }
            }
            // With no model the flag stays false, which picks the plain shape_bg_bdt_edittext
            // background and View.GONE for emailErrorText.
            if (((dirtyFlags & 0x121L) != 0)) {
                    if (viewModel != null) {
                        viewModelIsNicknameOverLength = viewModel.isSnsLoginInProgress();
                    }
                if((dirtyFlags & 0x121L) != 0) {
                    if(viewModelIsNicknameOverLength) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                    // warning background and visible error text while the password check does not match
                    viewModelIsNicknameOverLengthNicknameFieldAndroidXnullDrawableShapeBgBdtEdittextWarning = ((viewModelIsNicknameOverLength) ? (getDrawableFromResource(nicknameField, R.drawable.shape_bg_bdt_edittext_warning)) : (getDrawableFromResource(nicknameField, R.drawable.shape_bg_bdt_edittext)));
                    viewModelIsNicknameOverLengthViewVISIBLEViewGONE = ((viewModelIsNicknameOverLength) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // getUserId feeds passwordConfirmField. It is reread when field id 105 sets bit 0x10.
            if (((dirtyFlags & 0x111L) != 0)) {
                    if (viewModel != null) {
                        viewModelPasswordConfirmCurrent = viewModel.getUserId();
                    }
            }
        }
        // nextButton and emailField share one flag, so the next action is locked together with the
        // field it acts on.
        if ((dirtyFlags & 0x103L) != 0) {
            this.nextButton.setEnabled(viewModelEmailInputEnabled);
            this.emailField.setEnabled(viewModelEmailInputEnabled);
        }
        // Click listeners and text watchers hold no model data, so only the full-rebind bit
        // attaches them. A model swap keeps the existing ones, which look up mViewModel when they
        // fire.
        if ((dirtyFlags & 0x100L) != 0) {
            this.nextButton.setOnClickListener(mCallback5);
            this.socialButtonTwo.setOnClickListener(mCallback2);
            this.socialButtonFour.setOnClickListener(mCallback4);
            this.socialButtonOne.setOnClickListener(mCallback1);
            this.socialButtonThree.setOnClickListener(mCallback3);
            this.emailSignupButton.setOnClickListener(mCallback6);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstFieldListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, secondFieldListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordConfirmField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, thirdFieldListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nicknameField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, fourthFieldListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // With no model, getAllFilled is never called and the button stays disabled.
            this.emailSignupButton.setEnabled(viewModelSignUpButtonEnabled);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelEmailCurrent);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, viewModelPasswordCurrent);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordConfirmField, viewModelPasswordConfirmCurrent);
        }
        // Both views change together because they share the one flag computed under mask 0x121.
        if ((dirtyFlags & 0x121L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.nicknameField, viewModelIsNicknameOverLengthNicknameFieldAndroidXnullDrawableShapeBgBdtEdittextWarning);
            this.emailErrorText.setVisibility(viewModelIsNicknameOverLengthViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameField, viewModelNicknameCurrent);
        }
        // viewModel is passed exactly as read above, so it is null here when no model is set.
        if ((dirtyFlags & 0x101L) != 0) {
            // Mask 0x101 calls attachFocusReset only when the model is replaced or everything is
            // rebound, never on a plain nickname edit.
            SignUpStartViewModelKt.attachFocusReset(this.nicknameField, viewModel);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every branch reads mViewModel once and does nothing when it is null. Source id 5 calls
        // checkUserIdAndProceed, 6 calls onSignUpClicked with the clicked view, and 1 to 4 call
        // requestLogin, each with the Constants.LoginType value of its own button.
        switch(sourceId) {
            case 5: {
                // localize variables for thread safety
                SignUpStartViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.checkUserIdAndProceed();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                SignUpStartViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSignUpClicked(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                SignUpStartViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestLogin(Constants.LoginType.NAVER);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                SignUpStartViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestLogin(Constants.LoginType.GOOGLE);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                SignUpStartViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestLogin(Constants.LoginType.KAKAO);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                SignUpStartViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestLogin(Constants.LoginType.FACEBOOK);
                }
                break;
            }
        }
    }
}
