/*
 * Adapts one MenuOrderGroupViewModel to a Groupie row with the item_menu_order_group layout; every
 * bind, whatever the position, sets that same view model on the binding, and unlike the child item
 * it exposes no getter.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.adapter;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderGroupViewModel;
import norsavio.baedaltong.season2.databinding.ItemMenuOrderGroupBinding;

public class MenuOrderGroupItem extends BindableItem<ItemMenuOrderGroupBinding>
{
    private MenuOrderGroupViewModel viewModel;

    public MenuOrderGroupItem(MenuOrderGroupViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void bind(ItemMenuOrderGroupBinding binding, int position)
    {
        binding.setViewModel(viewModel);
    }

    @Override
    public int getLayout()
    {
        return R.layout.item_menu_order_group;
    }
}
