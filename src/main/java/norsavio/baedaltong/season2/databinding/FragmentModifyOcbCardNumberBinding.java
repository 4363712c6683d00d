/*
 * Binds a card-entry form to a ModifyUserOcbCardNumberViewModel in both directions: model getters
 * fill five EditTexts and a check box, and inverse listeners push each edit back through the
 * matching setter. Property notifications set dirty bits in onChangeViewModel, and executeBindings
 * snapshots them, re-reads only the getters whose masks match, and writes to the views. The submit
 * button's background comes from a chain of checks that sets extra bits mid-pass, so a later step
 * can see which branch an earlier step took. Listeners and text watchers are attached once, on the
 * full-invalidation pass the constructor requests.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView;
import norsavio.baedaltong.season2.app.ui.terms.SettingStipulationActivity;
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserOcbCardNumberViewModel;

/**
 * Two-way binding for four card number inputs, the card password input and a terms check box. The submit button's
 * background follows card and terms state. Dirty bits 2, 4, 8, 16, 32, 64, 128 and 256 stand for
 * observed field ids 47, 119, 127, 50, 89, 16, 142 and 143. Bit 1 is a replaced model and 512 is
 * full invalidation. Bits from 1024 up are set during a pass only to record which branch was
 * taken.
 */
public class FragmentModifyOcbCardNumberBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the two dot views and the delete text, which carry no binding expression, slots 10 to
     * 12 so that mapBindings can return them as fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dot, 10);
        sViewsWithIds.put(R.id.dot2, 11);
        sViewsWithIds.put(R.id.tv_ocb_card_delete, 12);
    }

    public final Button submitButton;
    public final CheckBox termsCheckBox;
    public final RelativeLayout cardNumberLayout;
    public final View dot1View;
    public final View dot2View;
    public final EditText cardNumberInput1;
    public final EditText cardNumberInput2;
    public final EditText cardNumberInput3;
    public final EditText cardNumberInput4;
    public final EditText cardNumberInput5;
    public final SpannableSetTextView deleteText;
    public final TextView termsLinkText;
    private final LinearLayout rootLayout;
    private final View.OnClickListener onClickCallback1;
    private final View.OnClickListener onClickCallback2;
    private ModifyUserOcbCardNumberViewModel viewModel;
    private long mDirtyFlags = -1L;

    public FragmentModifyOcbCardNumberBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // 13 views in total, so the indexes run from 0 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[9];
        this.submitButton.setTag(null);
        this.termsCheckBox = (CheckBox) bindings[7];
        this.termsCheckBox.setTag(null);
        this.cardNumberLayout = (RelativeLayout) bindings[6];
        this.cardNumberLayout.setTag(null);
        this.dot1View = (View) bindings[10];
        this.dot2View = (View) bindings[11];
        this.cardNumberInput1 = (EditText) bindings[1];
        this.cardNumberInput1.setTag(null);
        this.cardNumberInput2 = (EditText) bindings[4];
        this.cardNumberInput2.setTag(null);
        this.cardNumberInput3 = (EditText) bindings[5];
        this.cardNumberInput3.setTag(null);
        this.cardNumberInput4 = (EditText) bindings[2];
        this.cardNumberInput4.setTag(null);
        this.cardNumberInput5 = (EditText) bindings[3];
        this.cardNumberInput5.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deleteText = (SpannableSetTextView) bindings[12];
        this.termsLinkText = (TextView) bindings[8];
        this.termsLinkText.setTag(null);
        setRootTag(root);
        this.onClickCallback1 = new OnClickListener(this, 1);
        this.onClickCallback2 = new OnClickListener(this, 2);
        // Bit 512 passes every mask, so the first pass reads every getter and attaches all
        // listeners and watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((ModifyUserOcbCardNumberViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(ModifyUserOcbCardNumberViewModel viewModel) {
        // Subscribes to the new model's notifications in slot 0. With null the subscription is
        // dropped, and the next pass reads null text and false flags, which clears the inputs and
        // hides the number layout.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ModifyUserOcbCardNumberViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field 47 drives firstOcbNumber (input 1), 119 secondOcbNumber (input 4), 127 thirdOcbNumber
     * (input 5), 50 forthOcbNumber (input 2), 89 ocbPwd (input 3), and 16 isCheckUseService.
     * Fields 142 (valid number) and 143 (valid password) feed only the submit state.
     */
    private boolean onChangeViewModel(ModifyUserOcbCardNumberViewModel ViewModel, int fieldId) {
        // Returning true asks for a rebind; any field id outside this list returns false and is
        // ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 119) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 127) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 142) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 143) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Drawable drawable = null;
        String cardNumber1 = null;
        String cardNumber2 = null;
        String cardNumber3 = null;
        String cardNumber4 = null;
        String cardNumber5 = null;
        int cardNumberLayoutVisibility = 0;
        boolean termsAgreed = false;
        boolean cardNumberLayoutVisible = false;
        boolean cardNumberFilled = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ModifyUserOcbCardNumberViewModel ViewViewModel = this.viewModel;
        // 1023 covers bits 1 to 512. Each inner mask joins one property bit with 1 and 512: 515
        // for the first number, 577 for terms, 545 for the password, 529 for forth, 517 for second
        // and 521 for third. Mask 513 has no property bit, so hasOcbCardNumber is re-read only for
        // a new model or a full invalidation.
        if ((1023 & dirtyFlags) != 0) {
            if ((515 & dirtyFlags) != 0) {
                cardNumber1 = ViewViewModel != null ? ViewViewModel.getFirstOcbNumber() : null;
            }
            if ((577 & dirtyFlags) != 0) {
                termsAgreed = ViewViewModel != null ? ViewViewModel.isCheckUseService() : false;
            }
            if ((513 & dirtyFlags) != 0) {
                cardNumberLayoutVisible = ViewViewModel != null ? ViewViewModel.hasOcbCardNumber() : false;
                if ((513 & dirtyFlags) != 0) {
                    if (cardNumberLayoutVisible) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                // 0 is View.VISIBLE; when no number is stored, the whole number layout is removed
                // with GONE.
                cardNumberLayoutVisibility = cardNumberLayoutVisible ? 0 : View.GONE;
            }
            // 961 is 512, 256, 128, 64 and 1. The submit state depends on number validity,
            // password validity and the terms flag, so a change to any one of them recomputes it.
            if ((961 & dirtyFlags) != 0) {
                cardNumberFilled = ViewViewModel != null ? ViewViewModel.isValidOcbNumber() : false;
                if ((961 & dirtyFlags) != 0) {
                    if (cardNumberFilled) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
            }
            if ((545 & dirtyFlags) != 0) {
                cardNumber3 = ViewViewModel != null ? ViewViewModel.getOcbPwd() : null;
            }
            if ((529 & dirtyFlags) != 0) {
                cardNumber2 = ViewViewModel != null ? ViewViewModel.getForthOcbNumber() : null;
            }
            if ((517 & dirtyFlags) != 0) {
                cardNumber4 = ViewViewModel != null ? ViewViewModel.getSecondOcbNumber() : null;
            }
            if ((521 & dirtyFlags) != 0) {
                cardNumber5 = ViewViewModel != null ? ViewViewModel.getThirdOcbNumber() : null;
            }
        }
        boolean cardNumberValid = false;
        // Validity is queried only when the number is filled, which is what bit 32768 records.
        // isValidOcbPwd is never called for an invalid number.
        if ((32768 & dirtyFlags) != 0) {
            cardNumberValid = ViewViewModel != null ? ViewViewModel.isValidOcbPwd() : false;
        }
        boolean cardNumberReady = false;
        if ((961 & dirtyFlags) != 0) {
            // Ready only when both checks pass; with an invalid number cardNumberValid stays at
            // its false default.
            cardNumberReady = cardNumberFilled ? cardNumberValid : false;
            if ((961 & dirtyFlags) != 0) {
                if (cardNumberReady) {
                    dirtyFlags |= 131072;
                } else {
                    dirtyFlags |= 65536;
                }
            }
        }
        // termsAgreed was read above only under mask 577. A pass started by bit 128 or 256 alone
        // skips that read, so the flag is read again here whenever number and password are both
        // valid. Without this, such a pass would compute submitEnabled from the false default and
        // pick the disabled background while the box is checked.
        if ((131072 & dirtyFlags) != 0) {
            termsAgreed = ViewViewModel != null ? ViewViewModel.isCheckUseService() : false;
        }
        boolean submitEnabled = false;
        if ((961 & dirtyFlags) != 0) {
            // Example: field 142 fires with a valid number, a valid password and the box checked.
            // dirtyFlags 128 passes 961, isValidOcbNumber true sets 32768, isValidOcbPwd true
            // makes the card ready, 131072 re-reads terms as true, so submitEnabled is true and
            // the orange drawable is chosen. 577 & 128 is 0, so the check box itself is not
            // rewritten.
            submitEnabled = cardNumberReady ? termsAgreed : false;
            if ((961 & dirtyFlags) != 0) {
                if (submitEnabled) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            drawable = getDrawableFromResource(this.submitButton,
                    submitEnabled ? R.drawable.bdt_btn_orange_v2 : R.drawable.shape_default_disable_btn);
        }
        if ((961 & dirtyFlags) != 0) {
            ViewBindingAdapter.setBackground(this.submitButton, drawable);
        }
        // Attached only during full invalidation; every listener looks up the current model when
        // it fires, so a later setViewModel needs no re-attach.
        if ((512 & dirtyFlags) != 0) {
            this.submitButton.setOnClickListener(this.onClickCallback2);
            // The inverse listener carries check box changes back into setCheckUseService.
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, (CompoundButton.OnCheckedChangeListener) null, this.termsCheckedCallback);
            // Each watcher calls its inverse listener whenever the text changes; the before, on
            // and after callbacks are null, so only the inverse path runs.
            TextViewBindingAdapter.setTextWatcher(this.cardNumberInput1, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.cardNumber1Callback);
            TextViewBindingAdapter.setTextWatcher(this.cardNumberInput2, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.cardNumber2Callback);
            TextViewBindingAdapter.setTextWatcher(this.cardNumberInput3, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.cardNumber3Callback);
            TextViewBindingAdapter.setTextWatcher(this.cardNumberInput4, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.cardNumber4Callback);
            TextViewBindingAdapter.setTextWatcher(this.cardNumberInput5, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.cardNumber5Callback);
            // Source 1 opens the terms screen; source 2, on the submit button, goes to the model.
            this.termsLinkText.setOnClickListener(this.onClickCallback1);
        }
        if ((577 & dirtyFlags) != 0) {
            // The adapter writes only when the checked state differs, so an update that came from
            // the box itself does not fire its listener again.
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, termsAgreed);
        }
        if ((513 & dirtyFlags) != 0) {
            this.cardNumberLayout.setVisibility(cardNumberLayoutVisibility);
        }
        if ((515 & dirtyFlags) != 0) {
            // The adapter leaves the field alone when the new text matches the current text, so a
            // value just typed and pushed through the inverse listener is not written back and the
            // cursor stays put. A null value clears a non-empty field.
            TextViewBindingAdapter.setText(this.cardNumberInput1, cardNumber1);
        }
        if ((529 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.cardNumberInput2, cardNumber2);
        }
        if ((545 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.cardNumberInput3, cardNumber3);
        }
        if ((517 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.cardNumberInput4, cardNumber4);
        }
        if ((521 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.cardNumberInput5, cardNumber5);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1:
                boolean hasView = callbackArg_0 != null;
                if (hasView) {
                    callbackArg_0.getContext();
                    // Uses the clicked view's context and does not touch the model, so this link
                    // works even before a model is set.
                    SettingStipulationActivity.start(callbackArg_0.getContext(), 5, 2);
                }
                return;
            case 2:
                ModifyUserOcbCardNumberViewModel ViewModel = this.viewModel;
                boolean hasViewModel = ViewModel != null;
                if (hasViewModel) {
                    ViewModel.onClickFinish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Instance initializers such as this one run before the constructor body, so all six inverse
     * listeners exist by the time invalidateAll schedules the first pass.
     */
    private InverseBindingListener termsCheckedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = FragmentModifyOcbCardNumberBinding.this.termsCheckBox.isChecked();
            ModifyUserOcbCardNumberViewModel ViewModel = FragmentModifyOcbCardNumberBinding.this.viewModel;
            boolean hasViewModel = ViewModel != null;
            if (hasViewModel) {
                ViewModel.setCheckUseService(checked);
            }
        }
    };

    private InverseBindingListener cardNumber1Callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Like the other four text callbacks, this drops the value when no model is set; the
            // typed text then lives only in the widget until a model arrives, and the next pass
            // overwrites it with the getter's value.
            String string = TextViewBindingAdapter.getTextString(FragmentModifyOcbCardNumberBinding.this.cardNumberInput1);
            ModifyUserOcbCardNumberViewModel ViewModel = FragmentModifyOcbCardNumberBinding.this.viewModel;
            boolean hasViewModel = ViewModel != null;
            if (hasViewModel) {
                ViewModel.setFirstOcbNumber(string);
            }
        }
    };

    private InverseBindingListener cardNumber2Callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Input 2 feeds setForthOcbNumber; keep this pairing in step with the getter read
            // under mask 529.
            String string = TextViewBindingAdapter.getTextString(FragmentModifyOcbCardNumberBinding.this.cardNumberInput2);
            ModifyUserOcbCardNumberViewModel ViewModel = FragmentModifyOcbCardNumberBinding.this.viewModel;
            boolean hasViewModel = ViewModel != null;
            if (hasViewModel) {
                ViewModel.setForthOcbNumber(string);
            }
        }
    };

    private InverseBindingListener cardNumber3Callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Input 3 holds the password: its text goes to setOcbPwd, and the field is filled from
            // getOcbPwd under mask 545.
            String string = TextViewBindingAdapter.getTextString(FragmentModifyOcbCardNumberBinding.this.cardNumberInput3);
            ModifyUserOcbCardNumberViewModel ViewModel = FragmentModifyOcbCardNumberBinding.this.viewModel;
            boolean hasViewModel = ViewModel != null;
            if (hasViewModel) {
                ViewModel.setOcbPwd(string);
            }
        }
    };

    private InverseBindingListener cardNumber4Callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Input 4 feeds setSecondOcbNumber, which pairs with mask 517 in executeBindings.
            String string = TextViewBindingAdapter.getTextString(FragmentModifyOcbCardNumberBinding.this.cardNumberInput4);
            ModifyUserOcbCardNumberViewModel ViewModel = FragmentModifyOcbCardNumberBinding.this.viewModel;
            boolean hasViewModel = ViewModel != null;
            if (hasViewModel) {
                ViewModel.setSecondOcbNumber(string);
            }
        }
    };

    private InverseBindingListener cardNumber5Callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Input 5 feeds setThirdOcbNumber, which pairs with mask 521.
            String string = TextViewBindingAdapter.getTextString(FragmentModifyOcbCardNumberBinding.this.cardNumberInput5);
            ModifyUserOcbCardNumberViewModel ViewModel = FragmentModifyOcbCardNumberBinding.this.viewModel;
            boolean hasViewModel = ViewModel != null;
            if (hasViewModel) {
                ViewModel.setThirdOcbNumber(string);
            }
        }
    };
}
