package norsavio.baedaltong.season2.app.ui.place.adapter

import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchItemViewModel
import norsavio.baedaltong.season2.databinding.ItemPlaceSettingSearchBinding

class PlaceSearchItem(private val itemViewModel: PlaceSearchItemViewModel) : BindableItem<ItemPlaceSettingSearchBinding>() {
    override fun getLayout(): Int {
        return R.layout.item_place_setting_search
    }

    /**
     * The item is set before the view model is assigned, so the binding reads state tied to this
     * item.
     */
    override fun bind(viewBinding: ItemPlaceSettingSearchBinding, position: Int) {
        itemViewModel.item = this
        viewBinding.setViewModel(itemViewModel)
    }
}
