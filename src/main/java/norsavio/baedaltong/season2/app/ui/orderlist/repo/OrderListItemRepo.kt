/*
 * Holds one order-list row's item and adapter position, and issues that row's server calls:
 * cancelling its order and fetching order counts. Both calls take the caller's UserRecentOrder for
 * session credentials rather than storing it. Cancellation reads the order number from the stored
 * item, so setItem should run first.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListItemContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.OrderCancelResult

class OrderListItemRepo : OrderListItemContract.Repo<OrderedItem> {
  private var orderedItem: OrderedItem? = null
  override fun setItem(orderedItem: OrderedItem) {
    this.orderedItem = orderedItem
  }

  /**
   * Stays -1 until setPosition is called.
   */
  private var position: Int = -1

  override fun setPosition(position: Int) {
    this.position = position
  }

  override fun getItem() = orderedItem

  override fun getPosition() = position

  override fun cancelOrder(userRecentOrder: UserRecentOrder): Observable<OrderCancelResult> {

    // With no item or order info set, an empty string is sent as the order number, and the request
    // asks for an XML response.
    return ApiManager.sessionParams(userRecentOrder.userCode, userRecentOrder.secretKey)
      .putParam("order_no", orderedItem?.order_info?.order_no ?: "")
      .putParam("format", "xml")
      .let {
        // Cancellation builds its service against the configured phpUrl. The other calls here use
        // ApiManager.createService.
        val config = Provider.get<Any, ApiConfig>(ApiConfig::class.java)
        return@let ApiManager.createServiceForUrl(config.phpUrl, BdtApi::class.java)
          .cancelPayment(it)
      }
  }

  override fun getOrderCounts(userRecentOrder: UserRecentOrder): Observable<BaseResult<BaseData>> {
    // The user code is passed both as its own argument and inside the session parameters.
    return ApiManager.createService(BdtApi::class.java)
        .getOrderCounts(userRecentOrder.userCode, ApiManager.sessionParams(userRecentOrder.userCode,
                userRecentOrder.secretKey))
  }
}
