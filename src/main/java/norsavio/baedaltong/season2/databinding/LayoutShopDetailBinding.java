/*
 * Keeps one shop detail layout in step with a ShopFragmentViewModel. The constructor maps the 22
 * layout views into fields and marks everything dirty. After that, setViewModel and the model's
 * property notifications raise bits in dirtyFlags, and executeBindings() turns those bits into
 * view updates. Each pass takes and clears the pending bits under the object's lock, calls only
 * the getters whose masks match, and then writes only the matching views. Boolean getters also set
 * branch bits in the pass's local copy, and later steps test those bits to choose which string to
 * format or whether to read a further getter.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.shop.detail.controller.ShopFragmentViewModel;

/**
 * Binds one shop detail layout to a ShopFragmentViewModel. Pending work is kept as bits in
 * dirtyFlags: each property change raises its own bits, and executeBindings() refreshes only the views whose
 * mask shares a bit with them.
 */
public class LayoutShopDetailBinding extends ViewDataBinding {

    /**
     * With no included layouts, mapBindings only resolves views of this layout itself.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The views at indices 17 to 21 are listed here, and executeBindings() never writes to any of them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.weight_guideline, 17);
        sViewsWithIds.put(R.id.order_count_prefix_textview, 18);
        sViewsWithIds.put(R.id.dot, 19);
        sViewsWithIds.put(R.id.reorder_prefix_textview, 20);
        sViewsWithIds.put(R.id.minimum_order_price_prefix_textview, 21);
    }

    public final TextView badgeText;
    public final View badgeDivider;
    public final TextView bestTagText;
    public final View divider;
    public final View dotDivider;
    public final AppCompatTextView discountAmountText;
    public final AppCompatTextView couponDueDateText;
    public final TextView menuPriceText;
    public final TextView minimumOrderPriceText;
    public final TextView minimumPriceText;
    public final TextView minimumPriceSuffixText;
    public final TextView orderCountText;
    public final TextView orderCountPrefixText;
    public final TextView orderSumText;
    public final SimpleRatingBar ratingBar;
    public final TextView ratingCountText;
    public final TextView reorderPrefixText;
    public final TextView reorderPrefixLabel;
    public final TextView priceSumText;
    public final AppCompatImageView thumbnailImage;
    public final Guideline weightGuideline;
    private final ConstraintLayout rootLayout;
    private ShopFragmentViewModel viewModel;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings() would be true even before the
     * constructor replaces the value through invalidateAll().
     */
    private long dirtyFlags = -1L;

