package norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderMenuFooterViewModel;
import norsavio.baedaltong.season2.databinding.ItemCartOrderMenuFooterBinding;

/**
 * Last row of one menu's group: quantity buttons and the menu total.
 */
public class CartOrderMenuFooterItem extends BindableItem<ItemCartOrderMenuFooterBinding> {
    private CartOrderMenuFooterViewModel viewModel;

    public CartOrderMenuFooterItem(CartOrderMenuFooterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getLayout() {
        return R.layout.item_cart_order_menu_footer;
    }

    @Override
    public void bind(ItemCartOrderMenuFooterBinding binding, int position) {
        // The position is ignored, so each bind sets the same view model.
        binding.setViewModel(viewModel);
    }

    public CartOrderMenuFooterViewModel getViewModel() {
        return viewModel;
    }
}
