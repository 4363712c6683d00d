/*
 * Two discount kinds, each tied to the one-letter code bindToCouponInfo matches.
 */
package norsavio.baedaltong.season2.app.model

enum class CouponDiscountKind(val value: String) {
    FIXED_CHARGE("L"),
    FIXED_PERCENTAGE("R")
}
