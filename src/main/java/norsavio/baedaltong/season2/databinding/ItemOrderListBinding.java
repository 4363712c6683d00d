/*
 * Keeps the views of an order-history row in step with an observable view model. setViewModel()
 * registers the model in observed slot 0, and each later property change comes back through
 * onFieldChange() as one dirty bit. A requested rebind runs executeBindings(), which takes a
 * snapshot of the bits under the lock, clears them, calls only the getters whose masks match and
 * then writes text, visibility and enabled state. Four click listeners, made once in the
 * constructor, send taps back through _internalCallbackOnClick() to view-model methods. Each of
 * those calls is skipped when no model is bound.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.orderlist.controller.OrderListItemViewModel;

/**
 * Binds one order-list row to an OrderListItemViewModel. Each low bit of dirtyFlags marks one
 * view-model property whose views need refreshing. 0x1000 means full rebind, and bits above it
 * only record which branch of a condition executeBindings() took.
 */
public class ItemOrderListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Null because the layout includes no other layouts, so mapBindings() has none to resolve.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Lists views that carry an id but no binding expression, so mapBindings() can still place
     * them in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView bikeImage;
    public final TextView deliveryArrive;
    public final RelativeLayout layoutRemainTime;
    public final ConstraintLayout buttonsLayout;
    private final ConstraintLayout containerLayout;
    private final TextView remainTime;
    private final LinearLayout clickableLayout;
    private final TextView nameText;
    private final TextView addressText;
    private final TextView infoText;
    public final TextView detailButton;
    public final TextView statusText;
    public final TextView reviewButton;
    public final TextView reorderButton;
    /**
     * May be null; every read below checks it, so a null model leaves each view with the default
     * value declared at the top of executeBindings().
     */
    private OrderListItemViewModel viewModel;
    // bits of the bindings waiting to be executed
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener1;

    static {
        // Slots 11 to 13 come after the bound views in slots 0 to 10, so the array size of 14
        // passed to mapBindings() must stay above the highest slot used here.
        sViewsWithIds.put(R.id.bike_imageview, 11);
        sViewsWithIds.put(R.id.delivery_arrive_textview, 12);
        sViewsWithIds.put(R.id.item_orderlist_buttons, 13);
    }

    public ItemOrderListBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, index 0, which setViewModel() fills through
        // updateRegistration().
        super(bindingComponent, root, 1);
        // Fills a 14-entry array by walking root; bound views are matched by their layout tags and
        // the three id-only views by sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.bikeImage = (ImageView) bindings[11];
        this.deliveryArrive = (TextView) bindings[12];
        this.layoutRemainTime = (RelativeLayout) bindings[1];
        // Removes the layout tag that mapping relied on, so the view's tag is free once the
        // binding is built; the id-only views skip this because they were found by id.
        this.layoutRemainTime.setTag(null);
        this.buttonsLayout = (ConstraintLayout) bindings[13];
        this.containerLayout = (ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.remainTime = (TextView) bindings[2];
        this.remainTime.setTag(null);
        this.clickableLayout = (LinearLayout) bindings[3];
        this.clickableLayout.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.addressText = (TextView) bindings[6];
        this.addressText.setTag(null);
        this.infoText = (TextView) bindings[7];
        this.infoText.setTag(null);
        this.detailButton = (TextView) bindings[8];
        this.detailButton.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.reviewButton = (TextView) bindings[9];
        this.reviewButton.setTag(null);
        this.reorderButton = (TextView) bindings[10];
        this.reorderButton.setTag(null);
        // Stores this binding on the root view so it can be looked up again from the view.
        setRootTag(root);
        // The numbers 1 to 4 are the case labels in _internalCallbackOnClick, so they must stay in
        // step with that switch and with the view each listener is set on in executeBindings().
        this.clickListener3 = new OnClickListener(this, 3);
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener4 = new OnClickListener(this, 4);
        this.clickListener1 = new OnClickListener(this, 1);
        // Sets the 0x1000 bit so the first pass of executeBindings() binds every view, click listeners included.
        invalidateAll();
    }

    /**
     * Replaces the pending bits rather than OR-ing into them; 0x1000 is part of every mask in executeBindings(),
     * so everything is rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1000L;
        }
        // Asks for a rebind instead of running executeBindings() inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; the field's initial value of -1 also counts, for the
            // short time before the constructor's invalidateAll() replaces it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller can
        // tell the value was ignored.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if the value is not an OrderListItemViewModel.
            setViewModel((OrderListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(OrderListItemViewModel viewModel) {
        // Moves observation in slot 0 to the new model, so property changes on the old model no
        // longer reach onFieldChange().
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 appears in every property mask in executeBindings(), though not in the
            // listener mask 0x1000, so a new model re-reads each property without reattaching
            // listeners.
            dirtyFlags |= 0x1L;
        }
        // Lets anything observing this binding learn that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other id returns false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((OrderListItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(OrderListItemViewModel ViewModel, int fieldId) {
        // A change reported for all properties sets 0x1, the same as binding a new model, so every
        // property is read again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 113) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        // Any other property id leaves the views unchanged and requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing inside one lock means a bit set while this pass runs is kept for
        // the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once into a local, so one pass never mixes values from two models.
        OrderListItemViewModel vm = this.viewModel;
        // These defaults are what the views receive when vm is null. For example, a null model
        // gives remainTime text_soon (arrival time 0), statusText text_order_cancel, the detail
        // and review buttons GONE and the reorder button VISIBLE.
        java.lang.String vmArrivalTimeBar = null;
        boolean vmOrderComplete = false;
        boolean vmCanReviewVisible2 = false;
        int vmArrivalTime = 0;
        java.lang.String remainTimeAndroidJavaLangObjectVmArrivalTime = null;
        boolean vmHasArrivalTime = false;
        int vmCanceledVISIBLEVmCancelableINVISIBLE = 0;
        int vmCancelableVISIBLEGONE = 0;
        int vmCanReviewINVISIBLEVmCanReviewVisible2VISIBLE = 0;
        java.lang.String vmMenuText = null;
        boolean vmArrivalTimeInt0 = false;
        java.lang.String vmOrderDate = null;
        java.lang.String vmStoreName = null;
        java.lang.String vmOrderCompleteStatusTextResourcesGetStringRStringTextOrderCompleteStatusTextResourcesGetStringRStringTextOrderCancel = null;
        boolean vmReviewEnabled = false;
        int vmMobileOrderVISIBLEVISIBLE = 0;
        boolean vmTelNowOpen = false;
        boolean vmCancelable = false;
        boolean vmMobileOrder = false;
		int vmArrivalTimeINVISIBLEVISIBLE = 0;

        // 0x1fff covers all thirteen low bits; when none is set, no getter is called at all.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Runs on a full rebind, a new model, or an arrivalTime change.
            if ((dirtyFlags & 0x1005L) != 0) {

                    if (vm != null) {
                        // read vm.arrivalTime
                        vmArrivalTime = vm.getArrivalTime();
                    }
                // Zero and negative values both count as having no remaining time; an arrivalTime
                // of -3, for example, shows text_soon.
                if (vmArrivalTime <= 0){
                    vmArrivalTimeInt0 = true;
                }

                // The inner test repeats the outer mask, so one of the two branch bits is always
                // recorded. 0x800000, recorded when arrivalTime is positive, later decides whether
                // the remaining-time string is formatted.
                if((dirtyFlags & 0x1005L) != 0) {
                    if(vmArrivalTimeInt0) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (vm != null) {
                        // read vm.telNowOpen
                        vmTelNowOpen = vm.isTelNowOpen();
                    }
            }
            if ((dirtyFlags & 0x1081L) != 0) {

                    if (vm != null) {
                        // read vm.menuText
                        vmMenuText = vm.getMenuText();
                    }
            }
            // hasArrivalTime controls only the visibility of layoutRemainTime; the remaining-time
            // text is worked out separately, from arrivalTime.
            if ((dirtyFlags & 0x1003L) != 0) {

                    if (vm != null) {
                        // read vm.hasArrivalTime
                        vmHasArrivalTime = vm.getHasArrivalTime();
                    }
                if((dirtyFlags & 0x1003L) != 0) {
                    if(vmHasArrivalTime) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read vm.hasArrivalTime ? View.VISIBLE : View.GONE
                vmArrivalTimeINVISIBLEVISIBLE = ((vmHasArrivalTime) ? (View.VISIBLE) : (View.GONE));
            }
            // One flag drives both buttons in opposite directions. When isCancelable is true,
            // detailButton is VISIBLE and reorderButton is GONE; when it is false, the reverse
            // holds.
            if ((dirtyFlags & 0x1101L) != 0) {

                if (vm != null) {
                    // read vm.isCancelable
                    vmCancelable = vm.isCancelable();
                }
                if((dirtyFlags & 0x1101L) != 0) {
                    if(vmCancelable) {
                            dirtyFlags |= 0x10000L | 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L | 0x20000L;
                    }
                }


                // read vm.isCancelable ? View.GONE : View.VISIBLE
                vmCanceledVISIBLEVmCancelableINVISIBLE = ((vmCancelable) ? (View.GONE) : (View.VISIBLE));


                // read vm.isCancelable ? View.VISIBLE : View.GONE
                vmCancelableVISIBLEGONE = ((vmCancelable) ? (View.VISIBLE) : (View.GONE));
            }
            // canReviewVisible sets only the review button's visibility; whether the button is
            // enabled comes from reviewEnabled under bit 0x200.
            if ((dirtyFlags & 0x1401L) != 0) {

                if (vm != null) {
                    // read vm.canReviewVisible
                    vmCanReviewVisible2 = vm.getCanReviewVisible();
                }
                if((dirtyFlags & 0x1401L) != 0) {
                    if(vmCanReviewVisible2) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                // read vm.canReviewVisible2 ? View.VISIBLE : View.GONE
                vmCanReviewINVISIBLEVmCanReviewVisible2VISIBLE = ((vmCanReviewVisible2) ? (View.VISIBLE) : (View.GONE));
            }
            // The one mobileOrder value later shows or hides both statusText and infoText
            // together.
            if ((dirtyFlags & 0x1011L) != 0) {

                    if (vm != null) {
                        // read vm.mobileOrder
                        vmMobileOrder = vm.isMobileOrder();
                    }
                if((dirtyFlags & 0x1011L) != 0) {
                    if(vmMobileOrder) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read vm.mobileOrder ? View.VISIBLE : View.GONE
                vmMobileOrderVISIBLEVISIBLE = ((vmMobileOrder) ? (View.VISIBLE) : (View.GONE));
            }
            // Only the enabled state depends on this value, so a reviewEnabled change never alters
            // visibility.
            if ((dirtyFlags & 0x1201L) != 0) {

                    if (vm != null) {
                        // read vm.reviewEnabled
                        vmReviewEnabled = vm.isReviewEnabled();
                    }
                if((dirtyFlags & 0x1201L) != 0) {
                    if(vmReviewEnabled) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

            }
            if ((dirtyFlags & 0x1041L) != 0) {

                    if (vm != null) {
                        // read vm.storeName
                        vmStoreName = vm.getStoreName();
                    }
            }
            // Picks between two string resources; false, which includes a null model, gives
            // text_order_cancel.
            if ((dirtyFlags & 0x1009L) != 0) {

                    if (vm != null) {
                        // read vm.orderComplete
                        vmOrderComplete = vm.isOrderComplete();
                    }
                if((dirtyFlags & 0x1009L) != 0) {
                    if(vmOrderComplete) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read vm.orderComplete ? text_order_complete : text_order_cancel
                vmOrderCompleteStatusTextResourcesGetStringRStringTextOrderCompleteStatusTextResourcesGetStringRStringTextOrderCancel = ((vmOrderComplete) ? (statusText.getResources().getString(R.string.text_order_complete)) : (statusText.getResources().getString(R.string.text_order_cancel)));
            }
            if ((dirtyFlags & 0x1021L) != 0) {

                    if (vm != null) {
                        // read vm.orderDate
                        vmOrderDate = vm.getOrderDate();
                    }
            }
        }
        // The format runs only on passes where arrivalTime is positive, so it never formats a
        // value that will be replaced by text_soon. An arrivalTime of 15 is passed as the single
        // argument to text_remain_time.
        if ((dirtyFlags & 0x800000L) != 0) {

                // read String.format(text_remain_time, vm.arrivalTime)
            vmArrivalTimeBar = java.lang.String.format(remainTime.getResources().getString(R.string.text_remain_time), vmArrivalTime);
        }
        // When arrivalTime is zero or less, vmArrivalTimeBar stays null but is never chosen.
        if ((dirtyFlags & 0x1005L) != 0) {

                // read vm.arrivalTime <= 0 ? text_soon : text_remain_time
            remainTimeAndroidJavaLangObjectVmArrivalTime = ((vmArrivalTimeInt0) ? (remainTime.getResources().getString(R.string.text_soon)) : (vmArrivalTimeBar));
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.remainTime, remainTimeAndroidJavaLangObjectVmArrivalTime);
        }
        // 0x1000 is set only by invalidateAll(), so the listeners are attached at construction or
        // on a full rebind and are not touched by property changes.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.clickableLayout.setOnClickListener(this.clickListener1);
            this.detailButton.setOnClickListener(this.clickListener2);
            this.reorderButton.setOnClickListener(this.clickListener4);
            this.reviewButton.setOnClickListener(this.clickListener3);
        }
        // nameText shows the order date and addressText shows the store name.
        if ((dirtyFlags & 0x1021L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, vmOrderDate);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, vmStoreName);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, vmMenuText);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            this.layoutRemainTime.setVisibility(vmArrivalTimeINVISIBLEVISIBLE);
        }
        // Both visibilities are written together from the same isCancelable value.
        if ((dirtyFlags & 0x1101L) != 0) {

            this.detailButton.setVisibility(vmCancelableVISIBLEGONE);
            this.reorderButton.setVisibility(vmCanceledVISIBLEVmCancelableINVISIBLE);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            this.reviewButton.setVisibility(vmCanReviewINVISIBLEVmCanReviewVisible2VISIBLE);
        }
        // Visibility (0x400) and enabled state (0x200) of the review button have separate masks,
        // so a change to one leaves the other untouched.
        if ((dirtyFlags & 0x1201L) != 0) {

            this.reviewButton.setEnabled(vmReviewEnabled);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            this.statusText.setVisibility(vmMobileOrderVISIBLEVISIBLE);
            this.infoText.setVisibility(vmMobileOrderVISIBLEVISIBLE);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, vmOrderCompleteStatusTextResourcesGetStringRStringTextOrderCompleteStatusTextResourcesGetStringRStringTextOrderCancel);
        }
        // The reorder button's enabled state follows telNowOpen, while its visibility follows
        // isCancelable.
        if ((dirtyFlags & 0x1801L) != 0) {

            this.reorderButton.setEnabled(vmTelNowOpen);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNum, View callbackArg_0) {
        // The number comes from the listener's constructor argument. 1 is clickableLayout and
        // calls onDetailClicked, 2 is detailButton and calls clickOrderCancel, 3 is reviewButton
        // and calls onWriteReviewClicked, and 4 is reorderButton and calls onReorderClicked.
        switch(_internalCallbackNum) { 
            case 1: {

                // The model is read when the tap happens, not when the row was bound, so a tap
                // after setViewModel() reaches the new model and a tap with none bound does
                // nothing.
                OrderListItemViewModel viewModel = this.viewModel;

                boolean temp = (viewModel != null);
                boolean androidCondDeliveryFeeResourcesGetStringTextRegisterReti = temp;

                if (androidCondDeliveryFeeResourcesGetStringTextRegisterReti) {

                    viewModel.onDetailClicked();
                }
                break;
            }
            case 2: {

                OrderListItemViewModel viewModel = this.viewModel;

                boolean temp = (viewModel != null);
                boolean androidCondDeliveryFeeResourcesGetStringTextRegisterReti = temp;

                if (androidCondDeliveryFeeResourcesGetStringTextRegisterReti) {

                    viewModel.clickOrderCancel();
                }
                break;
            }
            case 3: {

                OrderListItemViewModel viewModel = this.viewModel;

                boolean temp = (viewModel != null);
                boolean androidCondDeliveryFeeResourcesGetStringTextRegisterReti = temp;

                if (androidCondDeliveryFeeResourcesGetStringTextRegisterReti) {

                    viewModel.onWriteReviewClicked();
                }
                break;
            }
            case 4: {

                OrderListItemViewModel viewModel = this.viewModel;

                boolean temp = (viewModel != null);
                boolean androidCondDeliveryFeeResourcesGetStringTextRegisterReti = temp;

                if (androidCondDeliveryFeeResourcesGetStringTextRegisterReti) {

                    viewModel.onReorderClicked();
                }
                break;
            }
        }
    }
}
