@file:JvmName("FragmentSearchShopListViews")

package kotlinx.android.synthetic.main.fragment_search_shop_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import norsavio.baedaltong.season2.R

/*
 * The view properties of layout fragment_search_shop_list that SearchShopListFragment reads. No
 * Kotlin Android Extensions plugin runs in this build, so each property looks its view up by the id
 * of the same name in the fragment's view; they are read only while that view exists.
 */

val Fragment.shop_list_recycler_view: RecyclerView
    get() = view!!.findViewById(R.id.shop_list_recycler_view)

val Fragment.top_divider: View
    get() = view!!.findViewById(R.id.top_divider)
