/*
 * Loads and post-processes one order-list page for the fragment. mapResult marks every OrderedItem
 * with the current login state. onPageLoaded tells the adapter whether more pages follow, which
 * decides whether the last-item row appears. requestPage dispatches tracking events that name the
 * member type and the order channel. The repo and adapter are held by the base class as their
 * general types and are cast back here to the order-list ones.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.controller

import io.reactivex.Observable

import norsavio.baedaltong.season2.app.base.controller.BaseRecyclerViewModel
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.ui.orderlist.adapter.OrderListRecyclerViewAdapter
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListFragmentContract
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult

class OrderListFragmentViewModel(repo: OrderListFragmentContract.Repo, view: OrderListFragmentContract.View, adapter: OrderListRecyclerViewAdapter)
    : BaseRecyclerViewModel<OrderListFragmentContract.Repo, OrderListFragmentContract.View, OrderListRecyclerViewAdapter, OrderedItem, OrderedItemListResult>(repo, view, adapter) {

    /**
     * Resolved from Provider only on first access.
     */
    private val commonConfig: CommonConfig by lazy {
        Provider.get<Any, CommonConfig>(CommonConfig::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    override fun mapResult(result: OrderedItemListResult?): Observable<List<OrderedItem>> {
        return mapOrderedItems(result as OrderedItemListResult)
    }

    private fun getMemberType(): String {
        return when {
            (repo as OrderListFragmentContract.Repo).userRecentOrder.isLoggedIn -> "Member"
            else -> "Guest"
        }
    }

    private fun getOrderChannel(): String {
        return when {
            "M".equals((repo as OrderListFragmentContract.Repo).orderType, ignoreCase = true) -> "Touch"
            else -> "Call"
        }
    }

    protected fun mapOrderedItems(orderedItemListResult: OrderedItemListResult): Observable<List<OrderedItem>> {
        return Observable.fromIterable(orderedItemListResult.orderedItemList)
                .map { orderedItem ->
                    // 로그인 여부를 표시
                    val userRecentOrder = (repo as OrderListFragmentContract.Repo).userRecentOrder
                    // The login state is read again for each item, so every item in a page
                    // reflects the repo's order at mapping time.
                    orderedItem.isMember = userRecentOrder.isLoggedIn
                    orderedItem
                }
                .toList()
                .toObservable()
    }

    override fun onPageLoaded(resultItems: List<OrderedItem>?, page: Int) {
        super.onPageLoaded(resultItems, page)
        // A null list counts as zero results.
        val resultCount = resultItems?.size ?: 0
        when {
            // A page shorter than itemCountPerPage is treated as the last one. For example, with
            // 20 per page and 7 results, setHasFooter(false) shows the last-item row if there is
            // data. A full page of 20 passes true.
            resultCount < (repo as OrderListFragmentContract.Repo).itemCountPerPage -> (adapter as OrderListRecyclerViewAdapter).setHasFooter(false)
            else -> (adapter as OrderListRecyclerViewAdapter).setHasFooter(true)
        }
    }

    fun saveRecentOrder(userRecentOrder: UserRecentOrder) {
        when {
            // Only a logged-in order replaces the repo's order; a guest order is dropped.
            userRecentOrder.isLoggedIn -> (repo as OrderListFragmentContract.Repo).userRecentOrder = userRecentOrder
            else -> {}
        }
    }

    fun requestPage() {
        // The page-shown event is sent first; a logged-in user on type "M" is tracked as
        // orderListName("Member", "Touch").
        EventTrigger.ORDER_LIST_PAGE_SHOWN.tracking()
                .withValues("order_list", GoogleTrackerConstants.orderListName(getMemberType(), getOrderChannel()))
                .dispatch()

        when {
            (repo as OrderListFragmentContract.Repo).orderType == "M" -> EventTrigger.ORDER_LIST_LOADED.tracking().dispatch()
            else -> EventTrigger.ORDER_LIST_PHONE_LOADED.tracking().dispatch()
        }
    }
}
