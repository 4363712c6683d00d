/*
 * View model for one recent-order row. It answers display questions from the order and store info,
 * and turns shop and reorder clicks into processor emissions.
 */
package norsavio.baedaltong.season2.app.ui.home.controller

import io.reactivex.processors.PublishProcessor
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.constant.Constants

class RecentOrderItemViewModel(
    val orderedItem: OrderedItem,
    val cartEnabled: Boolean,
    private val cartClickProcessor: PublishProcessor<OrderedItem>,
    private val shopProcessor: PublishProcessor<String>
) : BaseViewModel<BaseRecoveryRepo>() {

    /**
     * The comparison uses ==, so a missing order_info is compared as null instead of throwing.
     */
    fun isMobileOrder(): Boolean = Constants.OrderType.TYPE_MOBILE.code == orderedItem.order_info?.order_type

    fun isTelNowOpen(): Boolean {
        // Missing store info counts as not open.
        return orderedItem.store_info?.telNowOpenYn ?: false
    }

    fun onShopClick() {
        // Without a store code nothing is emitted.
        orderedItem.store_info?.s_code?.let {
            shopProcessor.onNext(it)
        }
    }

    fun onReorderClick() {
        // The item is always emitted, while the tracking event needs store info and is skipped
        // without it.
        cartClickProcessor.onNext(orderedItem)
        orderedItem.store_info?.let {
            EventTrigger.ORDER_LIST_REORDER_CLICKED
                .tracking()
                .withPairs("shopId" to it.s_code, "shopName" to it.s_name)
                .dispatch()
        }
    }
}
