/*
 * Groupie list row that inflates the child-item layout and binds to it the view model given at
 * construction, so each bind, at any position, shows that one view model's state.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.adapter;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuChildItemViewModel;
import norsavio.baedaltong.season2.databinding.ShopMenuAdapterChildItemBinding;

public class ShopMenuChildItem extends BindableItem<ShopMenuAdapterChildItemBinding> {
    private ShopMenuChildItemViewModel viewModel;

    public ShopMenuChildItem(ShopMenuChildItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getLayout() {
        return R.layout.shop_menu_adapter_child_item;
    }

    @Override
    public void bind(ShopMenuAdapterChildItemBinding binding, int position) {
        binding.setViewModel(viewModel);
    }
}
