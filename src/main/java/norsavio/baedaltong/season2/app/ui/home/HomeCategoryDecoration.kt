/*
 * Spaces fixed-width category cells evenly across a grid row by setting each cell's left and right
 * offsets, and gives the last row its own bottom margin. init decides the side margin and the gap
 * between cells once, and getItemOffsets then places each cell inside its equal column slot.
 * Last-row detection uses the size of CategoryManager.currentCategoryList2, so that list must
 * match the category items in the adapter.
 */
package norsavio.baedaltong.season2.app.ui.home

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.manager.category.CategoryManager

class HomeCategoryDecoration(
        context: Context?,
        private val spanCount: Int,
        private val parentWidth: Int
) : RecyclerView.ItemDecoration() {

    private val bottomMargin by lazy {
        context?.resources?.getDimension(R.dimen.main_category_bottom_margin)?.toInt() ?: 0
    }

    private val lastBottomMargin by lazy {
        context?.resources?.getDimension(R.dimen.main_category_bottom_last_margin)?.toInt() ?: 0
    }

    // 컬럼 하나의 원래 너비
    private val originalWidth by lazy {
        parentWidth / spanCount
    }

    private var sideMargin =  context?.resources?.getDimension(R.dimen.main_side_margin)?.toInt() ?: 0
    private var categoryWidth = context?.resources?.getDimension(R.dimen.main_category_width)?.toInt() ?: 0
    private var itemSpacing : Int = 0

    /**
     * Example: parentWidth 1080, spanCount 4, categoryWidth 200 and sideMargin 40 leave 280, so
     * itemSpacing = (1080 - 80 - 800) / 3 = 66. If the leftover is no more than both side margins,
     * the cells touch and the leftover is split evenly between the two sides.
     */
    init {
        (parentWidth - categoryWidth * (spanCount)).let {
            if (it <= sideMargin * 2) {
                sideMargin = it / 2
                itemSpacing = 0
            }else {
                itemSpacing = (parentWidth - sideMargin * 2 - categoryWidth * spanCount) / (spanCount - 1)
                if (itemSpacing  < 0) { itemSpacing = 0 }
            }
        }
    }

    override fun getItemOffsets(outRect: Rect?, view: View, parent: RecyclerView?, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)

        if (outRect == null || parent == null) {
            return
        }

        var position = parent.getChildAdapterPosition(view)
        // 어댑터 위치가 없을 때
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        var adapter = parent.adapter
        val type = adapter?.getItemViewType(position) ?: 0
        if (type == R.layout.home_category_item_layout ||
                type == R.layout.home_category_dummy_item_layout) {
            val layoutManager = parent.layoutManager
            if (layoutManager is GridLayoutManager) {

                // Shifts so the item at adapter position 1 counts as column 0 and index 0 of the
                // category list.
                position--

                val column =  position % spanCount

                // 아이템 간격 padding
                val columnStart = column * originalWidth
                val columnEnd = columnStart + originalWidth

                // With the numbers above, column 1 has slot 270..540 and cell 306..506, giving
                // left 36 and right 34.
                val viewStart = sideMargin + column * categoryWidth + column * itemSpacing
                val viewEnd = viewStart + categoryWidth

                // left padding
                outRect.left = viewStart - columnStart
                // right padding
                outRect.right = columnEnd - viewEnd

                // 마지막 줄의 아이템 개수
                val repeatCount = if (CategoryManager.currentCategoryList2.size % spanCount == 0) {
                    spanCount
                }else {
                    CategoryManager.currentCategoryList2.size % spanCount
                }

                // Example: 10 categories in 4 columns gives repeatCount 2, so shifted positions 8
                // and 9 get lastBottomMargin.
                outRect.bottom = if (position >= CategoryManager.currentCategoryList2.size - repeatCount) {
                    lastBottomMargin
                }else {
                    bottomMargin
                }
            }
        }
    }
}
