/*
 * Declares the place setting screen: view callbacks for progress, messages and a pair-valued
 * inquiry result, and a repo holding shop code, place data, database, cart, screen type and
 * keyword, plus a delivery check call.
 */
package norsavio.baedaltong.season2.app.ui.place.contract

import android.support.v4.util.Pair
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.DeliveryCheckResult
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.db.DataBase
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult

interface PlaceSettingActivityContract {
    interface View : BaseViewModelV2.BaseView {
        fun showProgress()
        fun hideProgress()
        fun onPlaceInquired(resultPair: Pair<Boolean, Boolean>)
        fun showMessage(msg: String)
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        /**
         * The shop code is nullable, but deliveryCheck takes a non-null code, so callers must
         * check it before calling.
         */
        var shopCode: String?

        var placeData: PlaceData

        var dataBase: DataBase

        var cart: Cart

        var screenType: String?

        var keyWord: String

        fun deliveryCheck(shopCode: String, screen: String): io.reactivex.Observable<BaseResult<DeliveryCheckResult>>
    }
}
