/*
 * Binds its RecentOrderItemViewModel to the generated layout binding on every bind, so the
 * layout's binding expressions supply all of the row's content.
 */
package norsavio.baedaltong.season2.app.ui.home.adapter

import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.home.controller.RecentOrderItemViewModel
import norsavio.baedaltong.season2.databinding.ItemRecentOrderBinding

class RecentOrderItem(val viewModel: RecentOrderItemViewModel) : BindableItem<ItemRecentOrderBinding>() {
    override fun bind(viewBinding: ItemRecentOrderBinding, position: Int) {
        viewBinding.setViewModel(viewModel)
    }

    override fun getLayout(): Int = R.layout.item_recent_order
}
