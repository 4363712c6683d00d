/*
 * Header item for the recent-order list with no data binding. Its more button pushes into a
 * PublishProcessor shared with the caller. A PublishProcessor keeps no past values, so taps made
 * before anyone subscribes are lost.
 */
package norsavio.baedaltong.season2.app.ui.home.adapter

import com.xwray.groupie.databinding.BindableItem
import io.reactivex.processors.PublishProcessor
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemRecentOrderTitleBinding

class RecentOrderHeaderItem(private val orderListProcessor: PublishProcessor<Int>) :
    BindableItem<ItemRecentOrderTitleBinding>() {

    override fun getLayout(): Int = R.layout.item_recent_order_title

    override fun bind(viewBinding: ItemRecentOrderTitleBinding, position: Int) {
        // Each tap passes the more button's view id, not a position, to orderListProcessor.onNext.
        viewBinding.moreButton.setOnClickListener {
            orderListProcessor.onNext(it.id)
        }
    }
}
