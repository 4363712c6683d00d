/*
 * Binds the cart order screen to a CartOrderActivityViewModel: three view model properties drive
 * the option price row, the order button's look and the total text. onChangeViewModel turns field
 * ids 38, 133 and 31 into dirty bits 0x2, 0x4 and 0x8. Bit 0x1 marks a new view model and 0x10 a
 * full refresh. executeBindings takes a snapshot of these bits and recomputes only the groups
 * whose mask they hit. The order button's single click listener is attached only on the full
 * refresh the constructor requests through invalidateAll.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderActivityViewModel;

public class ActivityCartOrderBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final View backgroundPaymentInfo;
    public final TextView optionPriceText;
    public final TextView deliveryFeeText;
    public final View deliveryFeeDivider;
    private final ConstraintLayout rootLayout;
    public final View mockMarginTopDeliveryFee;
    public final Button orderButton;
    public final RecyclerView orderRecyclerView;
    
    public final BdtTitleToolBar toolbar;
    
    public final TextView totalPriceLabel;
    public final TextView totalPriceText;
    /**
     * Stays null until setViewModel. With none set, executeBindings uses a total price and item
     * count of 0 and treats the cart as not empty.
     */
    private CartOrderActivityViewModel mViewModel;
    private final View.OnClickListener orderClickListener;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.recyclerview_order_cart, 7);
        sViewsWithIds.put(R.id.background_payment_info, 8);
        sViewsWithIds.put(R.id.total_price_label_text_view, 9);
        sViewsWithIds.put(R.id.mock_margin_top_delivery_fee, 10);
    }

    public ActivityCartOrderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed field, local id 0, holds the view model that setViewModel registers.
        super(bindingComponent, root, 1);
        // Eleven slots are filled. Tagged views take 0 to 5: root, order button, total text,
        // divider, delivery fee text and option price text. The ids in sViewsWithIds take 6 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.backgroundPaymentInfo = (View) bindings[8];
        this.optionPriceText = (TextView) bindings[5];
        this.optionPriceText.setTag(null);
        this.deliveryFeeText = (TextView) bindings[4];
        this.deliveryFeeText.setTag(null);
        this.deliveryFeeDivider = (View) bindings[3];
        this.deliveryFeeDivider.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mockMarginTopDeliveryFee = (View) bindings[10];
        this.orderButton = (Button) bindings[1];
        this.orderButton.setTag(null);
        this.orderRecyclerView = (RecyclerView) bindings[7];
        
        this.toolbar = (BdtTitleToolBar) bindings[6];
        
        this.totalPriceLabel = (TextView) bindings[9];
        this.totalPriceText = (TextView) bindings[2];
        this.totalPriceText.setTag(null);
        setRootTag(root);
        // Source id 1 is the only click source, so _internalCallbackOnClick never checks the id.
        this.orderClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 16 is 0x10, which every mask in executeBindings includes, so the next pass
                // re-reads every getter and attaches the click listener.
                mDirtyFlags = 16;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CartOrderActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x1 is in every mask in executeBindings(), so a new view model redoes all bound values.
     */
    public void setViewModel(CartOrderActivityViewModel ViewModel) {
        // Moves change observation from any previous view model to this one under local field 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0 is registered, so any other id returns false and causes no
            // rebind.
            case 0 :
                return onChangeViewModel((CartOrderActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CartOrderActivityViewModel ViewModel, int fieldId) {
        // BR._all means every property changed, so bit 0x1 redoes all groups. Returning true makes
        // the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 133) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any other field id sets no bit and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset share the lock with setViewModel and onChangeViewModel, so a
        // change that arrives mid-pass leaves a bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cartTotalPriceInt0 = 0;
        int optionPriceVisibility = 0;
        android.graphics.drawable.Drawable orderButtonBdtBtnOrangeDrawableOrderButtonShapeDefaultDisableBtn = null;
        int isCartEmptyOrderButtonTextColorColor0xffff6818OrderButtonTextColorTxtTotalAmountZero = 0;

        boolean isCartEmpty = false;
        CartOrderActivityViewModel viewModel = mViewModel;
        boolean hasOptionPrice = false;
        java.lang.String stringTextMenuPriceCartitemcount = null;
        java.lang.String stringTextOptionPriceCartTotalPrice = null;
        int cartitemcount = 0;

        // 0x1f spans bits 0x1 through 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x19 combines 0x10, 0x8 and 0x1. A total of 0 gives GONE for the option price
                // text, the delivery fee text and its divider. A total of 3000 makes all three
                // VISIBLE, and the option text is formatted from R.string.text_option_price with
                // 3000.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getCartTotalPrice
                            cartTotalPriceInt0 = viewModel.getCartTotalPrice();
                        }


                        // read R.string.text_option_price
                        stringTextOptionPriceCartTotalPrice = optionPriceText.getResources().getString(R.string.text_option_price, cartTotalPriceInt0);


                        hasOptionPrice = cartTotalPriceInt0 > 0;
                    if((dirtyFlags & 0x19L) != 0) {
                        if(hasOptionPrice) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // the option price rows are only shown for a positive option price
                        optionPriceVisibility = hasOptionPrice ? View.VISIBLE : View.GONE;
                }
            if ((dirtyFlags & 0x13L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isCartEmpty
                            isCartEmpty = viewModel.isCartEmpty();
                        }
                if((dirtyFlags & 0x13L) != 0) {
                    if(isCartEmpty) {
                            dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                    }
                }


                        // An empty cart gives the button the shape_default_disable_btn background
                        // and the total text the txt_total_amount_zero color. A non-empty cart
                        // gives bdt_btn_orange_v2 and color_ff6818. Only the look changes, and the
                        // click listener stays attached either way.
                        orderButtonBdtBtnOrangeDrawableOrderButtonShapeDefaultDisableBtn = isCartEmpty ? getDrawableFromResource(orderButton, R.drawable.shape_default_disable_btn) : getDrawableFromResource(orderButton, R.drawable.bdt_btn_orange_v2);


                        isCartEmptyOrderButtonTextColorColor0xffff6818OrderButtonTextColorTxtTotalAmountZero = isCartEmpty ? getColorFromResource(totalPriceText, R.color.txt_total_amount_zero) : getColorFromResource(totalPriceText, R.color.color_ff6818);
                }
        }
        // 0x15 combines 0x10, 0x4 and 0x1. For example, a count of 3 is formatted into
        // R.string.text_menu_price by String.format using the default locale, and the result
        // becomes totalPriceText's text.
        if ((dirtyFlags & 0x15L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getCartItemCount
                    cartitemcount = viewModel.getCartItemCount();
                }


                // read String.format(R.string.text_menu_price, cartItemCount)
                stringTextMenuPriceCartitemcount = String.format(totalPriceText.getResources().getString(R.string.text_menu_price), cartitemcount);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.optionPriceText, stringTextOptionPriceCartTotalPrice);
            this.optionPriceText.setVisibility(optionPriceVisibility);
            this.deliveryFeeText.setVisibility(optionPriceVisibility);
            this.deliveryFeeDivider.setVisibility(optionPriceVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.orderButton, orderButtonBdtBtnOrangeDrawableOrderButtonShapeDefaultDisableBtn);
            // The color is chosen by the same isCartEmpty flag as the button background, so both
            // change in the same pass.
            this.totalPriceText.setTextColor(isCartEmptyOrderButtonTextColorColor0xffff6818OrderButtonTextColorTxtTotalAmountZero);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on a full refresh, so setViewModel's bit 0x1 alone leaves the existing
            // listener in place.
            this.orderButton.setOnClickListener(this.orderClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, stringTextMenuPriceCartitemcount);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // A click with no view model set does nothing.
        CartOrderActivityViewModel viewModel = mViewModel;
        if ((viewModel != null)) {
            viewModel.onPayButtonClick();
        }
    }
}
