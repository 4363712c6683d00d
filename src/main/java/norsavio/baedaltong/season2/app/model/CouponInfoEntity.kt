/*
 * Gson-mapped raw coupon record in which every field is a nullable String, including the numeric
 * ones parsed later.
 */
package norsavio.baedaltong.season2.app.model

import com.google.gson.annotations.SerializedName

/**
 * couponEndDate has no counterpart in CouponInfo and is dropped by bindToCouponInfo.
 */
data class CouponInfoEntity(
    @SerializedName("coupon_no")
    val couponNumber: String?,
    @SerializedName("coupon_name")
    val couponName: String?,
    @SerializedName("due_date")
    val dueDate: String?,
    @SerializedName("coupon_enddt_format")
    val couponEndDate: String?,
    @SerializedName("coupon_discount_kind")
    val couponDiscountKind: String?,
    @SerializedName("coupon_discount_unit")
    val couponDiscountUnit: String?
)
