package norsavio.baedaltong.season2.app.ui.place.adapter

import com.b.a.a.a_2
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchResultFooterBinding

class PlaceSearchResultFooterItem : a_2<ItemPlaceSearchResultFooterBinding>() {
    override fun b(): Int {
        return R.layout.item_place_search_result_footer
    }

    /**
     * Binds no data, so the footer shows its layout unchanged at any position.
     */
    override fun a(viewBinding: ItemPlaceSearchResultFooterBinding, position: Int) = Unit
}
