package norsavio.baedaltong.season2.app.ui.place.adapter

import com.b.a.a.a_2
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchItemViewModel
import norsavio.baedaltong.season2.databinding.ItemPlaceSettingSearchBinding

class PlaceSearchItem(private val itemViewModel: PlaceSearchItemViewModel) : a_2<ItemPlaceSettingSearchBinding>() {
    override fun b(): Int {
        return R.layout.item_place_setting_search
    }

    /**
     * setItem runs before the view model is assigned, so the binding reads state tied to this
     * item.
     */
    override fun a(viewBinding: ItemPlaceSettingSearchBinding, position: Int) {
        itemViewModel.setItem(this)
        viewBinding.viewModel = itemViewModel
    }
}
