package norsavio.baedaltong.season2.app.ui.shop.list.adapter

import android.databinding.ObservableBoolean

import com.b.a.a.a_2

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemShopListSectionDividerBinding

class ShopListSectionDividerItem : a_2<ItemShopListSectionDividerBinding>() {
    val dividerVisible = ObservableBoolean(true)

    override fun b() = R.layout.item_shop_list_section_divider

    override fun a(viewBinding: ItemShopListSectionDividerBinding, i: Int) {
        // The binding's variable is named loading; it receives dividerVisible, which starts true.
        viewBinding.loading = dividerVisible
    }
}
