package norsavio.baedaltong.season2.app.ui.place.adapter

import com.b.a.a.a_2
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchHistoryHeaderBinding

class PlaceSearchHistoryHeaderItem : a_2<ItemPlaceSearchHistoryHeaderBinding>() {
    override fun b(): Int {
        return R.layout.item_place_search_history_header
    }

    /**
     * Binds no data, so every position shows the layout as inflated.
     */
    override fun a(viewBinding: ItemPlaceSearchHistoryHeaderBinding, position: Int) = Unit
}
