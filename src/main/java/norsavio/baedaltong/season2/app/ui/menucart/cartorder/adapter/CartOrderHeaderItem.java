package norsavio.baedaltong.season2.app.ui.menucart.cartorder.adapter;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.controller.CartOrderHeaderViewModel;
import norsavio.baedaltong.season2.databinding.ItemCartOrderHeaderBinding;

/**
 * Cart header row (shop name); kept at index 0 of the cart list.
 */
public class CartOrderHeaderItem extends BindableItem<ItemCartOrderHeaderBinding> {
    private CartOrderHeaderViewModel viewModel;

    public CartOrderHeaderItem(CartOrderHeaderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getLayout() {
        return R.layout.item_cart_order_header;
    }

    @Override
    public void bind(ItemCartOrderHeaderBinding binding, int position) {
        // The position is ignored, so each bind sets the same view model.
        binding.setViewModel(viewModel);
    }

    public CartOrderHeaderViewModel getViewModel() {
        return viewModel;
    }
}
