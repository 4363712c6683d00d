/*
 * Serves as the base for banner views that page through a BannerPagerAdapterNavigator view model
 * supplied by the subclass. The constructor inflates a layout holding a RollingBannerViewPager and
 * a DotsIndicator, and reads the empty view and hide indicator attributes. refresh either hides
 * the whole view or shows it and calls setupPager. setupPager installs a fresh
 * MktRollingBannerPagerAdapter, turns auto scrolling on only when there is more than one page, and
 * forwards page selection to the overridable onPageSelected. startTimer and stopTimer drive the
 * pager's auto scrolling.
 */
package norsavio.baedaltong.season2.app.common.widget.rollingbanner

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.widget.rollingbanner.indicator.DotsIndicator
import norsavio.baedaltong.season2.app.ui.home.banner.MktRollingBannerPagerAdapter

abstract class AbstractRollingBannerView<VIEW_MODEL: BannerPagerAdapterNavigator<*>> @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kept so the previous listener can be removed when setupPager runs again or the view leaves
     * the window. Without that removal, each selection would be reported once for every earlier
     * setup.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener ?= null
    private var pagerAdapter: MktRollingBannerPagerAdapter ?= null
    private var emptyViewResource = R.drawable.bdt_mkt_banner_empty
    protected var hidePageIndicator = false

    init {
        inflate(context, R.layout.include_rolling_banner_custom, this)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView, defStyleAttr, 0)
            emptyViewResource =
                    typedArray.getResourceId(R.styleable.BannerView_empty_view, R.drawable.bdt_mkt_banner_empty)
            hidePageIndicator =
                    typedArray.getBoolean(R.styleable.BannerView_hide_page_indicator, false)

            typedArray.recycle()
        }
    }



    /**
     * Only the page listener is removed here. The field still holds it, and setupPager removes it
     * before installing a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        pageChangeListener?.apply {
            findViewById<RollingBannerViewPager>(R.id.view_pager).removeOnPageChangeListener(this)
        }
    }

    fun setEmptyViewResource(@DrawableRes emptyViewResource: Int) {
        this.emptyViewResource = emptyViewResource
    }

    /**
     * With zero pages the view becomes GONE and takes no layout space; otherwise it is shown and
     * the pager is rebuilt.
     */
    fun refresh() {
        getBannerPagerAdapterViewModel().selectPage(emptyViewResource)

        if (getBannerPagerAdapterViewModel().getPageCount() > 0) {
            showBanner()
            setupPager()
        } else {
            hideBanner()
        }
    }

    private fun showBanner() {
        visibility = View.VISIBLE
        findViewById<RollingBannerViewPager>(R.id.view_pager).visibility = View.VISIBLE
    }

    private fun hideBanner() {
        visibility = View.GONE
        findViewById<RollingBannerViewPager>(R.id.view_pager).visibility = View.GONE
        findViewById<DotsIndicator>(R.id.dots_indicator).visibility = View.GONE
    }

    /**
     * Each call creates a new adapter and replaces the page listener.
     */
    protected open fun setupPager() {
        val context = context
        pagerAdapter = MktRollingBannerPagerAdapter(context, getBannerPagerAdapterViewModel())
        with(findViewById<RollingBannerViewPager>(R.id.view_pager)) {
            setAutoScrollEnabled(getBannerPagerAdapterViewModel().getPageCount() > 1)
            adapter = pagerAdapter
        }
        pageChangeListener?.let {
            findViewById<RollingBannerViewPager>(R.id.view_pager).removeOnPageChangeListener(it)
        }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                this@AbstractRollingBannerView.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        findViewById<RollingBannerViewPager>(R.id.view_pager).addOnPageChangeListener(pageChangeListener!!)

        // With three pages and hidePageIndicator false, the dots are bound to the pager and
        // onPageSelected is called at once with the current item, so the subclass sees the
        // starting page. With one page, the dots are GONE, auto scrolling is off and no initial
        // onPageSelected call is made.
        getBannerPagerAdapterViewModel().let { bannerAdapterViewModel ->
            if (bannerAdapterViewModel.getPageCount() > 0) {
                if (bannerAdapterViewModel.getPageCount() > 1 && !hidePageIndicator) {
                    findViewById<DotsIndicator>(R.id.dots_indicator).apply {
                        setViewPager(this@AbstractRollingBannerView.findViewById<RollingBannerViewPager>(R.id.view_pager))
                        visibility = View.VISIBLE
                    }
                    onPageSelected(findViewById<RollingBannerViewPager>(R.id.view_pager).currentItem)
                } else {
                    findViewById<DotsIndicator>(R.id.dots_indicator).visibility = View.GONE
                }
            }
        }
    }

    /**
     * The optional listener is added on each call and stays until the same instance is passed to
     * stopTimer.
     */
    fun startTimer(period: Long, listener: ViewPager.OnPageChangeListener? = null) {
        with (findViewById<RollingBannerViewPager>(R.id.view_pager)) {
            startAutoScroll(period)
            listener?.let { addOnPageChangeListener(it) }
        }
    }

    fun stopTimer(listener: ViewPager.OnPageChangeListener? = null) {
        with (findViewById<RollingBannerViewPager>(R.id.view_pager)) {
            stopAutoScroll()
            listener?.let { removeOnPageChangeListener(it) }
        }
    }

    open fun onPageSelected(position: Int) = Unit
    abstract fun getBannerPagerAdapterViewModel(): VIEW_MODEL
    abstract fun setBannerPagerAdapterViewModel(viewModel: VIEW_MODEL)
}
