/*
 * A Groupie row that only inflates the search result footer layout; bind sets no data, so
 * everything it shows comes from the layout.
 */
package norsavio.baedaltong.season2.app.ui.place.adapter

import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchResultFooterBinding

class PlaceSearchResultFooterItem : BindableItem<ItemPlaceSearchResultFooterBinding>() {
    override fun getLayout(): Int {
        return R.layout.item_place_search_result_footer
    }

    override fun bind(viewBinding: ItemPlaceSearchResultFooterBinding, position: Int) = Unit
}
