package norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderMenuViewModel;
import norsavio.baedaltong.season2.databinding.ItemCartOrderMenuBinding;

/**
 * One subchoice set of a menu, shown as a summary row with its price.
 */
public class CartOrderMenuItem extends BindableItem<ItemCartOrderMenuBinding> {
    private CartOrderMenuViewModel viewModel;

    public CartOrderMenuItem(CartOrderMenuViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getLayout() {
        return R.layout.item_cart_order_menu;
    }

    @Override
    public void bind(ItemCartOrderMenuBinding binding, int position) {
        // The position is ignored, so each bind sets the same view model.
        binding.setViewModel(viewModel);
    }

    public CartOrderMenuViewModel getViewModel() {
        return viewModel;
    }
}
