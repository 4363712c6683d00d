/*
 * Shows the bound ViewPager's current page as text such as "3/5", with the "/total" part drawn in
 * a half-transparent copy of the text colour. setViewPager must be called first, because it
 * registers this view as the pager's page listener. From then on, page scrolls, page selections
 * and setCurrentItem calls turn the pager position into a real position kept in currentPosition,
 * and the text is drawn from that value. Each page event is then passed on to the optional
 * listener from setOnPageChangeListener. currentPosition survives state saving through SavedState.
 */
package norsavio.baedaltong.season2.app.common.bannercontrol.indicator

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import norsavio.baedaltong.season2.app.common.bannercontrol.InfinitePagerAdapter
import norsavio.baedaltong.season2.app.common.bannercontrol.InfiniteViewPager

/**
 * Text page indicator,

 * @see PageIndicator
 */
class TextPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) : TextView(context, attrs, defStyle), PageIndicator {


    /**
     * The bound pager; while it is null, the item count and every real position read as 0.
     */
    private var viewPager: ViewPager? = null
    /**
     * Optional extra listener that receives each page event after this indicator has handled it,
     * with positions already converted to real ones.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null
    private var currentPosition: Int = 0
    /**
     * Last scroll state reported by the pager; onPageSelected treats 0, the idle state, as the
     * signal to redraw.
     */
    private var scrollState: Int = 0

    fun setViewPager(view: ViewPager) {
        // Binding the same pager again returns early, so this view is never added as its listener
        // twice.
        if (viewPager === view) {
            return
        }

        // Detaches from any previous pager so that it no longer drives this indicator.
        viewPager?.removeOnPageChangeListener(this)

        // A pager without an adapter is rejected before this view is registered, although the old
        // pager has already been detached by this point.
        if (view.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }

        view.addOnPageChangeListener(this)
        viewPager = view
        updatePageText()
    }


    fun setCurrentItem(i: Int) {
        if (viewPager == null) {
            throw IllegalStateException("ViewPager has not been bound.")
        }

        // The converted position is both sent to the pager and stored, so the text changes at once
        // rather than waiting for a page event.
        val pos = toRealPosition(i)
        viewPager?.setCurrentItem(pos)
        currentPosition = pos
        updatePageText()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageListener = listener
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        // Redraws when the pager settles into the idle state (0), catching up after a drag or
        // fling.
        if (state == 0) {
            updatePageText()
        }

        pageListener?.onPageScrollStateChanged(state)
    }

    /**
     * Called repeatedly while a page moves, and each call stores the real position and redraws, so
     * the text follows the scroll.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPosition = toRealPosition(position)
        updatePageText()

        pageListener?.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
            val realPos = toRealPosition(position)
            // While the pager is scrolling, onPageScrolled keeps the text current, so this method
            // only redraws when the pager is idle.
            if (scrollState == 0) {
                currentPosition = realPos
                updatePageText()
            }

            currentPosition = realPos
            pageListener?.onPageSelected(realPos)
    }


    public override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the SavedState built by onSaveInstanceState; the restored position appears on
        // the next updatePageText call, since this method does not redraw the text itself.
        val savedState = state as SavedState

        super.onRestoreInstanceState(savedState.superState)
        currentPosition = savedState.position
        requestLayout()
    }

    public override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.position = currentPosition
        return savedState
    }

    /**
     * Update page text with current / total pages.
     */
    private fun updatePageText() {
        val count = getInnerItemCount()
        // With one page or none, the indicator is set to GONE, so it takes no layout space.
        if (count > 1) { // show only page size bigger than 1
            visibility = View.VISIBLE

            // Example: with currentPosition 2 and 5 real items the text becomes "3/5", and length
            // is 1, so the colour span covers only "/5".
            val msg = SpannableStringBuilder((currentPosition + 1).toString())
            val length = msg.length
            msg.append("/" + count)

            // Keeps the text colour's RGB and sets alpha to 0x7F, so a currentTextColor of
            // 0xFF333333 gives "#7F333333".
            val color = String.format("#7F%06X", 0xFFFFFF and currentTextColor)
            val spanColor = ForegroundColorSpan(Color.parseColor(color))
            msg.setSpan(spanColor, length, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            text = msg
        } else {
            visibility = View.GONE
        }
    }

    /**
     * An InfinitePagerAdapter reports its real items through getRealCount. For any other adapter
     * the cast throws and the plain count is used instead. No pager or no adapter gives 0.
     */
    private fun getInnerItemCount(): Int {
        return viewPager?.let {
            val adapter = it.adapter
            if (adapter != null) {
                try {
                    (adapter as InfinitePagerAdapter).getRealCount()
                } catch (e: Exception) {
                    adapter.count
                }
            } else {
                0
            }
        } ?: 0
    }

    /**
     * For an InfiniteViewPager the position is mapped through its toRealPosition. For other pagers
     * the failing cast leaves the position unchanged, and with no pager bound the result is 0.
     */
    private fun toRealPosition(position: Int) = viewPager?.let { pager ->
                        try {
                            (pager as InfiniteViewPager).toRealPosition(position)
                        } catch (e: Exception) {
                            position
                        }
        } ?: 0

    /**
     * Adds currentPosition to the TextView's own saved state; writeToParcel and the Parcel
     * constructor must read and write the fields in the same order.
     */
    class SavedState : View.BaseSavedState {
        internal var position: Int = 0

        constructor(superState: Parcelable) : super(superState) {}

        private constructor(`in`: Parcel) : super(`in`) {
            this.position = `in`.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(this.position)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Rebuilds SavedState from a Parcel through the private constructor.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source)
            }
        }
    }
}
