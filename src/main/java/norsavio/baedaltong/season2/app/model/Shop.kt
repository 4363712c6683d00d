/*
 * Describes one shop listing as immutable values: its ShopType and ShopAdType, its code and name,
 * average rating, image string, yes/no flags, minimum order price, order and review counts, and an
 * orderBy string.
 */
package norsavio.baedaltong.season2.app.model

import norsavio.baedaltong.season2.app.common.ShopType

data class Shop(
    val shopType: ShopType,
    val shopAdType: ShopAdType,
    val standOutYN: Boolean,
    val sCode: String,
    val sName: String,
    val average: Float,
    val telNowOpenYn: Boolean,
    val sBestImage: String,
    val storeCouponYN: Boolean,
    val userTalkNum: Int,
    val OcbYN: Boolean,
    val bestMobilePayYN: Boolean,
    val newStoreYN: Boolean,
    val minOrderPrice: Int,
    val orderCount: Int,
    val reviewCount: Int,
    val orderBy: String
)
