package norsavio.baedaltong.season2.app.ui.menu.menuorder.adapter;

import com.b.a.a.a_2;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderChildViewModel;
import norsavio.baedaltong.season2.databinding.ItemMenuOrderChildBinding;

/**
 * Row for one option. Every bind uses the single view model given at construction.
 */
public class MenuOrderChildItem extends a_2<ItemMenuOrderChildBinding>
{
    private MenuOrderChildViewModel viewModel;

    public MenuOrderChildItem(MenuOrderChildViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void a(ItemMenuOrderChildBinding binding, int position)
    {
        // The position is ignored, so each bind sets the same view model.
        binding.setViewModel(viewModel);
    }

    public MenuOrderChildViewModel getViewModel()
    {
        return viewModel;
    }

    @Override
    public int b()
    {
        return R.layout.item_menu_order_child;
    }
}