    public LayoutShopDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which matches updateRegistration(0, ...) in
        // setViewModel and case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // The array has 22 slots, indices 0 to 21, each filled by the view at that index. Every
        // cast below depends on the layout placing the expected widget type at that index.
        Object[] views = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        thumbnailImage = (AppCompatImageView) views[14];
        thumbnailImage.setTag(null);
        discountAmountText = (AppCompatTextView) views[15];
        discountAmountText.setTag(null);
        couponDueDateText = (AppCompatTextView) views[16];
        couponDueDateText.setTag(null);
        reorderPrefixText = (TextView) views[12];
        reorderPrefixText.setTag(null);
        menuPriceText = (TextView) views[13];
        menuPriceText.setTag(null);
        badgeDivider = (View) views[6];
        badgeDivider.setTag(null);
        // Indices 17 to 21 keep their tags, unlike the views that executeBindings() writes to.
        dotDivider = (View) views[19];
        badgeText = (TextView) views[4];
        badgeText.setTag(null);
        rootLayout = (ConstraintLayout) views[0];
        rootLayout.setTag(null);
        minimumPriceSuffixText = (TextView) views[21];
        minimumPriceText = (TextView) views[11];
        minimumPriceText.setTag(null);
        bestTagText = (TextView) views[1];
        bestTagText.setTag(null);
        orderCountText = (TextView) views[5];
        orderCountText.setTag(null);
        orderCountPrefixText = (TextView) views[18];
        orderSumText = (TextView) views[9];
        orderSumText.setTag(null);
        ratingCountText = (TextView) views[3];
        ratingCountText.setTag(null);
        priceSumText = (TextView) views[7];
        priceSumText.setTag(null);
        reorderPrefixLabel = (TextView) views[20];
        minimumOrderPriceText = (TextView) views[10];
        minimumOrderPriceText.setTag(null);
        ratingBar = (SimpleRatingBar) views[8];
        ratingBar.setTag(null);
        divider = (View) views[2];
        divider.setTag(null);
        weightGuideline = (Guideline) views[17];
        // invalidateAll() runs last, after every view field is assigned, so the first
        // executeBindings() pass can write to all of them.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 524288 is 0x80000, which is bit 19. Every mask tested in executeBindings() contains this bit, so one full
     * mark refreshes every view. Plain assignment drops any per-field bits still pending, but that
     * loses nothing because all blocks run anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 524288L;
        }
        // The rebind is requested outside the lock, so only the flag write is held under
        // synchronized (this).
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, including the full-refresh bit 0x80000 and the per-property bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted. Any other id returns false and changes neither
        // the model nor the flags.
        if (BR.viewModel == variableId) {
            setViewModel((ShopFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ShopFragmentViewModel viewModel) {
        // Registering the model in local slot 0 routes its property notifications to onFieldChange
        // with localFieldId 0. Passing a new model replaces the old registration in that slot.
        updateRegistration(0, viewModel);
        // The model is stored before bit 0x1 is raised, so the next executeBindings() pass reads the new one.
        // Bit 0x1 is in every mask, so a new model refreshes all views. With null, every value in
        // executeBindings() keeps its default of 0, false or null.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel variable changed, and then a rebind
        // is scheduled for the raised bit.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ShopFragmentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ShopFragmentViewModel ViewModel, int fieldId) {
        // A whole-model notification raises 0x1, the same bit setViewModel raises, and every mask
        // in executeBindings() contains it, so all views refresh.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized (this) {
                dirtyFlags |= 0x12L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        // Unknown property ids return false and leave dirtyFlags untouched.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The local copy shadows the field. Branch bits OR'd in during this pass, such as
        // 0x2000000, stay local and never reach this.dirtyFlags.
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock means a property change that arrives during this pass sets
            // fresh bits for a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once into a local, so a setViewModel call on another thread cannot
        // swap it halfway through a pass.
        ShopFragmentViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when the model is null. For example, the
        // delivery fee stays 0, so the menu price views end up GONE.
        int viewModelOrderCount = 0;
        boolean viewModelDelivery = false;
        boolean viewModelSelectPayment = false;
        float viewModelRating = 0;
        float viewModelRatingScore = 0;
        Drawable viewModelPointBackground = null;
        int viewModelOrderSumPassInt = 0;
        String viewModelOrderSumPassString = null;
        int viewModelMenuPricePassInt = 0;
        boolean viewModelMenuPriceOp0 = false;
        String viewModelMenuPricePassString = null;
        int viewModelTargetMinimumPrice = 0;
        boolean viewModelIsNewOpenPrefixBoolean = false;
        boolean viewModelSavePoint = false;
        int viewModelPriceSumPassInt = 0;
        String viewModelPriceSumPassString = null;
        int viewModelCouponDueDatePassInt = 0;
        boolean viewModelIsCouponRateOp0 = false;
        boolean viewModelHasCouponNumber = false;
        boolean viewModelIsCouponAmount = false;
        int viewModelBestTextTextColor = 0;
        boolean viewModelIsMobileBest = false;
        boolean orViewModelSelectPaymentViewModelCanPay = false;
        boolean collectionCollectionViewModelInfo = false;
        int viewModelPointVisibility = 0;
        int viewModelCouponDiscountUnit = 0;
        int viewModelRatingCountTextColorViewModelCanPay = 0;
        int viewModelOrderMenuVisibility = 0;
        boolean viewModelIsMobile = false;
        int viewModelDeliveryVisibility = 0;
        int viewModelPaymentVisibility = 0;
        String viewModelMobilText = null;
        String viewModelRatingCountPrefixString = null;
        boolean viewModelShowPointNoteTooltip = false;
        boolean viewModelShowPointNoteTooltipBooleanTrueBooleanFalse = false;
        boolean viewModelBadgeVisible = false;
        int viewModelShowPointNoteTooltipViewModelSavePointViewModelI = 0;
        String viewModelTargetMinimumPriceString = null;
        String viewModelTargetMinimumPriceString2 = null;
        String viewModelPrefixViewModelTargetMinimumPriceString = null;
        String couponDiscountAmountViewModelCountPrefStringR = null;
        String couponDiscountRateViewModelCountPrefStringR = null;
        String viewModelIsCouponRateCouponDiscountAmountCouponDiscountRate = null;
        String viewModelCouponDueDateViewModelCountPrefixString = null;
        String viewModelCouponDueDateViewModelCountCouponDueDatePartialViewModelCountPrefixString = null;

        // Every bit that can be pending before the pass, 0x1 through 0x80000, lies within 0xfffff,
        // so this outer block runs on any pending work.
        if ((dirtyFlags & 0xfffffL) != 0) {


            if ((dirtyFlags & 0x83001L) != 0) {

                    if (viewModel != null) {
                        viewModelSelectPayment = viewModel.isSingleDelivery();
                    }
                if((dirtyFlags & 0x83001L) != 0) {
                    if(viewModelSelectPayment) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }


            if ((dirtyFlags & 0x80021L) != 0) {

                    if (viewModel != null) {
                        viewModelDelivery = viewModel.isDeliveryManOrder();
                    }
                if((dirtyFlags & 0x80021L) != 0) {
                    if(viewModelDelivery) {
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000L;
                    }
                }


                    // ratingCountText gets color_4d4d4d when isDeliveryManOrder is true and
                    // bdt_text_disable otherwise. A null model leaves the flag false and gives the
                    // disabled colour.
                    viewModelRatingCountTextColorViewModelCanPay = viewModelDelivery ? getColorFromResource(ratingCountText,
                        R.color.color_4d4d4d) : getColorFromResource(ratingCountText, R.color.bdt_text_disable);
            }


            if ((dirtyFlags & 0x80041L) != 0) {

                    if (viewModel != null) {
                        viewModelSavePoint = viewModel.isSavePoint();
                    }
                if((dirtyFlags & 0x80041L) != 0) {
                    if(viewModelSavePoint) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                }


                    // The badge background and the badge text colour both follow
                    // isSavePoint.
                    viewModelPointBackground = getDrawableFromResource(badgeText, viewModelSavePoint ? R.drawable.badge_on :
                        R.drawable.badge_off);
                    // Despite its name, viewModelPointVisibility holds a colour int for
                    // badgeText's text, not a visibility constant.
                    viewModelPointVisibility = viewModelSavePoint ? getColorFromResource(badgeText, R.color.color_4d4d4d) :
                        getColorFromResource(badgeText, R.color.bdt_text_disable);
            }


            if ((dirtyFlags & 0x84001L) != 0) {

                    if (viewModel != null) {
                        // One getDeliveryFee2 value drives both the formatted menu price text and
                        // the visibility of two views.
                        viewModelMenuPricePassInt = viewModel.getDeliveryFee2();
                    }

                    viewModelMenuPricePassString = menuPriceText.getResources().getString(R.string.text_menu_price,
                        viewModelMenuPricePassInt);


                    // For example, a fee of 1500 gives true and VISIBLE, while a fee of 0 or below
                    // gives false and GONE.
                    viewModelMenuPriceOp0 = (viewModelMenuPricePassInt) > (0);
                if((dirtyFlags & 0x84001L) != 0) {
                    if(viewModelMenuPriceOp0) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }


                    viewModelOrderMenuVisibility = viewModelMenuPriceOp0 ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0x80401L) != 0) {

                    if (viewModel != null) {
                        viewModelOrderSumPassInt = viewModel.getOrderSum2();
                    }

                    viewModelOrderSumPassString = orderSumText.getResources().getString(R.string.txt_order_sum,
                        viewModelOrderSumPassInt);
            }


            if ((dirtyFlags & 0x88001L) != 0) {

                    if (viewModel != null) {
                        viewModelHasCouponNumber = viewModel.getHasCouponNumber();
                    }
                if((dirtyFlags & 0x88001L) != 0) {
                    if(viewModelHasCouponNumber) {
                            dirtyFlags |= 0x800000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                    }
                }


                    viewModelPaymentVisibility = viewModelHasCouponNumber ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0xb0001L) != 0) {

                    if (viewModel != null) {
                        viewModelIsCouponAmount = viewModel.isCouponFixedCharge();
                    }
                if((dirtyFlags & 0xb0001L) != 0) {
                    // isCouponFixedCharge true sets 0x80000000, which selects the amount format,
                    // and false sets 0x40000000, which selects the rate format.
                    if(viewModelIsCouponAmount) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
            }


            if ((dirtyFlags & 0x80101L) != 0) {

                    if (viewModel != null) {
                        viewModelRatingScore = viewModel.getAverage2();
                    }

                    // String.valueOf on the float gives text such as "4.5" for 4.5f and "4.0" for
                    // 4f.
                    viewModelRatingCountPrefixString = String.valueOf(viewModelRatingScore);
            }


            if ((dirtyFlags & 0x80009L) != 0) {

                    if (viewModel != null) {
                        orViewModelSelectPaymentViewModelCanPay = viewModel.getHasAnyService();
                    }
                // Tag-area visibility drives badgeDivider, bestTagText, ratingCountText and
                // divider. Through 0x80000000000 it also decides whether the point-disabled flag is read
                // at all.
                if((dirtyFlags & 0x80009L) != 0) {
                    if(orViewModelSelectPaymentViewModelCanPay) {
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x40000000000L;
                    }
                }


                    // The tag area is shown only when getHasAnyService is true. A null model
                    // leaves it false, so the area is GONE.
                    viewModelDeliveryVisibility = orViewModelSelectPaymentViewModelCanPay ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0x80005L) != 0) {

                    if (viewModel != null) {
                        collectionCollectionViewModelInfo = viewModel.isMobileOrderable();
                    }
                if((dirtyFlags & 0x80005L) != 0) {
                    if(collectionCollectionViewModelInfo) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }


                    // bestTagText gets color_4d4d4d when isMobileOrderable is true and
                    // bdt_text_disable otherwise.
                    viewModelBestTextTextColor = collectionCollectionViewModelInfo ? getColorFromResource(bestTagText, R.color.color_4d4d4d) :
                        getColorFromResource(bestTagText, R.color.bdt_text_disable);
            }


            if ((dirtyFlags & 0x80801L) != 0) {

                    if (viewModel != null) {
                        viewModelPriceSumPassInt = viewModel.getRepeatOrderTextRes();
                    }

                    // the view model supplies a string resource id
                    viewModelPriceSumPassString = getRoot().getContext().getString(viewModelPriceSumPassInt);
            }


            if ((dirtyFlags & 0x80003L) != 0) {

                    if (viewModel != null) {
                        viewModelIsMobileBest = viewModel.isMobileBest();
                    }
                if((dirtyFlags & 0x80003L) != 0) {
                    if(viewModelIsMobileBest) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }


                    // When isMobileBest is true, bestTagText shows txt_mobile_best_tag; when it is
                    // false, it shows text_mobile_order.
                    viewModelMobilText = viewModelIsMobileBest ? bestTagText.getResources().getString(R.string.txt_mobile_best_tag) : bestTagText.getResources().getString(R.string.text_mobile_order);
            }


            if ((dirtyFlags & 0x80011L) != 0) {

                    if (viewModel != null) {
                        // The bold flag reads the same isMobileBest getter under its own bit 0x10,
                        // so a change to property 83 refreshes the bold state as well as the text.
                        viewModelIsMobile = viewModel.isMobileBest();
                    }
            }


            if ((dirtyFlags & 0x80201L) != 0) {

                    if (viewModel != null) {
                        // ratingBar shows getRoundedAverage, while priceSumText shows getAverage2
                        // as a string, so the two can differ.
                        viewModelRating = viewModel.getRoundedAverage();
                    }
            }


            if ((dirtyFlags & 0xc0001L) != 0) {

                    if (viewModel != null) {
                        viewModelCouponDueDatePassInt = viewModel.getCouponDueDate();
                    }


                    // For example, a due date of 3 is above 0 and sets 0x800000000, which selects
                    // the formatted due-date text. A value of 0 or below sets 0x400000000 and
                    // falls back to txt_coupon_until_today.
                    viewModelIsCouponRateOp0 = (viewModelCouponDueDatePassInt) > (0);
                if((dirtyFlags & 0xc0001L) != 0) {
                    if(viewModelIsCouponRateOp0) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }
            }


            if ((dirtyFlags & 0x80081L) != 0) {

                    if (viewModel != null) {
                        viewModelIsNewOpenPrefixBoolean = viewModel.isNewShopOpen();
                    }
                if((dirtyFlags & 0x80081L) != 0) {
                    if(viewModelIsNewOpenPrefixBoolean) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }


                    // orderCountText is VISIBLE only while isNewShopOpen is true, and GONE
                    // otherwise or with a null model.
                    viewModelOrderCount = viewModelIsNewOpenPrefixBoolean ? View.VISIBLE : View.GONE;
            }
        }


        if ((dirtyFlags & 0x800000000L) != 0) {

            viewModelCouponDueDateViewModelCountPrefixString = couponDueDateText.getResources().getString(R.string.txt_coupon_due_date,
                viewModelCouponDueDatePassInt);
        }


        if ((dirtyFlags & 0x3000000L) != 0) {

                    if (viewModel != null) {
                        viewModelTargetMinimumPrice = viewModel.getMinimumOrderPrice2();
                    }

                if ((dirtyFlags & 0x1000000L) != 0) {
                        viewModelTargetMinimumPriceString = minimumPriceText.getResources().getString(R.string.txt_minimum_price_only,
                            viewModelTargetMinimumPrice);
                }

                if ((dirtyFlags & 0x2000000L) != 0) {
                        viewModelTargetMinimumPriceString2 = minimumPriceText.getResources().getString(R.string.txt_minimum_price_and_single_delivery,
                            viewModelTargetMinimumPrice);
                }
        }


        // The point-disabled flag is read only while the tag area is visible. Otherwise it stays false,
        // and the badge visibility comes out false anyway.
        if((dirtyFlags & 0x80000000000L) != 0) {

                if (viewModel != null) {
                    viewModelShowPointNoteTooltip = viewModel.getPointDisable();
                }


                // The badge visibility uses the negated flag, so getPointDisable returning true
                // hides the badge.
                viewModelShowPointNoteTooltipBooleanTrueBooleanFalse = !viewModelShowPointNoteTooltip;
        }


        // Either branch bit from the coupon-kind check lands here. The same getCouponDiscountUnit2
        // value is formatted as an amount or as a rate.
        if ((dirtyFlags & 0xc0000000L) != 0) {


                if (viewModel != null) {
                    viewModelCouponDiscountUnit = viewModel.getCouponDiscountUnit2();
                }

            if ((dirtyFlags & 0x80000000L) != 0) {
                        couponDiscountAmountViewModelCountPrefStringR = discountAmountText.getResources().getString(R.string.txt_coupon_discount_amount,
                            viewModelCouponDiscountUnit);
            }

            if ((dirtyFlags & 0x40000000L) != 0) {
                        couponDiscountRateViewModelCountPrefStringR = discountAmountText.getResources().getString(R.string.txt_coupon_discount_rate,
                            viewModelCouponDiscountUnit);
            }
        }
        if ((dirtyFlags & 0x83001L) != 0) {

                // The ternary uses the same isSingleDelivery value that chose the branch bit, so
                // it always picks the string that was actually formatted. With a null model, the
                // result is txt_minimum_price_only formatted with 0.
                viewModelPrefixViewModelTargetMinimumPriceString = viewModelSelectPayment ?
                    viewModelTargetMinimumPriceString2 : viewModelTargetMinimumPriceString;
        }
        if ((dirtyFlags & 0xb0001L) != 0) {

                viewModelIsCouponRateCouponDiscountAmountCouponDiscountRate = viewModelIsCouponAmount ? couponDiscountAmountViewModelCountPrefStringR :
                    couponDiscountRateViewModelCountPrefStringR;
        }
        if ((dirtyFlags & 0xc0001L) != 0) {

                viewModelCouponDueDateViewModelCountCouponDueDatePartialViewModelCountPrefixString = viewModelIsCouponRateOp0 ?
                    viewModelCouponDueDateViewModelCountPrefixString : couponDueDateText.getResources().getString(R.string.txt_coupon_until_today);
        }
        if ((dirtyFlags & 0x80009L) != 0) {

                // the badge is shown only with the tag area and while points are not disabled
                viewModelBadgeVisible = orViewModelSelectPaymentViewModelCanPay ? viewModelShowPointNoteTooltipBooleanTrueBooleanFalse : false;
            if((dirtyFlags & 0x80009L) != 0) {
                if(viewModelBadgeVisible) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }

                // For example, with the tag area shown and points not disabled, the badge is
                // VISIBLE. If either condition fails, the badge is GONE.
                viewModelShowPointNoteTooltipViewModelSavePointViewModelI = viewModelBadgeVisible ? View.VISIBLE : View.GONE;
        }

        // From here on, each write is guarded by the same mask as the value it uses, so a view is
        // only written with a value computed in this pass rather than a local default.
        if ((dirtyFlags & 0x88001L) != 0) {

            this.thumbnailImage.setVisibility(viewModelPaymentVisibility);
            this.discountAmountText.setVisibility(viewModelPaymentVisibility);
            this.couponDueDateText.setVisibility(viewModelPaymentVisibility);
        }
        if ((dirtyFlags & 0xb0001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.discountAmountText, viewModelIsCouponRateCouponDiscountAmountCouponDiscountRate);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponDueDateText, viewModelCouponDueDateViewModelCountCouponDueDatePartialViewModelCountPrefixString);
        }
        if ((dirtyFlags & 0x84001L) != 0) {

            // reorderPrefixText and menuPriceText share one visibility, both driven by whether the
            // delivery fee is above 0.
            this.reorderPrefixText.setVisibility(viewModelOrderMenuVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.menuPriceText, viewModelMenuPricePassString);
            this.menuPriceText.setVisibility(viewModelOrderMenuVisibility);
        }
        if ((dirtyFlags & 0x80009L) != 0) {

            this.badgeDivider.setVisibility(viewModelDeliveryVisibility);
            this.badgeText.setVisibility(viewModelShowPointNoteTooltipViewModelSavePointViewModelI);
            this.bestTagText.setVisibility(viewModelDeliveryVisibility);
            this.ratingCountText.setVisibility(viewModelDeliveryVisibility);
            this.divider.setVisibility(viewModelDeliveryVisibility);
        }
        if ((dirtyFlags & 0x80041L) != 0) {

            // The badge_on or badge_off background and the matching text colour are written
            // together, both chosen by isSavePoint.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.badgeText, viewModelPointBackground);
            this.badgeText.setTextColor(viewModelPointVisibility);
        }
        if ((dirtyFlags & 0x83001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.minimumPriceText, viewModelPrefixViewModelTargetMinimumPriceString);
        }
        if ((dirtyFlags & 0x80003L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bestTagText, viewModelMobilText);
        }
        if ((dirtyFlags & 0x80005L) != 0) {

            this.bestTagText.setTextColor(viewModelBestTextTextColor);
        }
        if ((dirtyFlags & 0x80011L) != 0) {

            // bestTagText and the isMobileBest flag are handed to the static
            // ShopFragmentViewModel.setBoldText.
            ShopFragmentViewModel.setBoldText(this.bestTagText, viewModelIsMobile);
        }
        if ((dirtyFlags & 0x80081L) != 0) {

            this.orderCountText.setVisibility(viewModelOrderCount);
        }
        if ((dirtyFlags & 0x80401L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderSumText, viewModelOrderSumPassString);
        }
        if ((dirtyFlags & 0x80021L) != 0) {

            this.ratingCountText.setTextColor(viewModelRatingCountTextColorViewModelCanPay);
        }
        if ((dirtyFlags & 0x80101L) != 0) {

            // priceSumText shows the rating score string built from getAverage2.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceSumText, viewModelRatingCountPrefixString);
        }
        if ((dirtyFlags & 0x80801L) != 0) {

            // minimumOrderPriceText shows the string resource whose id comes from
            // getRepeatOrderTextRes.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.minimumOrderPriceText, viewModelPriceSumPassString);
        }
        if ((dirtyFlags & 0x80201L) != 0) {

            // The rating bar receives the float from getRoundedAverage, which is 0 with a null
            // model.
            this.ratingBar.setRating(viewModelRating);
        }
    }
}
