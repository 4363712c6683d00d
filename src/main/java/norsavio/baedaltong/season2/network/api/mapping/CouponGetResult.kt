/*
 * Gson maps the JSON keys sCode and sMsg onto result and message.
 */
package norsavio.baedaltong.season2.network.api.mapping

import com.google.gson.annotations.SerializedName

data class CouponGetResult (
        @SerializedName("sCode") val result: String?,
        @SerializedName("sMsg") val message: String
)
