/*
 * Binds a place-detail settings screen to a PlaceDetailSettingViewModel. It fills an address
 * input, a road-address line, a description, a map icon, a clear button and a save button from the
 * view model. It also sends clicks, editor actions and typed text back to the view model. Each
 * setter or property notification ORs a bit into mDirtyFlags and requests a rebind;
 * executeBindings then takes and clears those bits and refreshes only the views whose mask they
 * hit. The address input is two-way: the view model's detail text is written into it, and
 * textWatcher pushes user edits back through setDetail.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.place.controller.InputState;
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceDetailSettingViewModel;
import norsavio.baedaltong.season2.util.StringUtils;

public class FragmentPlaceDetailSettingV2Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener,
        android.databinding.generated.callback.OnEditorActionListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag, each mapped to its slot in the
     * bindings array; for example R.id.map_tooltip lands in slot 8, which the constructor casts to
     * mapTooltip.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.h_line, 7);
        sViewsWithIds.put(R.id.map_tooltip, 8);
        sViewsWithIds.put(R.id.not_find_location, 9);
        sViewsWithIds.put(R.id.not_find_location_top_text, 10);
        sViewsWithIds.put(R.id.not_find_location_bottom_text, 11);
    }

    public final AppCompatImageButton clearButton;
    public final Button saveButton;
    public final View divider;
    public final AppCompatEditText addressInput;
    public final TextView descriptionText;
    public final TextView mapTooltip;
    public final AppCompatImageView mapIcon;
    public final ConstraintLayout notFindLocationLayout;
    public final TextView notFindLocationBottomText;
    public final TextView notFindLocationTopText;
    public final TextView roadText;
    public final ConstraintLayout rootLayout;
    /**
     * Each callback listener carries a source id that the _internalCallback methods switch on:
     * save is 1, editor action 2, address click 3 and clear 4.
     */
    private final View.OnClickListener addressClickListener;
    private final View.OnClickListener clearClickListener;
    private final View.OnClickListener saveClickListener;
    private final TextView.OnEditorActionListener editorActionListener;
    /**
     * The only observable this binding tracks; setViewModel registers it as local field 0, so its
     * property notifications reach onFieldChange.
     */
    private PlaceDetailSettingViewModel viewModel;
    /**
     * Inverse half of the two-way text binding: on every text change of addressInput the current
     * string is read and handed to setDetail; with no view model set, the edit is not stored
     * anywhere. It is attached only during a full-invalidation pass.
     */
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String addressInputTextString = TextViewBindingAdapter.getTextString(addressInput);

            PlaceDetailSettingViewModel viewModel = FragmentPlaceDetailSettingV2Binding.this.viewModel;

            if (viewModel != null) {
                viewModel.setDetail(addressInputTextString);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentPlaceDetailSettingV2Binding(
            DataBindingComponent bindingComponent,
            View root) {
        // The 1 reserves one observable slot, which the view model uses as local field id 0.
        super(bindingComponent, root, 1);
        // 12 views in total: slots 0 to 6 come from binding tags in the layout and slots 7 to 11
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.clearButton = (AppCompatImageButton) bindings[6];
        // Only tag-located views have their tag reset once resolved; id-located ones such as
        // divider and mapTooltip are assigned without it.
        this.clearButton.setTag(null);
        this.saveButton = (Button) bindings[1];
        this.saveButton.setTag(null);
        this.divider = (View) bindings[7];
        this.addressInput = (AppCompatEditText) bindings[2];
        this.addressInput.setTag(null);
        this.descriptionText = (TextView) bindings[4];
        this.descriptionText.setTag(null);
        this.mapTooltip = (TextView) bindings[8];
        this.mapIcon = (AppCompatImageView) bindings[5];
        this.mapIcon.setTag(null);
        this.notFindLocationLayout = (ConstraintLayout) bindings[9];
        this.notFindLocationBottomText = (TextView) bindings[11];
        this.notFindLocationTopText = (TextView) bindings[10];
        this.roadText = (TextView) bindings[3];
        this.roadText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.addressClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.clearClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.saveClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.editorActionListener = new android.databinding.generated.callback.OnEditorActionListener(this, 2);
        // Sets 0x20 so that the first executeBindings both wires the listeners created just above
        // and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing: 0x20 is inside every mask executeBindings tests, so
            // this bit alone forces a refresh of every view.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false and changes nothing.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PlaceDetailSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PlaceDetailSettingViewModel viewModel) {
        // Moves the property-change subscription to the new view model before the field is
        // replaced.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x1 appears in every view mask, so a new view model refreshes all bound views on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PlaceDetailSettingViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Routes a view-model property id to one dirty bit, and true schedules a rebind. BR._all sets
     * 0x1. Id 27 sets 0x2, which is read by the state-driven views and the input's enabled flag.
     * Id 72 sets 0x4 for the description and the enabled flag. Id 34 sets 0x8 for the input text,
     * and id 115 sets 0x10 for the road line. Any other id returns false.
     */
    private boolean onChangeViewModel(PlaceDetailSettingViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 72) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 115) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and resets the flags under the lock, so a change arriving mid-pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaceDetailSettingViewModel viewModel = this.viewModel;
        boolean addressInputEnabledDefault = false;
        String viewModelRoadAddress;
        int viewModelButtonText;
        Drawable mapIconDrawable;
        int clearButtonVisibility;
        String viewModelInputText;
        String viewModelAddress;
        boolean viewModelStateNotWait;
        boolean viewModelRoadAddressEmpty;
        boolean viewModelAddressNotEmpty;
        InputState viewModelState;
        // 0x3f spans all six source bits; when none is set, every value keeps its empty default.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 means view model, property bit 0x10 or full invalidation, the only sources the
            // road line depends on.
            long roadAddressDirty = dirtyFlags & 0x31L;
            if (roadAddressDirty != 0) {
                if (viewModel != null) {
                    viewModelRoadAddress = viewModel.getDongmyeonAddress();
                } else {
                    viewModelRoadAddress = null;
                }
                viewModelRoadAddressEmpty = StringUtils.isEmpty(viewModelRoadAddress);
                if (roadAddressDirty != 0) {
                    if (viewModelRoadAddressEmpty) {
                        // Local markers: 0x40 records a non-empty road address and is tested later
                        // to decide whether to format the text.
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
            } else {
                viewModelRoadAddress = null;
                viewModelRoadAddressEmpty = false;
            }
            // 0x27 includes both 0x2 and 0x4 because the input's enabled flag depends on the full
            // address and on the input state.
            long addressDirty = dirtyFlags & 0x27L;
            if (addressDirty != 0) {
                viewModelAddress = viewModel != null ? viewModel.getFullAddress() : null;
                // Null and "" both count as empty, and either one leaves the input disabled.
                viewModelAddressNotEmpty = (viewModelAddress != null ? viewModelAddress.length() : 0) > 0;
                if (addressDirty != 0) {
                    if (viewModelAddressNotEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                viewModelAddress = null;
                viewModelAddressNotEmpty = false;
            }
            // The detail text is read only for mask 0x29; with no view model it stays null and the
            // input is cleared.
            if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                viewModelInputText = viewModel.getDetail();
            } else {
                viewModelInputText = null;
            }
            long stateDirty = dirtyFlags & 0x23L;
            if (stateDirty != 0) {
                viewModelState = viewModel != null ? viewModel.getInputState() : null;
                // A null view model gives a null state, which is not WAIT, so the save button is
                // enabled and the map icon uses ic_map_loc_d.
                viewModelStateNotWait = viewModelState != InputState.WAIT;
                boolean viewModelIsWait = viewModelState == InputState.WAIT;
                boolean viewModelStateInputViewVisible = viewModelState == InputState.INPUT;
                if (stateDirty != 0) {
                    if (viewModelIsWait) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    dirtyFlags = viewModelStateInputViewVisible ? dirtyFlags | 0x200L : dirtyFlags | 0x100L;
                }
                // The button label is a string resource id that the view model picks for the
                // state; it is 0 when there is no view model.
                viewModelButtonText = viewModel != null ? viewModel.getButtonTextRes(viewModelState) : 0;
                mapIconDrawable = viewModelIsWait ? getDrawableFromResource(mapIcon, R.drawable.ic_map_loc_p) : getDrawableFromResource(mapIcon, R.drawable.ic_map_loc_d);
                // The clear button shows only in INPUT state; every other state, null included,
                // hides it with GONE.
                clearButtonVisibility = viewModelStateInputViewVisible ? View.VISIBLE : View.GONE;
            } else {
                viewModelButtonText = 0;
                mapIconDrawable = null;
                clearButtonVisibility = 0;
                viewModelStateNotWait = false;
                viewModelState = null;
            }
        } else {
            viewModelRoadAddress = null;
            viewModelButtonText = 0;
            mapIconDrawable = null;
            clearButtonVisibility = 0;
            viewModelInputText = null;
            viewModelAddress = null;
            viewModelStateNotWait = false;
            viewModelRoadAddressEmpty = false;
            viewModelAddressNotEmpty = false;
            viewModelState = null;
        }
        String roadTextValue;
        if ((dirtyFlags & 0x40L) != 0) {
            // Substitutes the getDongmyeonAddress value into the R.string.txt_road pattern; this
            // runs only when 0x40 marked that value as non-empty.
            roadTextValue = String.format(this.roadText.getResources().getString(R.string.txt_road), viewModelRoadAddress);
        } else {
            roadTextValue = null;
        }
        // 0x800 marks a non-empty full address. If only 0x4 was dirty, the state block above was
        // skipped and viewModelStateNotWait stayed false. Reading the state again here means, for
        // example, that a description change with state INPUT and a non-empty address yields an
        // enabled input rather than a disabled one.
        if ((dirtyFlags & 0x800L) != 0) {
            viewModelStateNotWait = (viewModel != null ? viewModel.getInputState() : viewModelState) != InputState.WAIT;
        }
        long roadAddressDirty = dirtyFlags & 0x31L;
        if (roadAddressDirty != 0) {
            if (viewModelRoadAddressEmpty) {
                // An empty or null road address shows a blank line rather than the pattern wrapped
                // around an empty value.
                roadTextValue = "";
            }
        } else {
            roadTextValue = null;
        }
        long addressDirty = dirtyFlags & 0x27L;
        // the input is enabled only when an address is present and the state is not WAIT
        boolean addressInputEnabled = addressDirty != 0 ? viewModelAddressNotEmpty ? viewModelStateNotWait : addressInputEnabledDefault : false;

        // Listeners and the text watcher are attached only on a full invalidation, so view-model
        // changes do not re-install them.
        if ((dirtyFlags & 0x20L) != 0) {
            this.clearButton.setOnClickListener(clearClickListener);
            this.saveButton.setOnClickListener(saveClickListener);
            this.addressInput.setOnEditorActionListener(editorActionListener);
            this.addressInput.setOnClickListener(addressClickListener);
            TextViewBindingAdapter.setTextWatcher(this.addressInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textWatcher);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.clearButton.setVisibility(clearButtonVisibility);
            this.saveButton.setText(viewModelButtonText);
            // Uses the same not-WAIT value that feeds the input's enabled flag, so the save button
            // is disabled only in WAIT.
            this.saveButton.setEnabled(viewModelStateNotWait);
            ImageViewBindingAdapter.setImageDrawable(this.mapIcon, mapIconDrawable);
        }
        if (addressDirty != 0) {
            this.addressInput.setEnabled(addressInputEnabled);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // If the text differs, setting it triggers textWatcher, which writes the same string
            // back through setDetail.
            TextViewBindingAdapter.setText(this.addressInput, viewModelInputText);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The description line shows the full address; a null address clears it.
            TextViewBindingAdapter.setText(this.descriptionText, viewModelAddress);
        }
        if (roadAddressDirty != 0) {
            TextViewBindingAdapter.setText(this.roadText, roadTextValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Dispatches on the source id given to each OnClickListener in the constructor; every
        // branch does nothing when no view model is set.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                PlaceDetailSettingViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.submit();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                PlaceDetailSettingViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.submitIfInput();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                PlaceDetailSettingViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clearDetail();
                }
                break;
            }
        }
    }

    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId, TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        // localize variables for thread safety
        PlaceDetailSettingViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // Only one editor-action listener exists, so sourceId is not checked. The action id is
            // passed on, and the view model's result tells the text view whether the action was
            // consumed.
            return viewModel.onEditorAction(callbackArg_1);
        }
        return false;
    }
}
