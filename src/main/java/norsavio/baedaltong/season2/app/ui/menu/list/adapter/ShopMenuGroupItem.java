/*
 * Groupie header row for an expandable menu group that passes both itself and its ExpandableGroup
 * to its view model. Groupie calls setExpandableGroup when the group is built, and bind hands over
 * the item itself, so the view model can reach the header and the group it heads. With a null view
 * model both hand-offs are skipped and the layout is bound to null.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.adapter;

import com.xwray.groupie.databinding.BindableItem;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuGroupItemViewModel;
import norsavio.baedaltong.season2.databinding.ShopMenuAdapterGroupItemBinding;

public class ShopMenuGroupItem extends BindableItem<ShopMenuAdapterGroupItemBinding> implements ExpandableItem {
    private ShopMenuGroupItemViewModel viewModel;

    public ShopMenuGroupItem(ShopMenuGroupItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void bind(ShopMenuAdapterGroupItemBinding binding, int position) {
        if(viewModel != null) {
            viewModel.setGroupItem(this);
        }

        binding.setViewModel(viewModel);
    }

    @Override
    public void setExpandableGroup(ExpandableGroup itemGroup) {
        if(viewModel != null) {
            viewModel.setItemGroup(itemGroup);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.shop_menu_adapter_group_item;
    }
}
