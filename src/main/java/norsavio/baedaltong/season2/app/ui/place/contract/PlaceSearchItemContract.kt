package norsavio.baedaltong.season2.app.ui.place.contract

import com.xwray.groupie.Item
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.PlaceResult

interface PlaceSearchItemContract {
    interface View : BaseViewModelV2.BaseView {
        fun showPlaceItem(item: PlaceResult.PlaceItem?)
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var placeItem: PlaceResult.PlaceItem
    }

    interface DeleteItemClickListener {

        /**
         * Passes both the place and its row, so the listener can delete the record and remove the
         * row.
         */
        fun onDeleteClick(placeItem: PlaceResult.PlaceItem?, adapterItem: Item<*>)
    }
}
