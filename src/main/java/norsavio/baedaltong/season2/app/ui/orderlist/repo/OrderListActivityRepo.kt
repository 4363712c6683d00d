/*
 * Keeps order-list screen state in memory: order types are appended in call order with duplicates
 * kept, alongside the user's recent-order record.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.repo

import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListActivityContract

class OrderListActivityRepo : OrderListActivityContract.Repo {
  override val orderTypes = ArrayList<String>()
  override var userRecentOrder: UserRecentOrder = UserRecentOrder()

  override fun setOrderType(orderType: String) {
    orderTypes.add(orderType)
  }
}
