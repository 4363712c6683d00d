/*
 * Adapts one MenuOrderChildViewModel to a Groupie row with the item_menu_order_child layout. Each
 * bind hands the same view model to the row's binding, and getViewModel lets code holding the item
 * reach that view model.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.adapter;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderChildViewModel;
import norsavio.baedaltong.season2.databinding.ItemMenuOrderChildBinding;

public class MenuOrderChildItem extends BindableItem<ItemMenuOrderChildBinding>
{
    private MenuOrderChildViewModel viewModel;

    public MenuOrderChildItem(MenuOrderChildViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void bind(ItemMenuOrderChildBinding binding, int position)
    {
        binding.setViewModel(viewModel);
    }

    public MenuOrderChildViewModel getViewModel()
    {
        return viewModel;
    }

    @Override
    public int getLayout()
    {
        return R.layout.item_menu_order_child;
    }
}
