@file:JvmName("FragmentFavoriteShopListViews")

package kotlinx.android.synthetic.main.fragment_favorite_shop_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar

/*
 * The view properties of layout fragment_favorite_shop_list that FavoriteShopListFragment reads.
 * No Kotlin Android Extensions plugin runs in this build, so each property looks its view up by the
 * id of the same name in the fragment's view; they are read only while that view exists.
 */

/**
 * The layout's toolbar, which its binding knows by the id toolBar. Null when the fragment has no view.
 */
val Fragment.title_toolbar: BdtTitleToolBar?
    get() = view?.findViewById(R.id.toolBar)

val Fragment.shop_list_recycler_view: RecyclerView
    get() = view!!.findViewById(R.id.shop_list_recycler_view)
