/*
 * Builds one order-list page per pair in pairList, each an OrderListFragment made from the pair's
 * string and UserRecentOrder; the page count follows the list size.
 */
package norsavio.baedaltong.season2.app.ui.orderlist.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.ui.orderlist.OrderListFragment

class OrderListPagerAdapter(fm: FragmentManager, private val context: Context, private val pairList: List<kotlin.Pair<String, UserRecentOrder>>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return OrderListFragment.newInstance(pairList[position].first, pairList[position].second)
    }

    override fun getCount() = pairList.size

    override fun getPageTitle(position: Int): CharSequence {
        // The title depends only on position: position 0 gets the mobile-order title and every
        // later position the call-order title, whatever string its pair holds.
        return when (position) {
            0 -> context.getString(R.string.text_mobile_order)
            else -> context.getString(R.string.text_call_order)
        }
    }
}
