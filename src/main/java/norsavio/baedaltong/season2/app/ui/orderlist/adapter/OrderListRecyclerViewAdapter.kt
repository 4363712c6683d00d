/*
 * Shows ordered items in a RecyclerView on top of a header/footer base adapter, and adds one
 * trailing "last item" row once paging reports no further pages and data exists. Each item row
 * gets its own OrderListItemViewModel, built from the fragment view, a new OrderListItemRepo and
 * the shared fragment repo, and bound through data binding. setHasFooter keeps the showFooter flag
 * in step with the base footer state and sends insert or remove notifications. getItemCount,
 * getItemViewType and bindViewHolder all read showFooter, so the flag is changed before each
 * notify call. When a row attaches to the window, its bike icon, if it has one, starts a vibrate
 * animation.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.adapter.BaseHeaderFooterRecyclerViewAdapter
import norsavio.baedaltong.season2.app.base.viewholder.BaseItemViewHolder
import norsavio.baedaltong.season2.app.common.widget.RecyclerPagingFooterView
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListFragmentContract
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListItemContract
import norsavio.baedaltong.season2.app.ui.orderlist.controller.OrderListItemViewModel
import norsavio.baedaltong.season2.app.ui.orderlist.repo.OrderListItemRepo
import norsavio.baedaltong.season2.app.ui.orderlist.viewholder.OrderListItemViewHolder
import norsavio.baedaltong.season2.databinding.ItemOrderListBinding

open class OrderListRecyclerViewAdapter(view: OrderListFragmentContract.View, private val repo: OrderListFragmentContract.Repo)
    : BaseHeaderFooterRecyclerViewAdapter<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel>(view) {

    companion object {
        /**
         * View type of the trailing last-item row; createItemViewHolder compares its i against
         * this value, and bindViewHolder skips binding for it.
         */
        private const val VIEW_TYPE_FOOTER_VIEW = 100
    }

    /**
     * True while the trailing last-item row is counted as one extra position after the base
     * adapter's rows.
     */
    private var showFooter: Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Routes every bind through bindViewHolder, so the last-item row is filtered out before
        // the base binding runs.
        bindViewHolder(holder as BaseItemViewHolder<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel>, i)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The attach hook goes through animateBikeIcon, which also calls the base
        // onViewAttachedToWindow.
        animateBikeIcon(holder as BaseItemViewHolder<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel>)
    }

    override fun getItemCount(): Int {
        var count = super.getItemCount()
        // For example, a base count of 10 with showFooter set gives 11.
        if (showFooter) count++
        return count
    }

    override fun getItemViewType(i: Int): Int {
        return when {
            // The last-item row always takes the final position: with 11 rows, position 10 returns
            // VIEW_TYPE_FOOTER_VIEW.
            showFooter && getItemCount() -1 == i -> VIEW_TYPE_FOOTER_VIEW
            else -> super.getItemViewType(i)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, i: Int): BaseItemViewHolder<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel> {
        if (VIEW_TYPE_FOOTER_VIEW == i) {
            // The last-item row is a plain inflated layout with no view model, which is why
            // bindViewHolder returns early for it.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.textview_orderlist_lastitem, parent, false)
            return BaseItemViewHolder(view)
        }

        val orderListFragmentView: OrderListFragmentContract.View = getView() as OrderListFragmentContract.View
        // Each created row owns a fresh item repo, while the fragment repo passed to the adapter
        // is shared by all rows.
        val itemRepo: OrderListItemContract.Repo<OrderedItem> = OrderListItemRepo()
        val itemViewModel = OrderListItemViewModel(orderListFragmentView, itemRepo, repo)
        val binding = DataBindingUtil.inflate<ItemOrderListBinding>(LayoutInflater.from(parent.context), R.layout.item_order_list, parent, false)
        binding.setViewModel(itemViewModel)

        return OrderListItemViewHolder(itemViewModel, binding)
    }

    override fun bindViewHolder(holder: BaseItemViewHolder<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel>, i: Int) {
        when {
            getItemViewType(i) == VIEW_TYPE_FOOTER_VIEW -> return
            else -> super.bindViewHolder(holder, i)
        }
    }

    override fun createFooterViewHolder(viewGroup: ViewGroup): BaseItemViewHolder<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel> {
        // This is the base class's paging footer row, a RecyclerPagingFooterView, which is
        // separate from the last-item row controlled by showFooter.
        val view = RecyclerPagingFooterView(viewGroup.context)
        return BaseItemViewHolder(view)
    }

    override fun setHasFooter(has: Boolean) {
        super.setHasFooter(has)

        // the "last item" row is shown only when paging has ended and there is data
        if (has) {
            // Once the flag is cleared, itemCount is one lower than before, so it equals the old
            // index of the last-item row being removed.
            if (showFooter) {
                showFooter = false
                notifyItemRemoved(itemCount)
            }
        } else if (dataItemCount > 0) {
            // The flag is set first so that itemCount already includes the new row; itemCount - 1
            // is then its index.
            showFooter = true
            notifyItemInserted(itemCount - 1)
        } else {
            showFooter = false
            notifyItemRemoved(itemCount-1)
        }
    }

    fun animateBikeIcon(holder: BaseItemViewHolder<OrderedItem, OrderListFragmentContract.View, OrderListItemContract.Repo<OrderedItem>, OrderListItemViewModel>) {
        // Runs the base attach handling first; rows whose layout has no bike_imageview skip the
        // animation.
        super.onViewAttachedToWindow(holder)
        val bikeIcon = holder.itemView.findViewById<View>(R.id.bike_imageview)
        if (bikeIcon != null) {
            bikeIcon.animation = AnimationUtils.loadAnimation(bikeIcon.context, R.anim.vibrate)
            bikeIcon.animation.start()
        }
    }
}
