/*
 * Footer row at the end of the shop list that shows a loading indicator through data binding.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.adapter

import android.databinding.ObservableBoolean

import com.xwray.groupie.databinding.BindableItem

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemShopListLoadingFooterBinding

class ShopListLoadingFooterItem : BindableItem<ItemShopListLoadingFooterBinding>() {
    /**
     * Starts true, and the same instance is passed on every bind. Because it is observable,
     * setting it later updates a bound footer without rebinding.
     */
    val loadingVisible = ObservableBoolean(true)

    override fun getLayout() = R.layout.item_shop_list_loading_footer

    override fun bind(viewBinding: ItemShopListLoadingFooterBinding, i: Int) {
        viewBinding.setLoading(loadingVisible)
    }
}
