/*
 * Non-null coupon model whose defaults fill in for missing data, plus an extension converting a
 * nullable CouponInfoEntity into it.
 */
package norsavio.baedaltong.season2.app.model

data class CouponInfo(
    val couponNumber: String = "",
    val couponName: String = "",
    val dueDate: Int = 0,
    val couponDiscountKind: CouponDiscountKind = CouponDiscountKind.FIXED_CHARGE,
    val couponDiscountUnit: Int = 0
)

/**
 * A null receiver yields all defaults. Null strings become "" or 0, and non-numeric numbers throw
 * NumberFormatException. Any kind other than "L", including null, becomes FIXED_PERCENTAGE.
 */
fun CouponInfoEntity?.bindToCouponInfo() : CouponInfo {
    return this?.let {
        CouponInfo(
            this.couponNumber ?: "",
            this.couponName ?: "",
            this.dueDate?.toInt() ?: 0,
            if(this.couponDiscountKind == CouponDiscountKind.FIXED_CHARGE.value)
                CouponDiscountKind.FIXED_CHARGE
            else CouponDiscountKind.FIXED_PERCENTAGE,
            this.couponDiscountUnit?.toInt() ?: 0
        )
    } ?: CouponInfo()
}
