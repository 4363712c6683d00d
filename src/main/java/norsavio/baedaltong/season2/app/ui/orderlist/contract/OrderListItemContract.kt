/*
 * Per-item repo contract: on top of the base item operations, it can cancel an order and fetch
 * order counts for a UserRecentOrder, and both calls return an RxJava Observable.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.contract

import io.reactivex.Observable

import norsavio.baedaltong.season2.app.base.contract.BaseItemContract
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.network.api.mapping.BaseData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.OrderCancelResult

interface OrderListItemContract {
    interface Repo<ITEM> : BaseItemContract.ItemBaseRepo<ITEM> {
        fun cancelOrder(userRecentOrder: UserRecentOrder): Observable<OrderCancelResult>
        fun getOrderCounts(userRecentOrder: UserRecentOrder): Observable<BaseResult<BaseData>>
    }
}
