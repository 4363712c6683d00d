/*
 * Contract for a single order-list page. The repo pages OrderedItem values out of
 * OrderedItemListResult for one order type and UserRecentOrder. The view shows errors, alerts,
 * item details and quantities, order and review dialogs, and scrolls to a position.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.contract

import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.model.ReviewOrderItem
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult

interface OrderListFragmentContract : BaseRecyclerContract {
    interface Repo: BaseRecyclerContract.RecyclerBaseRepo<OrderedItem, OrderedItemListResult> {
        var userRecentOrder: UserRecentOrder
        /**
         * OrderListFragmentViewModel compares this with "M" to choose between touch and call
         * tracking.
         */
        val orderType: String
    }

    interface View : BaseRecyclerContract.RecyclerBaseView {
        fun showErrorMessage(message: String)
        fun showAlert(message: String, title: String)
        fun showItemDetail(orderedItem: OrderedItem)
        fun showItemQuantity(orderedItem: OrderedItem, freeQuantity: Int)

        fun showOrderDialog(orderedItem: OrderedItem, menuCode: String, userRecentOrder: UserRecentOrder)
        fun showReviewDialog(orderedItem: OrderedItem, reviewables: List<ReviewOrderItem>, userRecentOrder: UserRecentOrder)
        fun scrollToItem(position: Int)
    }
}
