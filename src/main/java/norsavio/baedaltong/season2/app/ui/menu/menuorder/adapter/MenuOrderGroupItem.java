package norsavio.baedaltong.season2.app.ui.menu.menuorder.adapter;

import com.b.a.a.a_2;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderGroupViewModel;
import norsavio.baedaltong.season2.databinding.ItemMenuOrderGroupBinding;

/**
 * Header row for an option group, using the item_menu_order_group layout.
 */
public class MenuOrderGroupItem extends a_2<ItemMenuOrderGroupBinding>
{
    private MenuOrderGroupViewModel viewModel;

    public MenuOrderGroupItem(MenuOrderGroupViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void a(ItemMenuOrderGroupBinding binding, int position)
    {
        // The position is ignored, so each bind reuses the view model passed to the constructor.
        binding.setViewModel(viewModel);
    }

    @Override
    public int b()
    {
        return R.layout.item_menu_order_group;
    }
}
