/*
 * Holds the place-setting screen's state (shop code, place data, database, cart, screen type,
 * keyword) and makes the delivery-availability request. @Parcel lets the Parceler wrapper save it,
 * and that wrapper writes only screenType and keyWord. deliveryCheck returns the Observable from
 * BdtApi.checkDelivery without subscribing to it.
 */
package norsavio.baedaltong.season2.app.ui.place.repository

import io.reactivex.Observable
import org.parceler.Parcel
import norsavio.baedaltong.season2.app.model.DeliveryCheckResult
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.db.DataBase
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSettingActivityContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseResult

/**
 * PlaceSettingActivity Repository pattern
 */
@Parcel
class PlaceSettingActivityRepo : PlaceSettingActivityContract.Repo {

    override var shopCode: String? = null

    /**
     * Reading placeData, dataBase or cart before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var placeData: PlaceData

    override lateinit var dataBase: DataBase

    // 장바구니
    override lateinit var cart: Cart

    override var screenType: String? = ""

    override var keyWord: String = ""

    /**
     * 배달 가능 여부를 서버를 통해서 체크하는 API Call
     *
     * @param shopCode, place
     */
    override fun deliveryCheck(shopCode: String, place: String): Observable<BaseResult<DeliveryCheckResult>> {
        // Starts from the current session parameters and adds the shop code under "s_code" and the
        // place under "place".
        val params = ApiManager.currentSessionParams()
                .putParam("s_code", shopCode)
                .putParam("place", place)

        // api call
        val api = ApiManager.createService(BdtApi::class.java)
        // The caller gets the Observable unsubscribed and handles both the result and any error.
        return api.checkDelivery(params)
    }
}
