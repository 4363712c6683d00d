/*
 * Declares the contract for the shop detail fragment. View receives screen updates: progress,
 * empty state, shop detail and menu, favorite and coupon outcomes, dialogs, errors and toasts,
 * plus review-tab and favorite-toggle events. ParentView lets the hosting screen show, fill or
 * refresh its cart. Repo pairs server requests, returned as RxJava Observables, with mutable
 * shared state for the cart, the loaded shop detail, common config, place data and user session.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail.contract

import android.content.DialogInterface
import io.reactivex.Observable
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu
import norsavio.baedaltong.season2.app.model.ShopDetailObject
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.CouponGetResult
import norsavio.baedaltong.season2.network.api.mapping.FavoriteDeleteResult
import norsavio.baedaltong.season2.network.api.mapping.FavoriteWriteResult
import norsavio.baedaltong.season2.network.api.mapping.ShopDetailResult

interface ShopFragmentContract{
    interface View : BaseViewModelV2.BaseView {
        fun showProgress()
        fun hideProgress()

        fun showEmptyState()
        fun showShopDetail(data: ShopDetailObject)
        fun showMenu(list: List<Int>, restFlag: Int, restaurant: ShopDetailObject)

        /**
         * msg is nullable, so implementations must handle a missing message alongside either
         * outcome.
         */
        fun showFavoriteResult(isSuccess: Boolean, msg: String?)
        fun showCouponResult(isSuccess: Boolean, msg: String?)

        /**
         * Both the listener and the parameter are nullable, so callers may pass null when nothing
         * should happen on dismiss.
         */
        fun showDialog(titleResId: Int, onDismissListener: (DialogInterface.OnDismissListener?)?)
        fun showErrorMessage(resId: Int)

        fun showToast(msg: String)

        fun onReviewTabSelected()
        fun onFavoriteToggled()
    }

    interface ParentView : BaseViewModelV2.BaseView {
        fun setCartVisible(visible: Boolean)
        fun showCartMenu(cartRestaurantsMenu: CartRestaurantsMenu?)
        fun refreshCart()
    }

    /**
     * Server calls return Observable streams; the properties from cart onward hold values directly.
     */
    interface Repo: BaseViewModelV2.BaseRepo {
        //인트로 데이터 로드
        fun storeDetail(): Observable<BaseResult<ShopDetailResult>>

        //즐겨찾기 등록
        fun favoriteAdd(storeCode: String, storeName: String): Observable<FavoriteWriteResult>

        //즐겨찾기 삭제
        fun favoriteRemove(storeCode: String): Observable<FavoriteDeleteResult>

        //쿠폰 등록
        fun couponGet(storeCode: String, couponType: String): Observable<CouponGetResult>


        //현재 매장 카트
        var cart: Cart

        //매장 데이터 로드
        var shopDetailObjectModel: ShopDetailObject

        var commonConfig: CommonConfig

        var placeData: PlaceData

        var userSession: UserSession

    }
}
