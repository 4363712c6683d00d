/*
 * Parcelable holder for My-screen state that is restored after recreation: the loaded info item,
 * whether the drawer was open, and the coupon and review badge flags, which are all empty or false
 * by default.
 */
package norsavio.baedaltong.season2.app.ui.my.repo

import kotlinx.android.parcel.Parcelize
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.model.MyBdtongInfoItem

@Parcelize
data class MyRecoveryRepo(
        var myInfoItem: MyBdtongInfoItem? = null,
        var isDrawerOpen: Boolean = false,
        var couponBadge: Boolean = false,
        var reviewBadge: Boolean = false
) : BaseRecoveryRepo()
