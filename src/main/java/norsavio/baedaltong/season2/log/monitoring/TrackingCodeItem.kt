package norsavio.baedaltong.season2.log.monitoring

import com.b.a.a.a_2

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemTrackingCodeBinding

class TrackingCodeItem(private val viewModel: TrackingCodeItemViewModel) : a_2<ItemTrackingCodeBinding>() {

    override fun b(): Int { return R.layout.item_tracking_code }

    override fun a(viewBinding: ItemTrackingCodeBinding, position: Int) {
        // The position is ignored; every bind assigns this item's single view model.
        viewBinding.viewModel = viewModel
    }

}
