/*
 * Wraps one shop's view model as a data-binding row. The view model is public because
 * ShopListGroupAdapter reads the shop's coupon flag to decide whether to animate the row.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.adapter

import com.xwray.groupie.databinding.BindableItem

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListItemViewModel
import norsavio.baedaltong.season2.databinding.ItemShopListBinding

class ShopListItem(val viewModel: ShopListItemViewModel) : BindableItem<ItemShopListBinding>(){
    override fun getLayout() = R.layout.item_shop_list

    override fun bind(viewBinding: ItemShopListBinding, i: Int) {
        viewBinding.setViewModel(viewModel)
    }
}
