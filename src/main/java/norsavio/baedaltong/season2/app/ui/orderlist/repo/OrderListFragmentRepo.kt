/*
 * Pages through the user's ordered items for one order type near a place, and hands each page to
 * the shared recycler base class. The caller must set orderType and the place data before the
 * first request. The base class supplies page and itemCountPerPage, and clearRequestData rewinds
 * paging to the first page.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.repo

import io.reactivex.Observable
import org.parceler.Parcel
import norsavio.baedaltong.season2.app.base.BaseRecyclerRepo
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListFragmentContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult

@Parcel
class OrderListFragmentRepo : BaseRecyclerRepo<OrderedItem, OrderedItemListResult>(), OrderListFragmentContract.Repo {
  override var userRecentOrder = UserRecentOrder()
  override lateinit var orderType: String
  /**
   * Must be set through setPlaceData before getApiObservable runs, or reading the lateinit throws.
   */
  private lateinit var placeData: PlaceData

  fun setPlaceData(placeData: PlaceData) {
    this.placeData = placeData
  }

  override fun setItems(orderedItems: List<OrderedItem>) {
    super.setItems(orderedItems)
  }

  override fun getApiObservable(): Observable<OrderedItemListResult> {

    return ApiManager.sessionParams(userRecentOrder.userCode, userRecentOrder.secretKey)
      .putParam("order_type", orderType)
      .putParam("offset", page * itemCountPerPage)
      .putParam("limit", itemCountPerPage)
      .putParam("s_latitude", placeData.latitude2.toString())
      .putParam("s_longitude", placeData.longitude2.toString())
      .let {
        return@let ApiManager.createService(BdtApi::class.java)
          .getOrderList(it)
      }
  }

  override fun clearRequestData() {
    super.clearRequestData()
    // Resetting to page zero makes the next request start again at offset 0.
    page = DEFAULT_PAGE
  }

  companion object {
    private val DEFAULT_PAGE = 0
  }
}
