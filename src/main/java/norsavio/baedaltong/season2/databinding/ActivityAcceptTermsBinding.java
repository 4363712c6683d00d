/*
 * Binds the terms-acceptance screen's checkboxes, term texts and confirm button to an
 * AcceptTermsActivityViewModel. When the view model reports a change, onChangeViewModel sets a bit
 * in mDirtyFlags. executeBindings then takes a snapshot of those bits, re-reads only the getters
 * whose mask a set bit hits, and pushes the values into the views. In the other direction, four
 * inverse listeners write each checkbox's checked state back through a view model setter, and four
 * click listeners report to _internalCallbackOnClick by source id. All listeners are attached only
 * on a full refresh, which the constructor requests by calling invalidateAll.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.ui.signup.controller.AcceptTermsActivityViewModel;
import norsavio.baedaltong.season2.app.ui.terms.SettingStipulationActivity;

/**
 * Implementing Listener lets each OnClickListener built in the constructor call back into
 * _internalCallbackOnClick with its own source id.
 */
public class ActivityAcceptTermsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button confirmButton;
    public final CheckBox allTermsCheckBox;
    public final CheckBox optionalCheckBox;
    public final CheckBox termOfUseCheckBox;
    public final CheckBox personalInfoCheckBox;
    public final CheckBox marketingCheckBox;
    public final RelativeLayout contentLayout;
    public final ImageView daltongImageView;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    private final ScrollView scrollView;
    public final ConstraintLayout needAcceptTermsLayout;
    public final RelativeLayout termOfUseLayout;
    public final RelativeLayout personalInfoLayout;
    
    public final BdtTitleToolBar toolbar;
    
    public final TextView termOfUseView;
    public final TextView personalInfoView;
    /**
     * Stays null until setViewModel runs, and every read of it in executeBindings, the listeners
     * and the click callback checks for null first.
     */
    private AcceptTermsActivityViewModel mViewModel;
    private final View.OnClickListener termOfUseClickListener;
    private final View.OnClickListener allTermsClickListener;
    private final View.OnClickListener confirmClickListener;
    private final View.OnClickListener personalInfoClickListener;
    // Two-way bindings: push each checkbox state back into the view model.
    private android.databinding.InverseBindingListener allTermsListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cond = ActivityAcceptTermsBinding.this.allTermsCheckBox.isChecked();
            AcceptTermsActivityViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model the change is dropped, so the box and the model can disagree
            // until setViewModel's 0x1 bit makes the next pass reapply the model's value.
            if (viewModelJavaLangObjectNull) {
                 // allTermsCheckBox writes through setAboveFourteenChecked, the same property
                 // executeBindings reads with isAboveFourteenChecked under bit 0x10, so the round
                 // trip stays on one property.
                 viewModel.setAboveFourteenChecked(cond);
            }
        }
    };
    private android.databinding.InverseBindingListener termOfUseListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cond = ActivityAcceptTermsBinding.this.termOfUseCheckBox.isChecked();
            AcceptTermsActivityViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                 // termOfUseCheckBox pairs with the event-push property both ways, and its refresh
                 // bit is 0x20.
                 viewModel.setEventPushChecked(cond);
            }
        }
    };
    private android.databinding.InverseBindingListener personalInfoListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cond = ActivityAcceptTermsBinding.this.personalInfoCheckBox.isChecked();
            AcceptTermsActivityViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                 // personalInfoCheckBox pairs with the use-service property both ways, and its
                 // refresh bit is 0x4.
                 viewModel.setUseServiceChecked(cond);
            }
        }
    };
    private android.databinding.InverseBindingListener marketingListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cond = ActivityAcceptTermsBinding.this.marketingCheckBox.isChecked();
            AcceptTermsActivityViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                 // marketingCheckBox pairs with the personal-info property both ways, and its
                 // refresh bit is 0x8.
                 viewModel.setPersonalInfoChecked(cond);
            }
        }
    };
    /**
     * Bits: 0x1 new view model, 0x2 field 13, 0x4 field 16, 0x8 field 15, 0x10 field 12, 0x20
     * field 14, 0x40 field 37, 0x80 full refresh. -1 leaves every bit set until the constructor's
     * invalidateAll sets it to 0x80.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // These ids mark views with no binding expression, so they are found by id and stored in
        // slots 9 to 16. Slots 0 to 8 hold the views located by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.guideline_left, 10);
        sViewsWithIds.put(R.id.guideline_right, 11);
        sViewsWithIds.put(R.id.daltong_imageview, 12);
        sViewsWithIds.put(R.id.need_accept_terms, 13);
        sViewsWithIds.put(R.id.content_layout, 14);
        sViewsWithIds.put(R.id.rv_check_term_of_use, 15);
        sViewsWithIds.put(R.id.rv_check_use_personal_inform, 16);
    }

    public ActivityAcceptTermsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class that one observable is tracked, local field 0, which
        // setViewModel registers.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree once and fills 17 slots: tagged views go in 0 to 8 and
        // the ids from sViewsWithIds go in 9 to 16.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[8];
        // mapBindings located this view by its tag, so the tag is cleared once the field holds the
        // view.
        this.confirmButton.setTag(null);
        this.allTermsCheckBox = (CheckBox) bindings[6];
        this.allTermsCheckBox.setTag(null);
        this.optionalCheckBox = (CheckBox) bindings[1];
        this.optionalCheckBox.setTag(null);
        this.termOfUseCheckBox = (CheckBox) bindings[7];
        this.termOfUseCheckBox.setTag(null);
        this.personalInfoCheckBox = (CheckBox) bindings[3];
        this.personalInfoCheckBox.setTag(null);
        this.marketingCheckBox = (CheckBox) bindings[5];
        this.marketingCheckBox.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[14];
        this.daltongImageView = (ImageView) bindings[12];
        this.guidelineLeft = (Guideline) bindings[10];
        this.guidelineRight = (Guideline) bindings[11];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.needAcceptTermsLayout = (ConstraintLayout) bindings[13];
        this.termOfUseLayout = (RelativeLayout) bindings[15];
        this.personalInfoLayout = (RelativeLayout) bindings[16];
        
        this.toolbar = (BdtTitleToolBar) bindings[9];
        
        this.termOfUseView = (TextView) bindings[2];
        this.termOfUseView.setTag(null);
        this.personalInfoView = (TextView) bindings[4];
        this.personalInfoView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Each source id here is what _internalCallbackOnClick switches on. executeBindings wires
        // them as 1 on optionalCheckBox, 2 on termOfUseView, 3 on personalInfoView and 4 on
        // confirmButton.
        this.termOfUseClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.allTermsClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.confirmClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.personalInfoClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Must run after the listener fields are assigned, because the full refresh it schedules
        // attaches those listeners to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 128 is 0x80, and every mask in executeBindings includes it, so the pending pass
                // re-reads all getters and attaches the listeners. Assigning rather than OR-ing
                // drops narrower bits, which 0x80 covers anyway.
                mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1, until executeBindings
            // clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AcceptTermsActivityViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout does not take that variable id.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every mask in executeBindings() includes 0x1, so a new or null view model refreshes all bound values.
     * Listeners are not re-attached, because 0x80 is not set.
     */
    public void setViewModel(AcceptTermsActivityViewModel ViewModel) {
        // Moves the change observer from the previous view model to this one under local field 0,
        // so this model's notifications reach onFieldChange from now on.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the binding itself that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is registered, so any other id returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AcceptTermsActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AcceptTermsActivityViewModel ViewModel, int fieldId) {
        // BR._all means the view model reported that every property changed, so bit 0x1 marks them
        // all. Returning true makes the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // A field id not listed above sets no bit and returns false, so the base class skips the
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under the same lock used by setViewModel and
        // onChangeViewModel. A change that arrives during this pass therefore sets a bit for the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With mViewModel null these defaults reach the views: every checkbox is unchecked, and
        // the confirm text comes from txt_confirm_and_join because the login-type flag stays
        // false.
        boolean isAllChecked = false;
        boolean isAboveFourteenChecked = false;
        java.lang.String bdtStringConfirmAndJoin = null;
        boolean stringConfirmAndJoinJava0langString = false;
        boolean isEventPushChecked = false;
        boolean isUseServiceChecked = false;
        boolean isPersonalInfoChecked = false;
        AcceptTermsActivityViewModel viewModel = mViewModel;

        // 0xff covers bits 0x1 through 0x80, so a pass with none of them set reads no getter.
        if ((dirtyFlags & 0xffL) != 0) {


                // 0xc1 combines 0x80, 0x40 and 0x1. For example, field 37 alone leaves dirtyFlags
                // at 0x40, which hits only this mask, so only the button text is recomputed.
                if ((dirtyFlags & 0xc1L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isBdtLoginType
                            stringConfirmAndJoinJava0langString = viewModel.isBdtLoginType();
                        }
                    if((dirtyFlags & 0xc1L) != 0) {
                        if(stringConfirmAndJoinJava0langString) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // A true isBdtLoginType picks R.string.btn_go_next and false picks
                        // R.string.txt_confirm_and_join, both looked up through the button's
                        // resources.
                        bdtStringConfirmAndJoin = stringConfirmAndJoinJava0langString ? confirmButton.getResources().getString(R.string.btn_go_next) : confirmButton.getResources().getString(R.string.txt_confirm_and_join);
                }

                // 0x91 combines 0x80, 0x10 (field 12) and 0x1. The other getter masks follow the
                // same pattern with their own field bit.
                if ((dirtyFlags & 0x91L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isAboveFourteenChecked
                            isAboveFourteenChecked = viewModel.isAboveFourteenChecked();
                        }
                }

                if ((dirtyFlags & 0x85L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isUseServiceChecked
                            isUseServiceChecked = viewModel.isUseServiceChecked();
                        }
                }

                if ((dirtyFlags & 0x89L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isPersonalInfoChecked
                            isPersonalInfoChecked = viewModel.isPersonalInfoChecked();
                        }
                }

                if ((dirtyFlags & 0xa1L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isEventPushChecked
                            isEventPushChecked = viewModel.isEventPushChecked();
                        }
                }

                if ((dirtyFlags & 0x83L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isAllChecked
                            isAllChecked = viewModel.isAllChecked();
                        }
                }
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, bdtStringConfirmAndJoin);
        }
        // Listeners are attached before the setChecked calls below. On the first pass, a box whose
        // state changes fires its inverse listener, which writes back the value just read from the
        // view model.
        if ((dirtyFlags & 0x80L) != 0) {

            this.confirmButton.setOnClickListener(this.confirmClickListener);
            // Passing a null OnCheckedChangeListener installs a change listener that only calls
            // allTermsListener.onChange, which is how the checked state reaches the view model.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.allTermsCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.allTermsListener);
            // optionalCheckBox gets a click listener and no inverse listener. A click calls
            // toggleAllChecks through source id 1, and its checked state follows isAllChecked in
            // one direction only.
            this.optionalCheckBox.setOnClickListener(this.allTermsClickListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.termOfUseCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.termOfUseListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.personalInfoCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.personalInfoListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.marketingCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.marketingListener);
            this.termOfUseView.setOnClickListener(this.termOfUseClickListener);
            this.personalInfoView.setOnClickListener(this.personalInfoClickListener);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            // CompoundButtonBindingAdapter.setChecked calls setChecked only when the value
            // differs, so reapplying an unchanged value does not fire the inverse listener again.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.allTermsCheckBox, isAboveFourteenChecked);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.optionalCheckBox, isAllChecked);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.termOfUseCheckBox, isEventPushChecked);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.personalInfoCheckBox, isUseServiceChecked);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.marketingCheckBox, isPersonalInfoChecked);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Cases 1 and 4 read mViewModel at click time and do nothing if it is null. Cases 2 and 3
        // open SettingStipulationActivity with the clicked view's context and differ only in the
        // second argument, 1 or 5.
        switch(sourceId) {
            case 1: {
                AcceptTermsActivityViewModel viewModel = mViewModel;
                if ((viewModel != null)) {
                    viewModel.toggleAllChecks();
                }
                break;
            }
            case 2: {
                if ((view) != (null)) {
                    SettingStipulationActivity.start(view.getContext(), 1, 1);
                }
                break;
            }
            case 3: {
                if ((view) != (null)) {
                    SettingStipulationActivity.start(view.getContext(), 5, 1);
                }
                break;
            }
            case 4: {
                AcceptTermsActivityViewModel viewModel = mViewModel;
                if ((viewModel != null)) {
                    viewModel.onNextClicked();
                }
                break;
            }
        }
    }
}
