/*
 * Per-row view model for a shop list. It wraps one Shop and derives the values a row layout reads:
 * count texts, badge and frame drawables, thumbnail fallback flags and point visibility. A click
 * sends tracking events and then passes a ShopConfig to the onClickItem callback. The lazy fields
 * are computed on first read and cached for the life of the instance, so later changes to the
 * shop's fields are not reflected in them.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.controller

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.common.ShopType
import norsavio.baedaltong.season2.app.helper.formatCount
import norsavio.baedaltong.season2.app.helper.isPercentEncoded
import norsavio.baedaltong.season2.app.helper.toYesNo
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.Shop
import norsavio.baedaltong.season2.app.model.ShopAdType
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.vendor.glide.RoundedCornerTransformation

open class ShopListItemViewModel(val shop: Shop
                                , val transformation: RoundedCornerTransformation
                                , private val categoryCode: String
                                , private val placeData: PlaceData
                                , private val commonConfig: CommonConfig
                                , private val onClickItem: (ShopConfig) -> Unit): BaseViewModel<BaseRecoveryRepo>() {


    /**
     * Built on the first click and reused by later clicks. The review tab is always switched off
     * for entries opened from the list.
     */
    private val shopConfig by lazy {
        ShopConfig().also {
            it.shopName = shop.sName
            it.shopCode = shop.sCode
            it.standOut = shop.standOutYN.toYesNo()
            it.clickedCategory = categoryCode
            it.shopAdType = shop.shopAdType
            it.isShowReviewTab = false
        }
    }

    /**
     * Cached on first access, with 99999 passed to formatCount as its limit. bindCountText reads
     * this only when orderBy is "4" for orders, or when the review count is above zero for
     * reviews.
     */
    internal val reviewCountText by lazy {
        shop.reviewCount.formatCount(99999)
    }

    internal val orderCountText by lazy {
        shop.orderCount.formatCount(99999)
    }

    /**
     * Requires both conditions: points must not be disabled in the common config, and the shop
     * must carry the OcbYN flag.
     */
    val ocbVisible by lazy {
        !commonConfig.isPointDisabled && shop.OcbYN
    }

    /**
     * The best-payment badge wins when both flags are set. A return of 0 means no badge, and
     * hasBadge depends on that value.
     */
    fun getBadgeResId(): Int {
        return when {
            shop.bestMobilePayYN -> R.drawable.ic_badge_best
            shop.newStoreYN -> R.drawable.ic_badge_new
            else -> 0
        }
    }

    /**
     * The stand-out flag overrides the shop type. For example, a PREMIUM_PLUS shop with standOutYN
     * set gets frame_blue rather than frame_yellow.
     */
    fun getFrameResId(): Int {
        val defaultFrame = if(shop.shopType == ShopType.PREMIUM_PLUS) R.drawable.frame_yellow else R.drawable.frame_default

        return if (shop.standOutYN) R.drawable.frame_blue else defaultFrame
    }

    /**
     * Relies on ShopType ordering, so any type ordered below FREE also falls back. Overriding this
     * method also changes getIsTelNowHidden and hasBadge.
     */
    open fun needsDefaultThumbnail(): Boolean {
        return shop.sBestImage.isPercentEncoded() || shop.shopType < ShopType.FREE
    }

    fun getIsTelNowHidden(): Boolean {
        return needsDefaultThumbnail() && !shop.telNowOpenYn
    }

    fun hasBadge(): Boolean {
        return needsDefaultThumbnail() && getBadgeResId() > 0
    }

    fun onItemClicked() {
        // The ad-section event is sent only for rows with an ad type.
        if (shop.shopAdType != ShopAdType.NONE) {
            EventTrigger.SHOP_LIST_ITEM_CLICKED
                    .tracking()
                    .withPairs("SelectSection" to shop.shopAdType.adText)
                    .dispatch()
        }

        // The location event is skipped entirely when the place has no address.
        if (!placeData.isAddressEmpty()) {
            // shopSponsoring compares ordinals, so it is true for YGY and for every ShopAdType
            // declared after it.
            EventTrigger.SHOP_CLICKED
                    .tracking()
                    .withPairs("locationAddress" to placeData.addressText,
                            "locationLat" to placeData.latitude2,
                            "locationLon" to placeData.longitude2,
                            "locationCity" to placeData.sigugun2,
                            "locationArea" to placeData.dongmyun2,
                            "locationCountry" to "Korea",
                            "shopId" to shopConfig.shopCode,
                            "shopSponsoring" to (shopConfig.shopAdType.ordinal >= ShopAdType.YGY.ordinal))
                    .dispatch()
        }

        // Runs after any tracking, whether or not either event was sent.
        onClickItem(shopConfig)
    }
}
