package norsavio.baedaltong.season2.app.ui.shop.list.adapter

import com.b.a.a.a_2

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListItemViewModel
import norsavio.baedaltong.season2.databinding.ItemShopListBinding

/**
 * viewModel is public because ShopListGroupAdapter reads shop.storeCouponYN from it.
 */
class ShopListItem(val viewModel: ShopListItemViewModel) : a_2<ItemShopListBinding>(){
    override fun b() = R.layout.item_shop_list

    override fun a(viewBinding: ItemShopListBinding, i: Int) {
        viewBinding.viewModel = viewModel
    }
}
