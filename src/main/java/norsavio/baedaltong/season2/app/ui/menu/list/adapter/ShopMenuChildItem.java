package norsavio.baedaltong.season2.app.ui.menu.list.adapter;

import com.b.a.a.a_2;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuChildItemViewModel;
import norsavio.baedaltong.season2.databinding.ShopMenuAdapterChildItemBinding;

/**
 * Child row; its view model is fixed at construction and shared by every bind.
 */
public class ShopMenuChildItem extends a_2<ShopMenuAdapterChildItemBinding> {
    private ShopMenuChildItemViewModel viewModel;

    public ShopMenuChildItem(ShopMenuChildItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int b() {
        return R.layout.shop_menu_adapter_child_item;
    }

    @Override
    public void a(ShopMenuAdapterChildItemBinding binding, int position) {
        // position is ignored, so each bind sets the same view model.
        binding.setViewModel(viewModel);
    }
}
