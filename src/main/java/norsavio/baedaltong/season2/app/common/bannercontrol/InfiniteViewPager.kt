/*
 * A ViewPager that pages endlessly by starting deep inside a long run of repeated positions. It
 * moves forward on its own when a TICK message reaches uiHandler, and StartTimerConsumer posts
 * that message. dispatchTouchEvent keeps touching and remainingTicks up to date, and the consumer
 * reads both to hold back auto-advance while the user touches the pager and for one tick after
 * release. During construction the pager swaps its scroller through reflection, which lets
 * setScrollDurationFactor stretch page animations. It also sizes its height to its tallest child.
 */
package norsavio.baedaltong.season2.app.common.bannercontrol

import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

class InfiniteViewPager @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ViewPager(context, attributeSet){
    companion object {
        /**
         * Message code that UiHandler turns into a call to scrollToNext.
         */
        internal const val TICK = 0
    }

    /**
     * Set on press and cleared on release, and the timer consumer skips every tick while this is
     * true.
     */
    internal var touching: Boolean = false
    /**
     * Number of ticks still to swallow before auto-advance resumes, and each swallowed tick lowers
     * it by one.
     */
    internal var remainingTicks: Int = 0
    /**
     * Stays null if replaceScroller fails, and then setScrollDurationFactor does nothing.
     */
    private var scroller: ScrollerCustomDuration? = null
    private val disposablesLazy = lazy { CompositeDisposable() }
    private val disposables: CompositeDisposable
        get() = disposablesLazy.value
    private var swipeEnabled = true

    /**
     * Holds the pager only weakly, so queued messages cannot keep a detached view alive, and it
     * prints and drops any exception thrown by scrolling.
     */
    internal class UiHandler(viewPager: InfiniteViewPager) : Handler() {
        private val viewPagerRef: WeakReference<InfiniteViewPager> =
            WeakReference(viewPager)

        override fun handleMessage(msg: Message) {
            if (viewPagerRef.get() == null)
                return

            try {
                when (msg.what) {
                    InfiniteViewPager.TICK -> viewPagerRef.get()?.scrollToNext()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Built during construction, so the no-argument Handler binds to the looper of the thread that
     * creates the view.
     */
    internal val uiHandler = UiHandler(this)

    init {
        replaceScroller()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_CANCEL -> {
                touching = false
                // One pending skip means the first timer tick after release does nothing, so
                // auto-advance waits an extra period.
                remainingTicks = 1
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // Goes through the override below, so page 0 lands on the offset middle position.
        setCurrentItem(0)

    }

    override fun setCurrentItem(item: Int) {
        setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (swipeEnabled) {
            synchronized(this) {
                // Example: three real pages give an offset of 300, so item 1 becomes 300 + 1 %
                // adapter.count, which is 301 when the count is above 1.
                adapter?.let { adapter ->
                    super.setCurrentItem(getOffsetAmount() + item % adapter.count, smoothScroll)
                }}
        } else {
            super.setCurrentItem(item, smoothScroll)
        }
    }

    /**
     * Each child is measured with unbounded height, and the largest of those heights and the
     * incoming size becomes an EXACTLY height spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
            )
            height = maxOf(child.measuredHeight, height)
        }

        var newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

        if (newHeightMeasureSpec == 0)
            newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)

        // Measuring errors from ViewPager are printed rather than thrown.
        try {
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Folds a raw position back into the real range, so 301 with three real pages gives 1. Other
     * adapters get the position back unchanged.
     */
    fun toRealPosition(position: Int): Int {
        adapter?.let { adapter1 ->
            if ((adapter1 as? InfinitePagerAdapter) != null) {
                val pagerAdapter = adapter1 as? InfinitePagerAdapter
                return position % pagerAdapter!!.getRealCount()
            }
        }
        return position
    }

    /**
     * Starts 100 rounds of real items in, which leaves room to swipe backward. Returns zero with
     * no adapter or with another adapter type.
     */
    private fun getOffsetAmount(): Int {
        adapter?.let { adapter1 ->
            if ((adapter1 as? InfinitePagerAdapter) != null) {
                val pagerAdapter = adapter1 as? InfinitePagerAdapter
                return 100 * pagerAdapter!!.getRealCount()
            }
        }

        return 0
    }

    /**
     * Calls ViewPager's one-argument setter directly, which skips this class's override, so the
     * raw position moves up by one with no offset added again.
     */
    fun scrollToNext() {
        super.setCurrentItem(currentItem + 1)
    }

    /**
     * With swiping off, the pager neither intercepts nor consumes touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (!swipeEnabled) false else super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (!swipeEnabled) false else super.onTouchEvent(event)
    }

    /**
     * Reads ViewPager's private mScroller and sInterpolator fields, then installs a
     * ScrollerCustomDuration that uses the same interpolator. If reflection fails, the error is
     * printed and the default scroller stays in place.
     */
    private fun replaceScroller() {
        try {
            val scrollerField = ViewPager::class.java!!.getDeclaredField("mScroller")

            scrollerField.isAccessible = true

            val interpolatorField = ViewPager::class.java!!.getDeclaredField("sInterpolator")

            interpolatorField.isAccessible = true

            val mContext = context

            val interpolator = interpolatorField.get(null) as Interpolator

            scroller = ScrollerCustomDuration(mContext, interpolator, false)

            scrollerField.set(this, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scales the duration of scrolls started after this call, so 2.0 doubles them.
     */
    fun setScrollDurationFactor(scrollFactor: Double) {
        scroller?.setScaleFactor(scrollFactor)
    }
}
