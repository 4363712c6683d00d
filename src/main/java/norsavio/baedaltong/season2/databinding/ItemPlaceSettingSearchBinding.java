/*
 * Binds a place-search result row to a PlaceSearchItemViewModel. The title shows lawfulDetail, the
 * address line shows roadAddressSigugun passed through the txt_road format, and the action icon
 * appears only when the model reports a delete listener. A new model sets bit 0x1,
 * onChangeViewModel() sets 0x2 to 0x8, and invalidateAll() sets 0x10. executeBindings() takes a
 * snapshot of the bits under the lock, clears them and refreshes only the views whose masks match.
 * Taps on the row and on the action icon go through numbered listeners to showPlaceDetail() and
 * deleteItem().
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchItemViewModel;
import norsavio.baedaltong.season2.util.StringUtils;

public class ItemPlaceSettingSearchBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The row root, which is also the tap target that opens the place detail.
     */
    private final RelativeLayout rootLayout;
    public final ImageView actionIcon;
    public final TextView titleText;
    public final TextView addressText;
    private PlaceSearchItemViewModel viewModel;
    // bits of the bindings waiting to be executed
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener2;
    /**
     * Found only by id and never written by this binding.
     */
    public final ImageView locationIcon;
    private final View.OnClickListener clickListener1;

    static {
        // locationIcon has no binding expression, so it goes to slot 4 and mapBindings() gets an
        // array size of 5.
        sViewsWithIds.put(R.id.icon_loc, 4);
    }

    public ItemPlaceSettingSearchBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, which setViewModel() fills.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.actionIcon = (ImageView) bindings[1];
        this.actionIcon.setTag(null);
        this.locationIcon = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.addressText = (TextView) bindings[3];
        this.addressText.setTag(null);
        setRootTag(root);
        // The numbers 1 and 2 are the case labels in _internalCallbackOnClick() and must stay
        // matched to the views they are set on in executeBindings().
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit and appears in every mask tested in
                // executeBindings(), so views, text and listeners are all refreshed.
                dirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((PlaceSearchItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PlaceSearchItemViewModel viewModel) {
        // Moves observation in slot 0 to the new model, so changes on the old model stop reaching
        // onFieldChange().
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 is part of masks 0x13, 0x15 and 0x19 but not of the listener mask 0x10, so a new
            // model re-reads every property without reattaching listeners.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PlaceSearchItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PlaceSearchItemViewModel ViewModel, int fieldId) {
        // Property changes map to bits read by one mask each: 0x2 goes to 0x13
        // (hasDeleteListener), 0x4 to 0x15 (lawfulDetail) and 0x8 to 0x19 (roadAddressSigugun). A
        // change to all properties sets 0x1; any other id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 148) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock keeps any bit set during this pass for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so a single pass never mixes two models; with a null model the title and
        // address values stay null and the action icon is GONE.
        PlaceSearchItemViewModel vm = this.viewModel;
        java.lang.String addressTextResourcesGetStringRStringTextRoadAddressSigugun = null;
        java.lang.String vmRoadAddressSigugun = null;
        java.lang.String vmLawfulDetail = null;
        boolean vmHasDeleteListener = false;
        java.lang.String addressTextAndroidTextEmpty = null;
        boolean vmRoadAddressSigugunAndroidTextEmpty = false;
        int actionIconVISIBLEVmHasDeleteListenerVISIBLEGONE = 0;

        // 0x1f covers all five low bits; when none is set, no getter runs.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (vm != null) {
                        // read vm.lawfulDetail
                        vmLawfulDetail = vm.getLawfulDetail();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        // read vm.roadAddressSigugun
                        vmRoadAddressSigugun = vm.getRoadAddressSigugun();
                    }
                // The emptiness result chooses the address text. Branch bit 0x100 records empty
                // and 0x80 records not empty.
                vmRoadAddressSigugunAndroidTextEmpty = StringUtils.isEmpty(vmRoadAddressSigugun);

                if((dirtyFlags & 0x19L) != 0) {
                    if(vmRoadAddressSigugunAndroidTextEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    if (vm != null) {
                        // read vm.hasDeleteListener
                        vmHasDeleteListener = vm.hasDeleteListener();
                    }
                if((dirtyFlags & 0x13L) != 0) {
                    if(vmHasDeleteListener) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read vm.hasDeleteListener ? View.VISIBLE : View.GONE
                actionIconVISIBLEVmHasDeleteListenerVISIBLEGONE = ((vmHasDeleteListener) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The format runs only when the value is not empty, so txt_road is never filled with an
        // empty value. A non-empty value is passed as the format's single argument.
        if ((dirtyFlags & 0x80L) != 0) {

                // read String.format(txt_road, vm.roadAddressSigugun)
            addressTextResourcesGetStringRStringTextRoadAddressSigugun = java.lang.String.format(addressText.getResources().getString(R.string.txt_road), vmRoadAddressSigugun);
        }
        // An empty value gives an empty address line instead of the formatted text.
        if ((dirtyFlags & 0x19L) != 0) {

                // read StringUtils.isEmpty(vm.roadAddressSigugun) ? "" : String.format(txt_road, vm.roadAddressSigugun)
            addressTextAndroidTextEmpty = ((vmRoadAddressSigugunAndroidTextEmpty) ? ("") : (addressTextResourcesGetStringRStringTextRoadAddressSigugun));
        }
        // Listeners are attached only when 0x10 is set, meaning at construction or after
        // invalidateAll().
        if ((dirtyFlags & 0x10L) != 0) {

            this.actionIcon.setOnClickListener(this.clickListener2);
            this.rootLayout.setOnClickListener(this.clickListener1);
        }
        // The icon is VISIBLE when the model has a delete listener and GONE otherwise, which also
        // hides its tap target.
        if ((dirtyFlags & 0x13L) != 0) {

            this.actionIcon.setVisibility(actionIconVISIBLEVmHasDeleteListenerVISIBLEGONE);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, vmLawfulDetail);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, addressTextAndroidTextEmpty);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNum, View callbackArg_0) {
        // Case 2 belongs to actionIcon and calls deleteItem(); case 1 belongs to rootLayout and
        // calls showPlaceDetail(). The model is read when the tap happens, so with no model bound
        // the tap does nothing.
        switch(_internalCallbackNum) { 
            case 2: {

                PlaceSearchItemViewModel viewModel = this.viewModel;

                boolean temp = (viewModel != null);
                boolean androidCondDeliveryFeeResourcesGetStringTextRegisterReti = temp;

                if (androidCondDeliveryFeeResourcesGetStringTextRegisterReti) {

                    viewModel.deleteItem();
                }
                break;
            }
            case 1: {

                PlaceSearchItemViewModel viewModel = this.viewModel;

                boolean temp = (viewModel != null);
                boolean androidCondDeliveryFeeResourcesGetStringTextRegisterReti = temp;

                if (androidCondDeliveryFeeResourcesGetStringTextRegisterReti) {

                    viewModel.showPlaceDetail();
                }
                break;
            }
        }
    }
}
