package norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderMenuHeaderViewModel;
import norsavio.baedaltong.season2.databinding.ItemCartOrderMenuHeaderBinding;

/**
 * First row of one menu's group: name, price and the delete button.
 */
public class CartOrderMenuHeaderItem extends BindableItem<ItemCartOrderMenuHeaderBinding> {
    private CartOrderMenuHeaderViewModel viewModel;

    public CartOrderMenuHeaderItem(CartOrderMenuHeaderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getLayout() {
        return R.layout.item_cart_order_menu_header;
    }

    @Override
    public void bind(ItemCartOrderMenuHeaderBinding binding, int position) {
        // The position is ignored, so each bind sets the same view model.
        binding.setViewModel(viewModel);
    }

    public CartOrderMenuHeaderViewModel getViewModel() {
        return viewModel;
    }
}
