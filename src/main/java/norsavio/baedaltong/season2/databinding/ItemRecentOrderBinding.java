/*
 * Binds one recent-order row to a RecentOrderItemViewModel: store name, menu text, order date, an
 * order-type badge, a reorder button and the row's bottom padding. setViewModel, or a property
 * change reported through onFieldChange, raises a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the object lock and, when 0x1 or 0x2 is
 * among them, rereads every value and writes every view. Bit 0x2 comes only from invalidateAll and
 * also attaches the two click listeners, whose taps return through _internalCallbackOnClick as
 * source ids 1 and 2.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.home.controller.RecentOrderItemViewModel;

/**
 * Implements OnClickListener.Listener so both listeners made in the constructor call back into
 * _internalCallbackOnClick, each with its own source id.
 */
public class ItemRecentOrderBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final Button reorderButton;
    public final ImageView badgeImage;
    public final TextView menuText;
    public final TextView storeNameText;
    public final TextView orderDateText;
    private final FrameLayout container;
    /**
     * mOnClickListener1 goes on the reorder button and mOnClickListener2 on the store name text,
     * matching source ids 1 and 2 in _internalCallbackOnClick.
     */
    private final View.OnClickListener mOnClickListener1;
    private final View.OnClickListener mOnClickListener2;
    // variables
    private RecentOrderItemViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to super is the number of observed fields; the view model is watched as local
     * field 0. Each setTag(null) removes the tag a view carried from the layout once the view has
     * been taken from the bindings array.
     */
    public ItemRecentOrderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills six slots, one per bound view, with the root FrameLayout at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.reorderButton = (Button) bindings[2];
        this.reorderButton.setTag(null);
        this.badgeImage = (ImageView) bindings[1];
        this.badgeImage.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.menuText = (TextView) bindings[5];
        this.menuText.setTag(null);
        this.storeNameText = (TextView) bindings[4];
        this.storeNameText.setTag(null);
        this.orderDateText = (TextView) bindings[3];
        this.orderDateText.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        mOnClickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mOnClickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Both listeners are assigned before this call, so executeBindings() never hands a null listener to a
        // view.
        invalidateAll();
    }

    /**
     * Resets the flags to 0x2 alone. The next executeBindings() pass then rewrites every view and also attaches
     * the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set. executeBindings() clears them under the same lock.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and leaves the binding unchanged.
     * A non-null value of another type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((RecentOrderItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Raises only bit 0x1, so listeners attached under 0x2 are not attached again. A null view
     * model is allowed, and executeBindings() then uses its defaults.
     */
    public void setViewModel(RecentOrderItemViewModel viewModel) {
        // Moves the property-change registration of local field 0 to this view model, so its
        // notifications arrive in onFieldChange with local field id 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that viewModel changed; requestRebind then schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Local field 0 is the only observed field, so any other local id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RecentOrderItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 is handled, raising 0x1 and so a full reread. Any other field id returns
     * false and changes nothing, so a single property change on the view model does not refresh
     * the row by itself.
     */
    private boolean onChangeViewModel(RecentOrderItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Flags are copied and cleared under the lock before any view is touched, so a change during
     * the pass raises a fresh bit and triggers another pass instead of being lost. Each value
     * starts from a default, and those defaults are what the views get when the view model is
     * null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelGoneCount = 0;
        int viewModelTelNowEnableCount = 0;
        boolean viewModelTelNowEnable = false;
        java.lang.String viewModelGetMenuText = null;
        android.graphics.drawable.Drawable viewModelLifecycleRegistry2Badge = null;
        boolean viewModelByPass = false;
        int viewModelStoreNameTextColorInt = 0;
        norsavio.baedaltong.season2.app.ui.home.controller.RecentOrderItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelStoreInfoSName = null;
        java.lang.String viewModelOrderInfoOrderDateString = null;
        android.graphics.drawable.Drawable buttonBackImage = null;
        norsavio.baedaltong.season2.app.model.OrderedItem.StoreInfo viewModelStoreInfo = null;
        norsavio.baedaltong.season2.app.model.OrderedItem viewModelOrderedItem = null;
        float containerDimen = 0f;
        boolean viewModelLifecycleRegistry2 = false;
        norsavio.baedaltong.season2.app.model.OrderedItem.OrderMenu viewModelOrderInfo = null;

        // Example: with a null view model all four booleans stay false. The padding uses
        // main_recent_order_bottom_margin, the badge is bdt_badge_phone, the menu text is GONE,
        // and the button is disabled with bdt_text_disable text on bg_brown_outline_disabled. All
        // three texts are set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                // cartEnabled, orderedItem, mobileOrder and telNowOpen are each read once here,
                // and every value below is derived from these four.
                if (viewModel != null) {
                    // read viewModel.cartEnabled
                    viewModelByPass = viewModel.getCartEnabled();
                    // read viewModel.orderedItem
                    viewModelOrderedItem = viewModel.getOrderedItem();
                    // read viewModel.mobileOrder
                    viewModelLifecycleRegistry2 = viewModel.isMobileOrder();
                    // read viewModel.telNowOpen
                    viewModelTelNowEnable = viewModel.isTelNowOpen();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelByPass) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // read viewModel.cartEnabled ? @dimen/main_recent_order_bottom_last_margin : @dimen/main_recent_order_bottom_margin
            containerDimen = viewModelByPass ? container.getResources().getDimension(R.dimen.main_recent_order_bottom_last_margin) : container.getResources().getDimension(R.dimen.main_recent_order_bottom_margin);
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelLifecycleRegistry2) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x400L;
                }
            }
            // read viewModel.mobileOrder ? @drawable/bdt_badge_mobile : @drawable/bdt_badge_phone
            viewModelLifecycleRegistry2Badge = viewModelLifecycleRegistry2 ? getDrawableFromResource(badgeImage, R.drawable.bdt_badge_mobile) : getDrawableFromResource(badgeImage, R.drawable.bdt_badge_phone);
            // Menu text is VISIBLE only when isMobileOrder() is true. The same condition
            // picks the mobile badge.
            viewModelGoneCount = viewModelLifecycleRegistry2 ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelTelNowEnable) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            // read viewModel.telNowOpen ? @color/white_color : @color/bdt_text_disable
            viewModelTelNowEnableCount = viewModelTelNowEnable ? R.color.white_color : R.color.bdt_text_disable;
            // The color resource picked from telNowOpen is passed to getColorFromResource with the reorder
            // button. The result becomes the reorder button's text color, not the store name's.
            viewModelStoreNameTextColorInt = getColorFromResource(reorderButton, viewModelTelNowEnableCount);
            // read viewModel.telNowOpen ? @drawable/bdt_orange_box : @drawable/bg_brown_outline_disabled
            buttonBackImage = viewModelTelNowEnable ? getDrawableFromResource(reorderButton, R.drawable.bdt_orange_box) : getDrawableFromResource(reorderButton, R.drawable.bg_brown_outline_disabled);

            // Order data is read in two null-checked levels. A null orderedItem leaves storeInfo,
            // orderInfo and the menu text null, while a null storeInfo or orderInfo leaves only
            // its own text null.
            if ((dirtyFlags & 0x3L) != 0) {
                if(viewModelOrderedItem != null) {
                    // read viewModel.orderedItem.storeInfo
                    viewModelStoreInfo = viewModelOrderedItem.store_info;
                    // read viewModel.orderedItem.orderInfo
                    viewModelOrderInfo = viewModelOrderedItem.order_info;
                    // read viewModel.orderedItem.menuText
                    viewModelGetMenuText = viewModelOrderedItem.getMenuText();
                }

                if (viewModelStoreInfo != null) {
                    // read viewModel.orderedItem.storeInfo.sName
                    viewModelStoreInfoSName = viewModelStoreInfo.s_name;
                }
                if (viewModelOrderInfo != null) {
                    // read viewModel.orderedItem.orderInfo.orderDateString
                    viewModelOrderInfoOrderDateString = viewModelOrderInfo.order_date_string;
                }
            }
        }
        // No view has its own mask, so every pass with 0x1 or 0x2 writes all of them. The button's
        // enabled state, text color and background all follow telNowOpen, and a disabled button
        // does not deliver taps, so while telNowOpen is false a tap does not reach onReorderClick.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.reorderButton, buttonBackImage);
            this.reorderButton.setEnabled(viewModelTelNowEnable);
            this.reorderButton.setTextColor(viewModelStoreNameTextColorInt);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.badgeImage, viewModelLifecycleRegistry2Badge);
            // The pixel dimension picked from cartEnabled becomes the container's bottom padding.
            android.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.container, containerDimen);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.menuText, viewModelGetMenuText);
            this.menuText.setVisibility(viewModelGoneCount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.storeNameText, viewModelStoreInfoSName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderDateText, viewModelOrderInfoOrderDateString);
        }
        // Attaching listeners does not depend on the view model, so it is keyed to 0x2 alone. The
        // listeners read this.viewModel at click time, so a later view model needs no new
        // listener.
        if ((dirtyFlags & 0x2L) != 0) {
            this.reorderButton.setOnClickListener(this.mOnClickListener1);
            this.storeNameText.setOnClickListener(this.mOnClickListener2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // this.viewModel is read at the moment of the click, so whichever view model is current
        // handles it. Source id 1 is the reorder button and 2 the store name text. A null view
        // model, or any other id, does nothing.
        boolean viewModelByPass = false;
        RecentOrderItemViewModel viewModel = this.viewModel;
        switch(sourceId) {

            case 1: {
                // viewModel != null

                viewModelByPass = (viewModel != null);
                if (viewModelByPass) {
                    // viewModel method
                    viewModel.onReorderClick();
                }
                break;
            }
            case 2: {
                // viewModel != null

                viewModelByPass = (viewModel != null);
                if (viewModelByPass) {
                    // viewModel method
                    viewModel.onShopClick();
                }
                break;
            }
        }
    }
}
