/*
 * A row of round dots bound to a ViewPager. setViewPager moves the page listener from any earlier
 * pager to the new one, then builds one 6 dp dot with 3 dp margins for each adapter page and
 * colours them for the current item. After that, onPageSelected recolours the dots on each page
 * change. selectDot maps a position to a dot with modulo, so a pager with more positions than dots
 * still lands on one of them.
 */
package norsavio.baedaltong.season2.app.common.widget.rollingbanner.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * A row of dots, one per page of the bound pager, with the current page's dot filled white and
 * the others grey. Each setViewPager call rebuilds the dots from the adapter's count.
 */
class DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectDot(position)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager(pager: ViewPager) {
        // Unhooking the previous pager first stops it from recolouring dots that now belong to the
        // new one.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        pager.addOnPageChangeListener(pageChangeListener)

        removeAllViews()
        // When there is no adapter the count is 0, so no dots are built and selectDot returns at
        // once.
        val count = pager.adapter?.count ?: 0
        val size = dp(6)
        val margin = dp(3)
        for (i in 0 until count) {
            addView(View(context), LayoutParams(size, size).apply {
                leftMargin = margin
                rightMargin = margin
            })
        }
        selectDot(pager.currentItem)
    }

    private fun selectDot(position: Int) {
        if (childCount == 0) return
        // For example, position 7 with 3 dots selects dot 1.
        val selected = position % childCount
        for (i in 0 until childCount) {
            // Every dot gets a new oval drawable on each call, white for the selected dot and grey
            // for the rest.
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == selected) Color.WHITE else Color.GRAY)
            }
        }
    }

    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
