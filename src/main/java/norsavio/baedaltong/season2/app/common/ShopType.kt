/*
 * Maps each shop category to the string key that identifies it, read through value.
 */
package norsavio.baedaltong.season2.app.common

enum class ShopType(val value: String) {
    PREMIUM_PLUS("premiumPlus"),
    PREMIUM_CASHBAG("premiumPOCB"),
    PREMIUM("premium"),
    LISTING("listing"),
    YGY("ygy"),
    FREE("store"),
    NOT_OPEN("notOpen"),
    NONE("none")
}
