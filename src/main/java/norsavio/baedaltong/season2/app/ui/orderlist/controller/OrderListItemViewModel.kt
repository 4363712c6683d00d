/*
 * Holds one order-list row's display state and handles its taps, reading the current order from
 * repo.item and the user data from parentRepo.userRecentOrder. The getters derive visibility and
 * text from the order's order_info and store_info, and most fall back to "" or false when a part
 * is null. The tap handlers open the matching view dialog and dispatch a tracking event with the
 * store's code and name. clickOrderCancel sends the cancel request on the io scheduler, changes
 * the order object in place according to the result code, and reports back on the main thread,
 * with its subscriptions bound to the view's ON_VIEW_DESTROY.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.controller

import android.support.v4.util.Pair
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseItemViewModel
import norsavio.baedaltong.season2.app.common.exception.CommonException
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.model.ReviewOrderItem
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListFragmentContract
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListItemContract
import norsavio.baedaltong.season2.constant.Constants
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.OrderCancelResult
import norsavio.baedaltong.season2.util.NumberUtils
import norsavio.baedaltong.season2.util.StringUtils
import java.util.Locale

/**
 * view and repo go to the base class, which supplies the view and repo members used below;
 * parentRepo adds userRecentOrder, which is passed to dialogs and to the cancel and count
 * requests.
 */
class OrderListItemViewModel(view: OrderListFragmentContract.View, repo: OrderListItemContract.Repo<OrderedItem>, private val parentRepo: OrderListFragmentContract.Repo) : BaseItemViewModel<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>>(view, repo) {

    /**
     * Read at each bind, as a row's view model serves every order its holder shows. It is false
     * only for mobile orders that can still be cancelled.
     */
    val canReviewVisible: Boolean
        get() {
            // A null item makes isMobileOrder false, so the getter returns true without touching
            // order_info.
            if (isMobileOrder) {
                if (repo.item.order_info.order_cancelable_yn) {
                    return false
                }
            }
            return true
        }

    /**
     * Both conditions are needed: a non-mobile order with an arrival_time set still gives false.
     */
    val hasArrivalTime: Boolean
        get() = isMobileOrder && !StringUtils.isBlank(repo.item.order_info.arrival_time)

    /**
     * Other getters call this first, so its null check on repo.item also shields their order_info
     * reads.
     */
    val isMobileOrder: Boolean
        get() = repo.item != null && Constants.OrderType.fromCode(repo.item.order_info.order_type) == Constants.OrderType.TYPE_MOBILE


    /**
     * A non-mobile order or a blank arrival_time gives 0 without any parsing; otherwise "15" gives
     * 15.
     */
    val arrivalTime: Int
        get() = if (hasArrivalTime) NumberUtils.parseIntOrDefault(repo.item.order_info.arrival_time, 0) else 0

    /**
     * Comparing enum constants with === checks identity, which matches equality for enums.
     */
    val isOrderComplete: Boolean
        get() = repo.item != null && Constants.OrderState.fromCode(repo.item.order_info.order_state) === Constants.OrderState.STATE_COMPLETE

    val orderDate: String
        get() {
            // Falls back to "" when the item, its order_info or the date string is null, so the
            // view never receives null.
            if (repo.item != null && repo.item.order_info != null) {
                val orderDateString = repo.item.order_info.order_date_string
                if (orderDateString != null) {
                    return orderDateString
                }
            }
            return ""
        }

    val storeName: String
        get() {
            if (repo.item != null && repo.item.store_info != null && repo.item.store_info.s_name != null) {
                return repo.item.store_info.s_name
            }
            return ""
        }

    val menuText: String
        get() {
            if (repo.item != null && repo.item.getMenuText() != null) {
                return repo.item.getMenuText()
            }
            return ""
        }

    /**
     * Only non-mobile orders need a member, so a non-mobile guest order gives false even when
     * review_yn is true, while a mobile guest order gives review_yn.
     */
    val isReviewEnabled: Boolean
        get() {
            val item = repo.item
            if (!isMobileOrder) {
                if (!item.isMember()) {
                    return false
                }
            }
            return if (item.order_info.review_yn) {
                true
            } else false

        }

    /**
     * All four must hold: a mobile order, a complete state, no cancel already requested, and
     * order_cancelable_yn.
     */
    val isCancelable: Boolean
        get() {
            if (!isMobileOrder) {
                return false
            }

            if (!isOrderComplete) {
                return false
            }

            val orderMenu = repo.item.order_info
            if (orderMenu.order_request != null) {
                // valueOf accepts only exact constant names, so the stored request text is
                // upper-cased first and "cancel" matches CANCEL.
                if (Constants.OrderRequest.valueOf(orderMenu.order_request.uppercase(Locale.US)) === Constants.OrderRequest.CANCEL) {
                    return false
                }
            }
            return orderMenu.order_cancelable_yn

        }


    val isTelNowOpen: Boolean
        get() = repo.item != null && repo.item.store_info != null && repo.item.store_info.telNowOpenYn

    /**
     * Mobile orders open the order dialog, labelled "Member" or "Guest" from the login state;
     * other orders show the store alert. Either way, the tracking event fires only when store_info
     * is present.
     */
    fun onDetailClicked() {
        val orderedItem = repo.item

        if (orderedItem != null) {
            if (isMobileOrder) {
                val type = if (parentRepo.userRecentOrder.isLoggedIn) "Member" else "Guest"
                view.showOrderDialog(orderedItem, type, parentRepo.userRecentOrder)
            } else {
                showStore(orderedItem)
            }
            if (orderedItem.store_info != null) {
                val data = arrayOf("shopId" to orderedItem.store_info.s_code, "shopName" to orderedItem.store_info.s_name)

                EventTrigger.ORDER_DETAIL_CLICKED.tracking().withPairs(*data).dispatch()
            }
        }
    }

