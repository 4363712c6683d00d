package norsavio.baedaltong.season2.app.common.bannercontrol

import android.database.DataSetObserver
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Wraps a pager adapter so the pager can scroll without end: every page index maps to
 * index % getRealCount() of the wrapped adapter. InfiniteViewPager and TextPageIndicator read
 * getRealCount() for the laps and the page number.
 */
class InfinitePagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {

    /**
     * An empty wrapped adapter gives no pages at all, so no lap is ever computed on zero.
     */
    override fun getCount(): Int = if (getRealCount() == 0) 0 else Int.MAX_VALUE

    fun getRealCount(): Int = adapter.count

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            adapter.instantiateItem(container, position % getRealCount())

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        adapter.destroyItem(container, position % getRealCount(), `object`)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = adapter.isViewFromObject(view, `object`)

    override fun startUpdate(container: ViewGroup) {
        adapter.startUpdate(container)
    }

    override fun finishUpdate(container: ViewGroup) {
        adapter.finishUpdate(container)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        adapter.setPrimaryItem(container, position % getRealCount(), `object`)
    }

    override fun getPageTitle(position: Int): CharSequence? = adapter.getPageTitle(position % getRealCount())

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }
}
