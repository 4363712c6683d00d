/*
 * Backs the shop detail screen with bound values and user actions, all read from the repo's shared
 * ShopDetailObject and cart. loadShopDetail fetches the detail on an io thread and copies it into
 * that object. It then builds the tab list on the main thread and passes it to the view. Favorite
 * and coupon requests raise favoriteFlag and clear it in doFinally. Tracking events are sent along
 * the way. createTabRepo and selectTab read tabIds, so they return tab id 0 until buildTabs has
 * filled the list.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail.controller

import android.content.DialogInterface
import android.graphics.Typeface
import android.widget.TextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.CouponDiscountKind
import norsavio.baedaltong.season2.app.model.ShopAdType
import norsavio.baedaltong.season2.app.model.ShopDetailObject
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.shop.detail.contract.ShopFragmentContract
import norsavio.baedaltong.season2.app.ui.shop.detail.repo.ShopTabRepo
import norsavio.baedaltong.season2.util.ArrayUtils

class ShopFragmentViewModel(view: ShopFragmentContract.View, repo: ShopFragmentContract.Repo) :
    BaseViewModelV2<ShopFragmentContract.View, ShopFragmentContract.Repo>(view, repo) {

    /**
     * Set before the fetch is subscribed and cleared only by resetLoading, so repeat
     * loadShopDetail calls refresh bindings but never start a second request.
     */
    private var loadingStarted: Boolean = false

    /**
     * True while a favorite or coupon request is in flight; doFinally resets it after success and
     * after error alike.
     */
    private var favoriteFlag = false

    /**
     * String resource ids of the visible tabs in display order; a tab's list position is the index
     * used by selectTab and createTabRepo.
     */
    private val tabIds = ArrayList<Int>()

    /**
     * Lazy, so the config is read once on first access and later config changes are not seen.
     */
    val pointDisable: Boolean by lazy { repo.commonConfig.isPointDisabled() }

    private fun setFavoriteFlag(flagOn: Boolean) {
        favoriteFlag = flagOn
        notifyPropertyChanged(74)
    }

    /**
     * Read from the repo on every access; the load mutates this same object in place, so every
     * getter below reflects the latest load.
     */
    private val shopDetail: ShopDetailObject
        get() = repo.shopDetailObjectModel

    val shopName2: String
        get() = shopDetail.shopName

    val isMobileBest: Boolean
        get() = shopDetail.isMobileBestYn

    /**
     * Orderable when either the best flag or the order flag is set.
     */
    val isMobileOrderable: Boolean
        get() = shopDetail.isMobileBestYn || shopDetail.isMobileOrderYn

    val isDeliveryManOrder: Boolean
        get() = shopDetail.isDeliveryManOrderYn

    val isSavePoint: Boolean
        get() = shopDetail.isSavePointYn

    val isNewShopOpen: Boolean
        get() = shopDetail.isNewShopOpenYn

    /**
     * True if any one of the four service flags holds.
     */
    val hasAnyService: Boolean
        get() = isMobileOrderable || shopDetail.isDeliveryManOrderYn
                || shopDetail.isSavePointYn || shopDetail.isNewShopOpenYn

    /**
     * Raw rating. roundedAverage below doubles it, rounds and halves it, so 3.7 gives 7.4, then 7,
     * then 3.5, while 3.8 gives 7.6, then 8, then 4.0.
     */
    val average2: Float
        get() = shopDetail.average

    // 0.5 단위로 반올림한 평점
    val roundedAverage: Float
        get() = ((average2 * 2).roundToInt() * 0.5).toFloat()

    val orderSum2: Int
        get() = shopDetail.orderSum

    /**
     * Buckets the reorder percent: 70 and up is most, 30 to 69 is high, above 0 is normal, and 0
     * or less is zero. For example 45 picks the high text.
     */
    val repeatOrderTextRes: Int
        get() {
            val percent = shopDetail.repeatOrderPercent
            return when {
                percent >= 70 -> R.string.reorder_text_most
                percent >= 30 -> R.string.reorder_text_high
                percent > 0 -> R.string.reorder_text_normal
                else -> R.string.reorder_text_zero
            }
        }

    val minimumOrderPrice2: Int
        get() = shopDetail.minimumOrderPrice

    val isSingleDelivery: Boolean
        get() = shopDetail.isSingleDeliveryYn

    val deliveryFee2: Int
        get() = shopDetail.deliveryFee

    val isNowOpen: Boolean
        get() = shopDetail.isNowOpenYn

    /**
     * Unlike isMobileOrderable, this ignores the best flag and also requires the shop to be open
     * now.
     */
    val isOrderableNow: Boolean
        get() = isNowOpen && shopDetail.isMobileOrderYn

    private val shopCode3: String
        get() = shopDetail.shopCode

    val cartCount: Int
        get() = repo.cart.totalQuantity

    val cartTotal: Int
        get() = repo.cart.totalPrice

    /**
     * False when the cart holds menus from a different shop code, or when it is empty.
     */
    val isCartForShop: Boolean
        get() {
            val cart = repo.cart
            return shopCode3 == cart.shopCode && cart.menus.isNotEmpty()
        }

    val hasCouponNumber: Boolean
        get() = shopDetail.couponInfo.couponNumber.isNotEmpty()

    val isCouponFixedCharge: Boolean
        get() = shopDetail.couponInfo.couponDiscountKind == CouponDiscountKind.FIXED_CHARGE

    val couponDiscountUnit2: Int
        get() = shopDetail.couponInfo.couponDiscountUnit

    val couponDueDate: Int
        get() = shopDetail.couponInfo.dueDate

    fun resetLoading() {
        loadingStarted = false
    }

    /**
     * Bindings are notified on every call, even when the fetch itself is skipped.
     */
    fun loadShopDetail() {
        reloadTabs()
        notifyPropertyChanged(153)
        if (loadingStarted) {
            return
        }
        loadingStarted = true

        RxDisposeHelper.create(
            repo.storeDetail()
                .map { shopDetailResultBaseResult ->
                    val shopDetailObject = shopDetail
                    // The tab id saved by selectTab is read and reset before setShopDetail
                    // overwrites the fields, and it is emitted so the same tab can be reselected.
                    val selectedId = shopDetailObject.selectTabTextId
                    shopDetailObject.selectTabTextId = 0
                    val shopDetailResult = shopDetailResultBaseResult.data
                    shopDetailObject.setShopDetail(shopDetailResult.item)
                    notifyChange()

                    // Runs inside map on the io thread, so the event goes out before the UI is
                    // updated.
                    trackShopDetailVisible(shopDetailObject)

                    selectedId
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ selectedId ->
                    val tabIndex = buildTabs(selectedId)
                    // A closed shop still gets its menu shown, plus a no-delivery message.
                    if (!isNowOpen) {
                        view.showErrorMessage(R.string.msg_no_delivery_now)
                    }
                    view.showMenu(tabIds, tabIndex!!, shopDetail)
                }, {
                    // Any error in fetch or mapping shows the dialog, and dismissing it shows
                    // progress.
                    view.showDialog(R.string.msg_fail_parsing_xml, DialogInterface.OnDismissListener {
                        view.showProgress()
                    })
                })
        ).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
    }

    private fun trackShopDetailVisible(shopDetail: ShopDetailObject) {
        val data = EventData()
        data.put(
            "onlineOrderYn",
            shopDetail.isMobileOrderYn
        )
        data.put(
            "app_last_viewed_restaurant_id",
            shopDetail.shopCode
        )
        data.put(
            "app_last_viewed_restaurant_name",
            shopDetail.shopName
        )
        data.put(
            "app_last_viewed_restaurant_category",
            shopDetail.clickedCategory
        )
        EventTrigger.SHOP_DETAIL_VISIBLE
            .tracking()
            .withData(data)
            .dispatch()
    }

    /**
     * Builds the tab order: menu only if orderable now, leaflet only if flagged, then review and
     * info always. A closed shop with a leaflet gives leaflet, review, info, and a saved review id
     * then returns index 1.
     */
    private fun buildTabs(selectedId: Int): Int {
        tabIds.clear()

        if (isOrderableNow) {
            tabIds.add(R.string.txt_shop_menu)
        }
        if (shopDetail.isLeafletYn) {
            tabIds.add(R.string.txt_shop_leaflet)
        }
        tabIds.add(R.string.btn_detail_section_review)
        tabIds.add(R.string.txt_shop_info)

        // 첫번째 탭이 메뉴가 아닌 경우 추적
        if (R.string.txt_shop_menu != tabIds[0]) {
            trackShopDetailsLoaded(false)
        }

        var index: Int = 0
        // A saved id of 0, or an id missing from the new list, falls back to the first tab.
        if (selectedId != 0) {
            for (id in tabIds) {
                if (id == selectedId) {
                    return index
                }
                index++
            }
        }
        return 0
    }

    /**
     * 음식점 정보 추적
     */
    fun trackShopDetailsLoaded(popularMenu: Boolean) {
        val shopDetail: ShopDetailObject = shopDetail
        val placeData: PlaceData = repo.placeData

        // Compares enum declaration order: LISTING and every type declared after it count as
        // sponsored.
        val sponsoring =
            shopDetail.shopAdType.ordinal >= ShopAdType.LISTING.ordinal

        val data = EventData()
        data.put("locationAddress", placeData.getAddressText())
        data.put("locationCity", placeData.sigugun2)
        data.put("locationArea", placeData.dongmyun2)
        data.put("shopId", shopDetail.shopCode)
        data.put("shopSponsoring", sponsoring)
        data.put("shopName", shopDetail.shopName)
        data.put("shopRatingQuality", shopDetail.average)
        data.put("shopRatingQuantity", shopDetail.averageNum)
        data.put("shopOpen", shopDetail.isNowOpenYn)
        data.put("shopMinimumOrderValue", shopDetail.minimumOrderPrice)
        data.put("shopDeliveryFee", shopDetail.deliveryFee)
        data.put("popularMenu", popularMenu)
        EventTrigger.SHOP_DETAILS_LOADED
            .tracking()
            .withData(data)
            .dispatch()
    }

    /**
     * isFavorite is the current state: true removes the favorite, false adds it. The busy flag is
     * raised before the request, and click tracking fires before any result arrives.
     */
    fun onFavoriteToggled(isFavorite: Boolean) {
        setFavoriteFlag(true)
        if (isFavorite) {
            removeFavorite()
        } else {
            trackFavoriteAddClick()
            addFavorite()
        }
        trackFavoriteClick()
    }

    private fun trackFavoriteAddClick() {
        val data = EventData()
        data.put("shopId", shopCode3)
        EventTrigger.SHOP_FAVORITE_ADD
            .tracking()
            .withData(data)
            .dispatch()
    }

    private fun trackFavoriteClick() {
        val data = EventData()
        data.put("app_bookmarked_restaurant", shopName2)
        EventTrigger.SHOP_FAVORITE_CLICK
            .tracking()
            .withData(data)
            .dispatch()
    }

    /**
     * On code "ok" it marks the detail, confirms, informs the view and tracks. Any other code
     * shows the server message, and stream errors are swallowed.
     */
    private fun addFavorite() {
        RxDisposeHelper.create(
            repo.favoriteAdd(shopName2, shopCode3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    setFavoriteFlag(false)
                }
                .subscribe({ result ->
                    if ("ok" == result.code) {
                        shopDetail.setFavoriteYn(true)
                        view.showDialog(R.string.msg_success_favorite_registration, null)
                        view.showFavoriteResult(true, shopCode3)
                        trackFavoriteAdded()
                    } else {
                        view.showCouponResult(true, result.msg)
                    }

                }, {
                    // 실패 시 아무것도 하지 않음
                })
        ).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
    }

    private fun trackFavoriteAdded() {
        val data = EventData()
        data.put("shopId", shopCode3)
        EventTrigger.SHOP_FAVORITE_ADDED
            .tracking()
            .withData(data)
            .dispatch()
    }

    /**
     * Mirrors addFavorite with the flag cleared and the removal text and event.
     */
    private fun removeFavorite() {
        RxDisposeHelper.create(
            repo.favoriteRemove(shopCode3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    setFavoriteFlag(false)
                }
                .subscribe({ result ->
                    if ("ok" == result.code) {
                        shopDetail.setFavoriteYn(false)
                        view.showDialog(R.string.msg_success_favorite_cancelation, null)
                        view.showFavoriteResult(false, shopCode3)
                        trackFavoriteRemoved()
                    } else {
                        view.showCouponResult(false, result.msg)
                    }
                }, {
                    // 실패 시 아무것도 하지 않음
                })
        ).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
    }

    private fun trackFavoriteRemoved() {
        val data = EventData()
        data.put("shopId", shopCode3)
        EventTrigger.SHOP_FAVORITE_REMOVED
            .tracking()
            .withData(data)
            .dispatch()
    }

    /**
     * Updates the detail and returns true only when the code matches this shop; any other code
     * leaves it untouched and returns false.
     */
    fun updateFavoriteFlag(favoriteShopCode: String, favoriteFlag: Boolean): Boolean {
        return if (shopCode3 == favoriteShopCode) {
            shopDetail.setFavoriteYn(favoriteFlag)
            true
        } else {
            false
        }

    }

    /**
     * Out-of-range indexes produce a repo with tab id 0.
     */
    fun createTabRepo(index: Int): ShopTabRepo {
        return ShopTabRepo(shopCode3, getTabIdAt(index), shopDetail.averageNum)
    }

    /**
     * Returns 0 for an empty list, a negative index, or an index at or past the size, so 3 with a
     * three-tab list gives 0.
     */
    private fun getTabIdAt(index: Int) =
        if (ArrayUtils.isNotEmpty(tabIds) && index >= 0 && tabIds.size > index) {
            tabIds[index]
        } else {
            0
        }

    /**
     * The click is always tracked; an empty cart shows a dialog instead of proceeding.
     */
    fun openCart() {
        EventTrigger.SHOP_CART_CLICK
                .tracking()
                .dispatch()
        if (repo.cart.menus.isEmpty()) {
            view.showDialog(R.string.msg_empty_my_order_list, null)
        } else {
            view.hideProgress()
        }
    }

    /**
     * When the shop is closed nothing happens, not even tracking.
     */
    fun callShop() {
        if (isNowOpen) {
            trackCallClick()
            view.showShopDetail(shopDetail)
        }
    }

    private fun trackCallClick() {
        val data = EventData()
        data.put("shopId", shopCode3)
        EventTrigger.SHOP_CALL_CLICK
            .tracking()
            .withData(data)
            .dispatch()
    }

    fun openPayment() {
        EventTrigger.SHOP_PAYMENT_CLICK
                .tracking()
                .dispatch()
        view.showEmptyState()
    }

    /**
     * Notifies two bound properties so the tab views rebind.
     */
    fun reloadTabs() {
        notifyPropertyChanged(134)
        notifyPropertyChanged(133)
    }

    /**
     * Stores the tab id on the shared detail, which the next load reads back to restore this tab's
     * position.
     */
    fun selectTab(index: Int) {
        val selectedId = getTabIdAt(index)
        shopDetail.selectTabTextId = selectedId
    }

    /**
     * Without a login no request is sent and the view's onFavoriteToggled is called instead.
     */
    fun downloadCoupon() {
        val repo = repo
        if (repo.userSession.isLogin) {
            setFavoriteFlag(true)
            val shopCode = shopDetail.shopCode
            RxDisposeHelper.create(
                repo
                    .couponGet(shopCode, shopDetail.couponInfo.couponNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        setFavoriteFlag(false)
                    }
                    .subscribe({ result ->
                        view.showToast(result.message)
                    }, {
                        view.onReviewTabSelected()
                    })
            ).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
        } else {
            view.onFavoriteToggled()
        }
    }

    companion object {

        /**
         * Exposed as a static method for Java callers; passing a null typeface with a style
         * applies that style to the default face.
         */
        @JvmStatic
        fun setBoldText(view: TextView, isBold: Boolean) {
            if (isBold) {
                view.setTypeface(null, Typeface.BOLD)
            } else {
                view.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

}
