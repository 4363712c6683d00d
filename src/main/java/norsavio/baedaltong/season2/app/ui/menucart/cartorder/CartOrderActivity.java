package norsavio.baedaltong.season2.app.ui.menucart.cartorder;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Section;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.ui.menucart.cart.CartFragment;
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.contract.CartOrderActivityContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderActivityViewModel;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.repo.CartOrderActivityRepo;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;
import norsavio.baedaltong.season2.databinding.ActivityCartOrderBinding;

/**
 * The cart screen: one list of the cart's menus under a shop header, the totals and the order
 * button. Ordering goes through a CartFragment hosted here, which checks delivery and opens
 * checkout.
 */
public class CartOrderActivity extends BaseActivityV2<CartOrderActivityViewModel, CartOrderActivityRepo>
        implements CartOrderActivityContract.View, CartFragmentContract.ParentView {

    @Inject
    Cart cart;

    private GroupAdapter adapter = null;

    /**
     * Returns null when there is no context, so callers start nothing.
     */
    public static Intent newIntent(Context context) {
        if (context == null) return null;
        return new Intent(context, CartOrderActivity.class);
    }

    @Override
    protected CartOrderActivityViewModel createViewModel(CartOrderActivityRepo repo) {
        if (repo == null) {
            repo = new CartOrderActivityRepo();
        }
        // The cart is always the current injected one; the section and adapter are made together.
        repo.setCart(cart);
        Section section = new Section();
        repo.setSection(section);
        adapter = new GroupAdapter();
        adapter.add(section);
        return new CartOrderActivityViewModel(this, repo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCartOrderBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_cart_order);
        binding.setViewModel(getViewModel());
        binding.orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.orderRecyclerView.setItemAnimator(null);
        binding.orderRecyclerView.setAdapter(adapter);

        binding.toolbar.addLeftLayout(R.layout.button_back, view -> finish());
        binding.toolbar.setTitle(R.string.title_cart_order);
        setupToolbar(binding.toolbar);

        // Headless cart fragment that places the order; it is looked up by its tag.
        CartFragment.show(getSupportFragmentManager(), binding.toolbar.getId());
        getViewModel().trackCartShown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart may have changed on another screen.
        reloadCart();
    }

    private void reloadCart() {
        // refreshShopInfo clears the loading flag and copies the shop from the cart, so the header
        // built by loadCart shows the current shop.
        getViewModel().refreshShopInfo();
        getViewModel().loadCart();
    }

    @Override
    public void refreshTotal() {
        getViewModel().refreshViews();
    }

    @Override
    public void showOrder() {
        // With no item, the cart fragment orders the whole cart.
        CartFragment cartFragment = CartFragment.find(getSupportFragmentManager());
        if (cartFragment != null) {
            cartFragment.clearCartMenu();
        }
    }

    @Override
    public void showEmptyCart() {
        CommonDialog.create(this)
                .setMessageRes(R.string.text_empty_cart)
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    @Override
    public void showShopInfo(String shopCode, String shopName) {
        ShopActivity.start(this, shopName, shopCode);
    }

    @Override
    public void showConfirmDialog(CommonDialog.OnDialogClickListener onPositiveClickListener) {
        CommonDialog.createWithNegative(this)
                .setMessageRes(R.string.msg_ask_delete_cart_menu)
                .setPositiveListener(onPositiveClickListener)
                .setNegativeListener(dialog -> {
                })
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    @Override
    public void removeMenu(String menuKey, Section section) {
        getViewModel().removeMenu(menuKey, section);
    }

    @Override
    public void refreshCart2() {
        // The delivery fee may have been updated by the order check.
        getViewModel().refreshViews();
    }

    @Override
    public void onParentStarted() {
        // The user chose to add more menus (e.g. after the liquor-only notice).
        finish();
    }

    @Override
    public void onParentDestroyed() {
        // Checkout has started.
        finish();
    }

    @Override
    public void onParentStopped() {
        // The cart changed through the cart fragment.
        reloadCart();
    }
}
