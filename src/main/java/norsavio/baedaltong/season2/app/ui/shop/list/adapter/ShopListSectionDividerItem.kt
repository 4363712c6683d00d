/*
 * Section divider row for the shop list whose visibility is driven by an observable flag.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.adapter

import android.databinding.ObservableBoolean

import com.xwray.groupie.databinding.BindableItem

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemShopListSectionDividerBinding

class ShopListSectionDividerItem : BindableItem<ItemShopListSectionDividerBinding>() {
    /**
     * Starts true and goes into the binding variable named loading. Because it is observable, a
     * later change updates the bound divider in place.
     */
    val dividerVisible = ObservableBoolean(true)

    override fun getLayout() = R.layout.item_shop_list_section_divider

    override fun bind(viewBinding: ItemShopListSectionDividerBinding, i: Int) {
        viewBinding.setLoading(dividerVisible)
    }
}
