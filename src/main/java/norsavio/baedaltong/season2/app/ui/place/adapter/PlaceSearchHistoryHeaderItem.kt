/*
 * A Groupie row that only inflates the search history header layout; bind sets no data, so
 * everything it shows comes from the layout.
 */
package norsavio.baedaltong.season2.app.ui.place.adapter

import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchHistoryHeaderBinding

class PlaceSearchHistoryHeaderItem : BindableItem<ItemPlaceSearchHistoryHeaderBinding>() {
    override fun getLayout(): Int {
        return R.layout.item_place_search_history_header
    }

    override fun bind(viewBinding: ItemPlaceSearchHistoryHeaderBinding, position: Int) = Unit
}
