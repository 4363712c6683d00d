/*
 * Drives the order-list screen. On creation it registers the "M" and then the "P" order type with
 * the repo. It turns each registered type into a (type, UserRecentOrder) pair that feeds one pager
 * page, picks the order-list button label from the login state, and replaces the stored recent
 * order only with a logged-in one.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.controller

import android.support.annotation.StringRes

import kotlin.Pair

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListActivityContract

class OrderListActivityViewModel(view: OrderListActivityContract.View, repo: OrderListActivityContract.Repo) : BaseViewModelV2<OrderListActivityContract.View, OrderListActivityContract.Repo>(view, repo) {

    companion object {
        private const val ORDER_TYPE_M = "M"
        private const val ORDER_TYPE_P = "P"
    }

    init {
        repo.setOrderType(ORDER_TYPE_M)
        repo.setOrderType(ORDER_TYPE_P)
    }

    @StringRes
    fun getOrderListButtonText(): Int {
        // A logged-in recent order selects the "on" button text; otherwise the "off" text is used.
        val userRecentOrder = repo.userRecentOrder
        return when {
            userRecentOrder.isLoggedIn -> R.string.btn_orderlist_on
            else -> R.string.btn_orderlist_off
        }
    }

    fun getOrderListItems(): List<kotlin.Pair<String, UserRecentOrder>> {
        val userRecentOrder = repo.userRecentOrder
        return ArrayList<kotlin.Pair<String, UserRecentOrder>>().apply {
            val orderTypes = repo.orderTypes
            // The UserRecentOrder is read once and shared by every pair: with types ["M", "P"] the
            // result is [("M", order), ("P", order)].
            orderTypes.indices.forEach {
                add(Pair(orderTypes[it], userRecentOrder))
            }
        }
    }

    fun updateRecentOrder(userRecentOrder: UserRecentOrder) = when {
        // A logged-out order is ignored, so the previously stored order stays in the repo.
        userRecentOrder.isLoggedIn -> repo.userRecentOrder = userRecentOrder
        else -> Unit
    }
}
