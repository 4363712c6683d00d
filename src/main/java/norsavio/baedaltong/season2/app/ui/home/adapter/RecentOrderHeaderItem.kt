package norsavio.baedaltong.season2.app.ui.home.adapter

import com.b.a.a.a_2
import io.reactivex.processors.PublishProcessor
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemRecentOrderTitleBinding

class RecentOrderHeaderItem(private val orderListProcessor: PublishProcessor<Int>) :
    a_2<ItemRecentOrderTitleBinding>() {

    override fun b(): Int = R.layout.item_recent_order_title

    override fun a(viewBinding: ItemRecentOrderTitleBinding, position: Int) {
        // Each tap passes the more button's view id, not a position, to orderListProcessor.b_.
        viewBinding.moreButton.setOnClickListener {
            orderListProcessor.b_(it.id)
        }
    }
}