    /**
     * Builds a single ReviewOrderItem that copies the order's date, number and menu text, and
     * passes it as a one-element list.
     */
    fun onWriteReviewClicked() {
        val orderedItem = repo.item
        val orderInfo = orderedItem.order_info

        val reviewOrderItem = ReviewOrderItem()
        reviewOrderItem.order_dt = orderInfo.order_dt
        reviewOrderItem.order_no = orderInfo.order_no
        reviewOrderItem.status = "Y"
        reviewOrderItem.order_menu = orderedItem.getMenuText()

        view.showReviewDialog(orderedItem, listOf(reviewOrderItem), parentRepo.userRecentOrder)
        if (orderedItem.store_info != null) {
            val data = arrayOf("shopId" to orderedItem.store_info.s_code, "shopName" to orderedItem.store_info.s_name)
            EventTrigger.WRITE_REVIEW_CLICKED.tracking().withPairs(*data).dispatch()
        }
    }

    /**
     * The item and its position are captured when the call is made, as the row may show another
     * order by the time the result comes, and the item is zipped with the single cancel result.
     * The list then redraws that same object at that position after it has been changed.
     */
    fun clickOrderCancel() {
        // Read before the request starts, because the row may be rebound by the time the result
        // comes.
        val position = repo.position
        // The same argument 0 is used in hideLoadingMore in doOnTerminate, which runs on both
        // success and error.
        view.showLoadingMore(0)
        repo.cancelOrder(parentRepo.userRecentOrder)
                .zipWith<OrderedItem, Pair<OrderedItem, String>>(Observable.just<OrderedItem>(repo.item), BiFunction<OrderCancelResult, OrderedItem, Pair<OrderedItem, String>> { orderCancelResult, orderedItem ->
                    var message: String? = null
                    // Success marks order_request as CANCEL, so isCancelable turns false for this
                    // order. Time-over marks the order complete and no longer cancelable, and
                    // carries the server MSG. Any other code throws CommonException, which ends
                    // the zip and reaches onError.
                    when (Constants.OrderCancel.fromCode(orderCancelResult.CD)) {
                        Constants.OrderCancel.STATE_SUCCESS -> {
                            val data = EventData()
                            data.put("orderId", orderedItem.order_info.order_no)
                            EventTrigger.ORDER_CANCEL.tracking().withData(data).dispatch()
                            orderedItem.order_info.order_request = Constants.OrderRequest.CANCEL.toString()
                        }
                        Constants.OrderCancel.STATE_TIME_OVER -> {
                            orderedItem.order_info.order_state = Constants.OrderState.STATE_COMPLETE.code
                            orderedItem.order_info.order_cancelable_yn = false
                            message = orderCancelResult.MSG
                        }
                        else -> throw CommonException(orderCancelResult.MSG)
                    }
                    // A null message marks success and selects the success branch in onNext.
                    Pair(orderedItem, message)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    view.hideLoadingMore(0)
                }
                .subscribe(object : Observer<Pair<OrderedItem, String>> {
                    override fun onSubscribe(disposable: Disposable) {
                        // Disposes the request when the view is destroyed, so no callback reaches
                        // a destroyed view.
                        RxDisposeHelper.create(disposable).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    }

                    override fun onNext(orderedItemStringPair: Pair<OrderedItem, String>) {
                        // Redraws the changed order at the position captured at the start, not at
                        // the row's current position.
                        view.showItemQuantity(orderedItemStringPair.first, position)
                        if (orderedItemStringPair.second == null) {
                            view.scrollToItem(R.string.msg_order_cancel_success)
                        } else {
                            view.showErrorMessage(orderedItemStringPair.second)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A CommonException carries the server MSG from the else branch; any other
                        // failure shows the generic string resource.
                        if (e is CommonException) {
                            view.showErrorMessage(e.message.orEmpty())
                        } else {
                            view.scrollToItem(R.string.msg_fail_parsing_xml)
                        }

                    }

                    // Nothing is left to do here, since the single zipped result is fully handled
                    // in onNext.
                    override fun onComplete() {

                    }
                })

        // Errors of this request are ignored
        RxDisposeHelper.create(repo.getOrderCounts(parentRepo.userRecentOrder)
                .subscribeOn(Schedulers.io())
                .onErrorReturn { BaseResult() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
    }


    /**
     * The tracking event fires only when store_info is present, but the item detail opens either
     * way.
     */
    fun onReorderClicked() {
        val orderedItem = repo.item
        if (orderedItem != null) {
            view.showItemDetail(orderedItem)
            if (orderedItem.store_info != null) {
                val data = arrayOf("shopId" to orderedItem.store_info.s_code, "shopName" to orderedItem.store_info.s_name)

                EventTrigger.ORDER_LIST_REORDER_CLICKED.tracking().withPairs(*data).dispatch()
            }
        }
    }


    /**
     * Does nothing when store_info is null, so a non-mobile order without store data gives no
     * visible response to the tap.
     */
    private fun showStore(item: OrderedItem) {
        if (item.store_info != null) {
            view.showAlert(item.store_info.s_name, item.store_info.s_code)
        }
    }

}
