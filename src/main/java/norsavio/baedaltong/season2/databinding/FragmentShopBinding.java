/*
 * Binds the shop screen's toolbar, tab area, cart counter, order and call buttons to a
 * ShopFragmentViewModel, and nests a LayoutShopDetailBinding for the included detail layout.
 * Observable slot 0 watches that child binding and slot 1 watches the view model. Their change
 * callbacks set bits in mDirtyFlags, and executeBindings turns the set bits into values:
 * visibility, text, background colour and the toolbar title. It then hands the same view model to
 * the child binding and runs the child's pending bindings. invalidateAll and hasPendingBindings
 * also cover the child, so the parent and the included layout refresh together. Clicks are routed
 * through _internalCallbackOnClick by source id.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.common.widget.viewpager.StableViewPager;
import norsavio.baedaltong.season2.app.ui.shop.detail.controller.ShopFragmentViewModel;
import norsavio.baedaltong.season2.util.CountUtils;

/**
 * Implements the OnClickListener callback so the three wrapper listeners can report clicks here
 * with a source id.
 */
public class FragmentShopBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // The 21 matches the bindings array size used in the constructor.
        includes = new ViewDataBinding.IncludedLayouts(21);
        // Declares that the view with binding index 2 (collapsingToolbarLayout) includes
        // layout_shop_detail, whose binding is placed at index 12 of the array.
        includes.setIncludes(
                2,
                new String[]{"layout_shop_detail"},
                new int[]{12},
                new int[]{R.layout.layout_shop_detail});
        // These views carry no binding tag, so mapBindings finds them by resource id and puts them
        // at indexes 13 to 20; the constructor does not clear their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 13);
        sViewsWithIds.put(R.id.content_layout, 14);
        sViewsWithIds.put(R.id.tab_layout_overline, 15);
        sViewsWithIds.put(R.id.tab_layout, 16);
        sViewsWithIds.put(R.id.view_pager, 17);
        sViewsWithIds.put(R.id.added_to_cart_imageview, 18);
        sViewsWithIds.put(R.id.bottom_button_layout, 19);
        sViewsWithIds.put(R.id.cart_list_imageview, 20);
    }

    public final AppCompatImageView addedToCartImageView;

    public final AppBarLayout appBarLayout;

    public final LinearLayout bottomButtonLayout;

    public final ConstraintLayout rootConstraintLayout;

    public final AppCompatImageView emptyIconImageView;

    public final LinearLayout orderButtonLayout;

    public final TextView menuPriceTextView;

    public final TextView menuCountTextView;

    public final AppCompatImageView cartListImageView;

    public final RelativeLayout callButtonLayout;

    public final ConstraintLayout mainConstraintLayout;

    public final ConstraintLayout contentLayout;

    /**
     * Child binding for the included layout; it receives this binding's view model and runs its
     * bindings from executeBindings.
     */
    public final LayoutShopDetailBinding shopDetailLayout;

    public final TextView callButtonTextView;

    public final View dividerView;

    public final SmartTabLayout tabLayout;

    public final View tabLayoutOverline;

    public final BdtTitleToolBar titleToolBar;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    public final TextView toolbarPriceTextView;

    public final StableViewPager viewPager;
    // variables
    private ShopFragmentViewModel viewModel;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1;

    public FragmentShopBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for shopDetailLayout (registered through setContainedBinding)
        // and 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, includes, sViewsWithIds);
        this.addedToCartImageView = (AppCompatImageView) bindings[18];
        this.appBarLayout = (AppBarLayout) bindings[13];
        this.bottomButtonLayout = (LinearLayout) bindings[19];
        // The tagged views are cleared after lookup; views found by id, such as
        // addedToCartImageView, are left as they are.
        this.rootConstraintLayout = (ConstraintLayout) bindings[4];
        this.rootConstraintLayout.setTag(null);
        this.emptyIconImageView = (AppCompatImageView) bindings[7];
        this.emptyIconImageView.setTag(null);
        this.orderButtonLayout = (LinearLayout) bindings[6];
        this.orderButtonLayout.setTag(null);
        this.menuPriceTextView = (TextView) bindings[8];
        this.menuPriceTextView.setTag(null);
        this.menuCountTextView = (TextView) bindings[10];
        this.menuCountTextView.setTag(null);
        this.cartListImageView = (AppCompatImageView) bindings[20];
        this.callButtonLayout = (RelativeLayout) bindings[9];
        this.callButtonLayout.setTag(null);
        this.mainConstraintLayout = (ConstraintLayout) bindings[0];
        this.mainConstraintLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[14];
        // Registers the included binding so its changes arrive at onFieldChange with localFieldId
        // 0 and its lifecycle follows this binding.
        setContainedBinding(this.shopDetailLayout = (LayoutShopDetailBinding) bindings[12]);
        this.callButtonTextView = (TextView) bindings[11];
        this.callButtonTextView.setTag(null);
        this.dividerView = (View) bindings[3];
        this.dividerView.setTag(null);
        this.tabLayout = (SmartTabLayout) bindings[16];
        this.tabLayoutOverline = (View) bindings[15];
        this.titleToolBar = (BdtTitleToolBar) bindings[1];
        this.titleToolBar.setTag(null);
        this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[2];
        this.collapsingToolbarLayout.setTag(null);
        this.toolbarPriceTextView = (TextView) bindings[5];
        this.toolbarPriceTextView.setTag(null);
        this.viewPager = (StableViewPager) bindings[17];
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Source ids: mCallback1 and mCallback2 both carry 2, and mCallback3 carries 1.
        // executeBindings puts mCallback3 on orderButtonLayout and the other two on the call
        // button layout and its text.
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Overwrites the initial -1 with 0x100, which forces a full first pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is contained in every data mask and in the listener mask, so every binding is
            // recomputed.
            mDirtyFlags = 0x100L;
        }
        // Invalidates the nested binding as well, so the included layout is refreshed along with
        // this one.
        shopDetailLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work in the included layout, so a caller waiting on this binding
        // also waits for the child.
        if (shopDetailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 146 is the only id accepted here; any other id returns false.
        if (146 == variableId) {
            setViewModel((ShopFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ShopFragmentViewModel viewModel) {
        // Moves slot 1 to the new model, so its property changes reach onChangeViewModel and the
        // old model's changes stop arriving.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 appears in every data mask (0x10a, 0x106, 0x182, 0x112, 0x122, 0x142,
            // 0x102), so replacing the model re-reads every value and passes the model to the
            // child.
            mDirtyFlags |= 0x2L;
        }
        // Reports the change under the same id 146 that setVariable accepts, then schedules a
        // pass.
        notifyPropertyChanged(146);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the included binding and slot 1 is the view model; any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeShopDetailLayout((LayoutShopDetailBinding) object, fieldId);
            case 1:
                return onChangeViewModel((ShopFragmentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShopDetailLayout(LayoutShopDetailBinding ShopDetailLayout, int fieldId) {
        // Any whole-object change of the child sets bit 0x1 and returns true, which schedules a
        // rebind of this binding.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(ShopFragmentViewModel ViewModel, int fieldId) {
        // Property-id to bit map: 0 sets 0x2, 122 sets 0x4 (shop name, mask 0x106), 153 sets 0x8
        // (content visibility, 0x10a), 133 sets 0x10 (toolbar price, 0x112), 88 sets 0x20 (order
        // button colour, 0x122), 103 sets 0x40 (open/closed visibility, 0x142) and 134 sets 0x80
        // (cart count, 0x182). Unlisted ids return false and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 122: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 153: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 133: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 88: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 103: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 134: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes made during the pass schedule a
        // new pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopFragmentViewModel viewModel = this.viewModel;
        boolean viewModelContentVisible = false;
        int viewModelContentVisibility = 0;
        String viewModelShopName = null;
        int viewModelCartMenuCount = 0;
        String viewModelMenuCountString = null;
        int viewModelMenuCountVisibility = 0;
        int viewModelCartTotalPrice = 0;
        String viewModelToolbarPriceString = null;
        boolean viewModelOrderAvailable = false;
        int viewModelOrderButtonColor = 0;
        boolean viewModelShopOpen = false;
        int viewModelShopOpenVisibility = 0;
        int viewModelShopClosedVisibility = 0;

        // 0x1fe is every bit from 0x2 to 0x100; when only 0x1 is set, no view model getter is
        // called.
        if ((dirtyFlags & 0x1feL) != 0) {
            // Example: a change to property 153 sets 0x8, and 0x8 & 0x10a is nonzero, so only the
            // content visibility is recomputed here.
            if ((dirtyFlags & 0x10aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cartForShop
                        viewModelContentVisible = viewModel.isCartForShop();
                    }
                if((dirtyFlags & 0x10aL) != 0) {
                    if(viewModelContentVisible) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // A cart for this shop shows the content views (VISIBLE); otherwise they are
                    // removed from the layout (GONE).
                    viewModelContentVisibility = (viewModelContentVisible) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x106L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shopName2
                        viewModelShopName = viewModel.getShopName2();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cartCount
                        viewModelCartMenuCount = viewModel.getCartCount();
                    }

                    // The count is formatted with a cap of 99 before it is shown in the badge.
                    viewModelMenuCountString = CountUtils.formatWithCap(viewModelCartMenuCount, 99);
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelCartMenuCount > 0) {
                            dirtyFlags |= 0x40000L;
                    } else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    // read viewModel.cartCount > 0 ? View.VISIBLE : View.GONE
                    viewModelMenuCountVisibility = (viewModelCartMenuCount > 0) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x112L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cartTotal
                        viewModelCartTotalPrice = viewModel.getCartTotal();
                    }

                // Formats the integer cart total into the price resource string; with no view
                // model the total stays 0.
                viewModelToolbarPriceString = toolbarPriceTextView.getResources().getString(R.string.text_menu_price, viewModelCartTotalPrice);
            }
            if ((dirtyFlags & 0x122L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.orderableNow
                        viewModelOrderAvailable = viewModel.isOrderableNow();
                }
                if((dirtyFlags & 0x122L) != 0) {
                    if(viewModelOrderAvailable) {
                            dirtyFlags |= 0x10000L;
                    } else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    // read orderableNow ? @color/bg_shop_tab_top_line : @color/bg_shop_call_order_button_disabled
                    viewModelOrderButtonColor = (viewModelOrderAvailable) ? getColorFromResource(orderButtonLayout, R.color.bg_shop_tab_top_line) : getColorFromResource(orderButtonLayout, R.color.bg_shop_call_order_button_disabled);
            }
            if ((dirtyFlags & 0x142L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nowOpen
                        viewModelShopOpen = viewModel.isNowOpen();
                }
                if((dirtyFlags & 0x142L) != 0) {
                    if(viewModelShopOpen) {
                            dirtyFlags |= 0x400L | 0x1000L;
                    } else {
                            dirtyFlags |= 0x200L | 0x800L;
                    }
                }

                    // read viewModel.nowOpen ? View.VISIBLE : View.GONE
                    viewModelShopOpenVisibility = (viewModelShopOpen) ? View.VISIBLE : View.GONE;
                    // read viewModel.nowOpen ? View.GONE : View.VISIBLE
                    viewModelShopClosedVisibility = (viewModelShopOpen) ? View.GONE : View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            // The content layout and the divider share one visibility value, so they always appear
            // and disappear together.
            this.rootConstraintLayout.setVisibility(viewModelContentVisibility);
            this.dividerView.setVisibility(viewModelContentVisibility);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.emptyIconImageView.setVisibility(viewModelShopOpenVisibility);
            this.menuPriceTextView.setVisibility(viewModelShopClosedVisibility);
            this.callButtonLayout.setVisibility(viewModelShopOpenVisibility);
            this.callButtonTextView.setVisibility(viewModelShopOpenVisibility);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            // Converts the colour int into a drawable because the background adapter takes a
            // Drawable.
            ViewBindingAdapter.setBackground(this.orderButtonLayout, Converters.convertColorToDrawable(viewModelOrderButtonColor));
        }
        // Listeners are attached only on a full invalidation; they read the view model when the
        // click happens, so a model swap needs no reattachment.
        if ((dirtyFlags & 0x100L) != 0) {

            this.orderButtonLayout.setOnClickListener(mCallback3);
            this.callButtonLayout.setOnClickListener(mCallback1);
            this.callButtonTextView.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.menuCountTextView, viewModelMenuCountString);
            this.menuCountTextView.setVisibility(viewModelMenuCountVisibility);
        }
        // Passes the view model on whenever it is replaced or fully invalidated, so the included
        // layout always binds to the same object.
        if ((dirtyFlags & 0x102L) != 0) {

            this.shopDetailLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            // Uses the toolbar's own setTitle with the value from getShopName2.
            this.titleToolBar.setTitle(viewModelShopName);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            TextViewBindingAdapter.setText(this.toolbarPriceTextView, viewModelToolbarPriceString);
        }
        // Runs the child's pending bindings at the end of this pass, after it has received the
        // current view model.
        executeBindingsOn(shopDetailLayout);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Id 1 (order button) calls openCart and id 2 (call layout and call text) calls callShop.
        // Each case reads the field at click time and skips the call when no model is set.
        switch(sourceId) {
            case 1: {
                final ShopFragmentViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.openCart();
                }

                break;
            }
            case 2: {
                final ShopFragmentViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.callShop();
                }

                break;
            }
            case 3: {
                final ShopFragmentViewModel _viewModel = viewModel;
                final boolean _viewMobNull = _viewModel != null;
                if (_viewMobNull) {

                    _viewModel.openPayment();
                }

                break;
            }
        }
    }
    // Listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;
}
