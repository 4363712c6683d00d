package norsavio.baedaltong.season2.app.ui.place.contract

import com.xwray.groupie.Item
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.PlaceResult

interface PlaceSearchItemContract {
    interface View : BaseViewModelV2.BaseView {
        fun showPlaceItem(item: PlaceResult.PlaceItem)
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        fun getPlaceItem(): PlaceResult.PlaceItem?
    }

    interface DeleteItemClickListener {

        /**
         * adapterItem is nullable, so a delete has to work from placeItem alone.
         */
        fun onDeleteClick(placeItem: PlaceResult.PlaceItem, adapterItem: Item<*>?)
    }
}
