/*
 * Binds one ordered item in the order list, pairing the item view model with its row binding and
 * leaving all behavior to BaseItemViewHolder.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.viewholder

import norsavio.baedaltong.season2.app.base.viewholder.BaseItemViewHolder
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListFragmentContract
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListItemContract
import norsavio.baedaltong.season2.app.ui.orderlist.controller.OrderListItemViewModel
import norsavio.baedaltong.season2.databinding.ItemOrderListBinding

/**
 * Adds no members of its own; the type arguments fix the item, view, repo and view model types for
 * the base class.
 */
class OrderListItemViewHolder(viewModel: OrderListItemViewModel, binding: ItemOrderListBinding) :
    BaseItemViewHolder<OrderedItem, OrderListFragmentContract.View,
            OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel>(viewModel, binding)
