/*
 * Groupie list row for the menu footer that binds the view model given at construction to the
 * footer layout.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.adapter;

import android.view.View;

import com.xwray.groupie.databinding.BindableItem;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuFooterItemViewModel;
import norsavio.baedaltong.season2.databinding.ItemMenuFooterBinding;

public class ShopMenuFooterItem extends BindableItem<ItemMenuFooterBinding> {
    private ShopMenuFooterItemViewModel viewModel = null;

    public ShopMenuFooterItem(ShopMenuFooterItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void bind(ItemMenuFooterBinding binding, int position) {
        // Resets the root to visible on every bind, whatever state the reused view was left in.
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.setViewModel(viewModel);
    }

    @Override
    public int getLayout() {
        return R.layout.item_menu_footer;
    }
}
