package norsavio.baedaltong.season2.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * On every scroll, reports the first completely visible and the last visible item positions.
 * Does nothing and returns null when the receiver is null.
 */
fun RecyclerView?.addTopReachedListener(isTopReached: (Pair<Int, Int>) -> Unit) =
    this?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Other layout managers are skipped, so the callback never fires for them.
            val manager = recyclerView?.layoutManager as? LinearLayoutManager
            manager?.let {
                // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, e.g. an
                // empty list.
                val first = it.findFirstCompletelyVisibleItemPosition()
                val last = it.findLastVisibleItemPosition()
                isTopReached(Pair(first, last))
            }
        }

    })
