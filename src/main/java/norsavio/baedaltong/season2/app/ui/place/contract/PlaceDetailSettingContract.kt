/*
 * Declares both sides of the detail-address screen. The repo holds the chosen place, the typed
 * detail text and the location method, and it turns coordinates into a PlaceResult.
 */
package norsavio.baedaltong.season2.app.ui.place.contract

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.PlaceResult

interface PlaceDetailSettingContract {

    interface View : BaseViewModelV2.BaseView {
        fun showPlaceItem(placeItem: PlaceResult.PlaceItem, method: String)
        fun showLoading()
        fun hideLoading()
        fun showInput()
        fun showError(error: Throwable)
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var placeItem: PlaceResult.PlaceItem?
        var detail: String
        val method: String?
        fun getPlaceFromLatLng(lat: Double, lng: Double): Observable<PlaceResult>
    }

    /**
     * Thrown when a lookup returns no items, or its first item has no admin.
     */
    class NoPlaceResultException : IllegalStateException()
}
