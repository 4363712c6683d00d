/*
 * Supplies the shop detail screen with a shop model plus user, config, cart and place providers,
 * and turns them into Rx Observables for store detail, favorite add/remove and coupon calls. Each
 * call creates a BdtApi service through ApiManager and starts from the current session params,
 * then adds request-specific values. The injected providers are lateinit, so they must be assigned
 * before any method that reads them. Unparceling through the Parcelable wrapper rebuilds only the
 * shop model.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail.repo

import io.reactivex.Observable
import org.parceler.Parcel
import norsavio.baedaltong.season2.app.manager.gateway.deeplink.BdtDeepLinkGateway
import norsavio.baedaltong.season2.app.model.ShopDetailObject
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.shop.detail.contract.ShopFragmentContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.CouponGetResult
import norsavio.baedaltong.season2.network.api.mapping.FavoriteDeleteResult
import norsavio.baedaltong.season2.network.api.mapping.FavoriteWriteResult
import norsavio.baedaltong.season2.network.api.mapping.ShopDetailResult

@Parcel
class ShopFragmentRepo
: ShopFragmentContract.Repo {

    // Starts as an empty ShopDetailObject, so it is never null before a real model arrives. It is
    // the only property that the Parcelable wrapper writes and restores.
    override var shopDetailObjectModel: ShopDetailObject = ShopDetailObject()

    // Reading this or any other lateinit provider before it is assigned throws
    // UninitializedPropertyAccessException. A repo rebuilt from a parcel has none of them set.
    override lateinit var userSession: UserSession

    override lateinit var commonConfig: CommonConfig

    override lateinit var cart: Cart

    override lateinit var placeData: PlaceData

    // Values are read when the call is made, not when the repo is created. These include the shop
    // code, user grade, deep link expiry token, and the place's region names and coordinates.
    override fun storeDetail(): Observable<BaseResult<ShopDetailResult>> {
        return ApiManager.createService(BdtApi::class.java)
                .getStoreDetail(ApiManager.currentSessionParams()
                        .putParam("s_code", shopDetailObjectModel.shopCode)
                        .putParam("m_grade", userSession.loggedInUser.m_grade_cd)
                        .putParam("gw_yn", BdtDeepLinkGateway.getExpiryToken())
                        .putParam("pa_sido", placeData.sido2)
                        .putParam("pa_dong", placeData.dongmyun2)
                        .putParam("pa_sigugun", placeData.sigugun2)
                        .putParam("s_longitude", placeData.longitude2)
                        .putParam("s_latitude", placeData.latitude2))
    }

    override fun favoriteAdd(shopName: String, shopCode: String): Observable<FavoriteWriteResult> {
        val userCode = userSession.loggedInUser.m_usrcode
        return ApiManager.createService(BdtApi::class.java).writeFavorite(
                ApiManager.currentSessionParams()
                        .putParam("f_name", shopName)
                        .putParam("gubun", "G01")
                        .putParam("f_link_code", shopCode)
                        .putParam("f_usrcode", userCode)
                        .also {
                            // Coordinates are sent only when the place has an address. Otherwise
                            // the request carries no latitude or longitude.
                            if (!placeData.isAddressEmpty)
                                it.putParam("latitude", placeData.latitude2)
                                        .putParam("longitude", placeData.longitude2)
                        })
    }

    // Identifies the favorite by shop code and user code alone; the name and gubun used when
    // adding are not sent.
    override fun favoriteRemove(shopCode: String): Observable<FavoriteDeleteResult> {
        val userCode = userSession.loggedInUser.m_usrcode
        return ApiManager.createService(BdtApi::class.java).deleteFavorite(
                ApiManager.currentSessionParams()
                        .putParam("f_link_code", shopCode)
                        .putParam("f_usrcode", userCode)
                        .also {
                            if (!placeData.isAddressEmpty)
                                it.putParam("latitude", placeData.latitude2)
                                        .putParam("longitude", placeData.longitude2)
                        })
    }

    // Shop code and coupon number go as separate arguments rather than as params. No lateinit
    // provider is read, so this works before any provider is assigned.
    override fun couponGet(shopCode: String, couponNumber: String): Observable<CouponGetResult> {
        return ApiManager.createService(BdtApi::class.java).getCoupon(shopCode, couponNumber, ApiManager.currentSessionParams())
    }
}
