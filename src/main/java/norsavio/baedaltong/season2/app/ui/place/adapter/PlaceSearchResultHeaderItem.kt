/*
 * A Groupie row that shows the keyword it was built with; each bind passes that keyword to the
 * layout's description variable.
 */
package norsavio.baedaltong.season2.app.ui.place.adapter

import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchResultHeaderBinding

class PlaceSearchResultHeaderItem(private var keyWord: String) : BindableItem<ItemPlaceSearchResultHeaderBinding>() {
    override fun getLayout(): Int {
        return R.layout.item_place_search_result_header
    }

    override fun bind(viewBinding: ItemPlaceSearchResultHeaderBinding, position: Int) {
        viewBinding.setDescription(keyWord)
    }
}
