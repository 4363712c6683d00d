/*
 * Defines what the order-list screen's view and repo provide: the repo holds the current
 * UserRecentOrder and a list of order types fed through setOrderType.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.UserRecentOrder

interface OrderListActivityContract {
    interface View : BaseViewModelV2.BaseView

    interface Repo: BaseViewModelV2.BaseRepo {
        var userRecentOrder: UserRecentOrder

        val orderTypes: List<String>
        fun setOrderType(orderType: String)
    }
}
