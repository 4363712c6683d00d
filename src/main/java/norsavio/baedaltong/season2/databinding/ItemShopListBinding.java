/*
 * Binds one shop-list row to a ShopListItemViewModel and a nullable selected flag. Each setter
 * stores its variable, sets a dirty bit (0x1 for the view model, 0x2 for selected) and asks for a
 * rebind. invalidateAll instead sets 0x4, which marks a full rebind. executeBindings later takes
 * the bits and clears them under the lock, then reapplies only the groups of views those bits
 * cover. The view model and its Shop supply the icons, visibility, star drawable, text colour and
 * background, and a click on the row root goes back to the view model's onItemClicked.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.ShopType;
import norsavio.baedaltong.season2.app.helper.bindingadapter.ViewBindingAdapters;
import norsavio.baedaltong.season2.app.model.Shop;
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListItemViewModel;
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListItemViewModelKt;

public class ItemShopListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views that have an id but no binding expression, so mapBindings can still place
     * them in the shared array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 12 and 13 come after the tagged views in slots 0 to 11, which fills the 14-slot
        // array the constructor asks for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dot, 12);
        sViewsWithIds.put(R.id.coupon_guide_line, 13);
    }
    // views
    @NonNull
    public final AppCompatImageView starImage;
    @NonNull
    public final AppCompatTextView averageText;
    @NonNull
    public final View couponGuideLine;
    @NonNull
    public final View dot;
    /**
     * The row's root layout in slot 0: it receives the background, the enabled state and the click
     * listener.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final AppCompatImageView couponIcon;
    @NonNull
    public final AppCompatTextView couponText;
    @NonNull
    public final AppCompatTextView storeNameText;
    @NonNull
    public final AppCompatImageView premiumIcon;
    @NonNull
    public final AppCompatImageView badgeIcon;
    @NonNull
    public final AppCompatImageView closedIcon;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final AppCompatImageView thumbnailIcon;
    @NonNull
    public final AppCompatTextView distanceText;
    // variables
    @Nullable
    private Boolean selected;
    /**
     * Read by executeBindings and by the click callback, and it may be null at either point.
     */
    @Nullable
    private ShopListItemViewModel viewModel;
    // values
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback;

    public ItemShopListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed slots; slot 0 is the one setViewModel registers the view
        // model in.
        super(bindingComponent, root, 1);
        // There are 14 slots: 12 tagged views plus the two id-only views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.starImage = (AppCompatImageView) bindings[6];
        // Each tagged view's tag is cleared once the view has been found.
        this.starImage.setTag(null);
        this.averageText = (AppCompatTextView) bindings[7];
        this.averageText.setTag(null);
        this.couponGuideLine = (View) bindings[13];
        this.dot = (View) bindings[12];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.couponIcon = (AppCompatImageView) bindings[9];
        this.couponIcon.setTag(null);
        this.couponText = (AppCompatTextView) bindings[10];
        this.couponText.setTag(null);
        this.storeNameText = (AppCompatTextView) bindings[8];
        this.storeNameText.setTag(null);
        this.premiumIcon = (AppCompatImageView) bindings[2];
        this.premiumIcon.setTag(null);
        this.badgeIcon = (AppCompatImageView) bindings[4];
        this.badgeIcon.setTag(null);
        this.closedIcon = (AppCompatImageView) bindings[3];
        this.closedIcon.setTag(null);
        this.arrowIcon = (AppCompatImageView) bindings[11];
        this.arrowIcon.setTag(null);
        this.thumbnailIcon = (AppCompatImageView) bindings[1];
        this.thumbnailIcon.setTag(null);
        this.distanceText = (AppCompatTextView) bindings[5];
        this.distanceText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // This must run after every view field is assigned, because the first bind writes to all
        // of them and, through bit 0x4, also attaches mCallback.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. Bit 0x4 falls inside both the 0x5 and 0x6 masks and is also tested
     * alone, so the next pass redoes every group and reattaches the click listener.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Stays true from any setter or invalidateAll until executeBindings resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than selected or viewModel, so callers can tell the variable
     * was not accepted. The cast is unchecked, so a value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ShopListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 is tested only by the 0x6 step, so a selection change reruns setGroupEnabled and
     * nothing else. A null value is passed through unchanged.
     */
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    /**
     * Moves the slot-0 listener to the new object so its change notifications arrive in
     * onFieldChange with localFieldId 0, then marks every view-model-driven view with bit 0x1.
     */
    public void setViewModel(@Nullable ShopListItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The return value tells the base class whether the change dirtied anything. Only slot 0 is in
     * use here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ShopListItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object notifications (BR._all) mark bit 0x1. A notification for a single field
     * returns false and leaves the row as it is.
     */
    private boolean onChangeViewModel(ShopListItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a setter that runs during the
        // pass sets fresh bits for the next pass and its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying both variables to locals means the whole pass reads one consistent pair even if
        // a setter runs meanwhile.
        Boolean selected = this.selected;
        ShopListItemViewModel viewModel = this.viewModel;
        Drawable starDrawable = null;
        int averageTextColor = 0;
        String averageString = null;
        Drawable backgroundDrawable = null;
        String shopName = null;
        int premiumIconVisibility = 0;
        int couponVisibility = 0;
        int premiumIconValue = 0;
        int badgeIconValue = 0;
        int badgeIconVisibility = 0;
        int closedIconVisibility = 0;
        int storeCouponVisibility = 0;

        // Mask 0x5 is the view-model bit or the full-rebind bit. A change to selected alone skips
        // all of these reads.
        if ((dirtyFlags & 0x5L) != 0) {
                Shop shop = null;
                boolean premiumIconShown = false;
                boolean closedIconShown = false;
                boolean couponShown = false;
                boolean badgeIconShown = false;
                // With a null view model all four flags stay false and both resource ids stay 0,
                // so every icon is GONE and bindIcon receives 0.
                if (viewModel != null) {
                    premiumIconShown = viewModel.needsDefaultThumbnail();
                    shop = viewModel.getShop();
                    closedIconShown = viewModel.getIsTelNowHidden();
                    premiumIconValue = viewModel.getFrameResId();
                    badgeIconValue = viewModel.getBadgeResId();
                    couponShown = viewModel.getOcbVisible();
                    badgeIconShown = viewModel.hasBadge();
                }

                if((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= premiumIconShown ? 0x40000L : 0x20000L;
                }
                if((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= closedIconShown ? 0x400L : 0x200L;
                }
                if((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= couponShown ? 0x10000L : 0x8000L;
                }
                if((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= badgeIconShown ? 0x40L : 0x20L;
                }

                // needsDefaultThumbnail also drives thumbnailIcon further down, so the premium
                // icon and the thumbnail are shown or hidden together.
                premiumIconVisibility = premiumIconShown ? View.VISIBLE : View.GONE;
                closedIconVisibility = closedIconShown ? View.VISIBLE : View.GONE;
                couponVisibility = couponShown ? View.VISIBLE : View.GONE;
                badgeIconVisibility = badgeIconShown ? View.VISIBLE : View.GONE;

            // With no shop (no view model, or getShop returned null), average is 0, storeCoupon is
            // false, shopType is null and shopName is null.
            ShopType shopType = null;
            float average = 0f;
            boolean storeCoupon = false;
            if (shop != null) {
                shopName = shop.getSName();
                storeCoupon = shop.getStoreCouponYN();
                average = shop.getAverage();
                shopType = shop.getShopType();
            }
            if((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= storeCoupon ? 0x100L : 0x80L;
            }

            // Store coupon visibility is applied to arrowIcon, not to the coupon views, which
            // follow getOcbVisible instead.
            storeCouponVisibility = storeCoupon ? View.VISIBLE : View.GONE;
            // For example, an average of 4.5f becomes "4.5" and an average of 0f becomes "0.0", so
            // unrated shops still show text.
            averageString = String.valueOf(average);
            // Strictly above zero: 0.0 gives ic_gray_star and color_b3b3b3, while 3.8 gives
            // ic_gold_star and color_f59c0c.
            boolean rated = (average > 0);
            // Enum identity comparison, so a null shopType counts as not PREMIUM_PLUS and gets the
            // plain background selector.
            boolean premiumPlus = (shopType == ShopType.PREMIUM_PLUS);

            if((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= rated ? (0x10L | 0x1000L) : (0x8L | 0x800L);
            }

            if((dirtyFlags & 0x5L) != 0) {
                if(premiumPlus) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


            // Each resource is resolved through the view it will be set on.
            starDrawable = rated ? getDrawableFromResource(this.starImage, R.drawable.ic_gold_star) : getDrawableFromResource(this.starImage, R.drawable.ic_gray_star);
            averageTextColor = getColorFromResource(this.averageText, rated ? R.color.color_f59c0c : R.color.color_b3b3b3);
            backgroundDrawable = premiumPlus ? getDrawableFromResource(this.root, R.drawable.selector_shop_list_item_background_standout) : getDrawableFromResource(this.root, R.drawable.selector_shop_list_item_background);
        }

        // The writes use the same mask as the reads above. A selected-only pass therefore leaves
        // these views untouched instead of writing the default nulls and zeros.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.starImage, starDrawable);
            this.averageText.setTextColor(averageTextColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.averageText, averageString);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.root, backgroundDrawable);
            this.couponIcon.setVisibility(couponVisibility);
            this.couponText.setVisibility(couponVisibility);
            // Both helpers receive the whole view model, including null, and decide for themselves
            // what to show.
            ShopListItemViewModelKt.bindCountText(this.storeNameText, viewModel);
            ViewBindingAdapters.bindIcon(this.premiumIcon, premiumIconValue);
            this.premiumIcon.setVisibility(premiumIconVisibility);
            ViewBindingAdapters.bindIcon(this.badgeIcon, badgeIconValue);
            this.badgeIcon.setVisibility(badgeIconVisibility);
            this.closedIcon.setVisibility(closedIconVisibility);
            this.arrowIcon.setVisibility(storeCouponVisibility);
            ShopListItemViewModelKt.loadThumbnail(this.thumbnailIcon, viewModel);
            // This reuses the premium icon's visibility rather than a value of its own.
            this.thumbnailIcon.setVisibility(premiumIconVisibility);
            // distanceText receives the shop name from getSName, or null when there is no shop.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, shopName);
        }
        // Runs when selected changes or on a full rebind, so the enabled state is refreshed
        // without redoing the other views.
        if ((dirtyFlags & 0x6L) != 0) {
            ShopListItemViewModelKt.setGroupEnabled(this.root, selected);
        }
        // Only a full rebind (the first bind, or a later invalidateAll) attaches the listener.
        // mCallback never changes, so one attachment is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(this.mCallback);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ShopListItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The field is read once into a local, so a concurrent setViewModel cannot swap it between
        // the check and the call. A click with no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onItemClicked();
        }
    }


}
