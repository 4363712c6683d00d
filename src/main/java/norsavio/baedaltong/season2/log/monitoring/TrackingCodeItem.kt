/*
 * A Groupie list row that shows a TrackingCodeItemViewModel through the item_tracking_code
 * data-binding layout; bind gives the same view model to the binding whatever the position.
 */
package norsavio.baedaltong.season2.log.monitoring

import com.xwray.groupie.databinding.BindableItem

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemTrackingCodeBinding

class TrackingCodeItem(private val viewModel: TrackingCodeItemViewModel) : BindableItem<ItemTrackingCodeBinding>() {

    override fun getLayout(): Int { return R.layout.item_tracking_code }

    override fun bind(viewBinding: ItemTrackingCodeBinding, position: Int) {
        viewBinding.setViewModel(viewModel)
    }

}
