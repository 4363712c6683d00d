/*
 * Wraps a ShopListHeaderItemViewModel as a Groupie data-binding row for the shop list header.
 * getLayout picks the header layout, and bind hands the model to the generated binding.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.adapter

import com.xwray.groupie.databinding.BindableItem

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListHeaderItemViewModel
import norsavio.baedaltong.season2.databinding.ItemShopListHeaderBinding

class ShopListHeaderItem(private val viewModel: ShopListHeaderItemViewModel) : BindableItem<ItemShopListHeaderBinding>() {
    override fun getLayout(): Int = R.layout.item_shop_list_header

    override fun bind(viewBinding: ItemShopListHeaderBinding, i: Int) {
        viewBinding.setViewModel(viewModel)
    }
}
