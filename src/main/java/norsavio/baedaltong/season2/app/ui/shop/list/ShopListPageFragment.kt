/*
 * Hosts a ViewPager of food categories with a SmartTabLayout tab strip above it. A single copy of
 * the category list feeds both the pager adapter and the tab colors. onCreateView inflates the
 * binding, and setupViewPager then connects pager, tabs and listeners. It finally selects the page
 * index held by the view model, which comes from a given repo or from the "index" argument set in
 * newInstance. Page changes are sent to GoogleTracker and written back to the view model, and a
 * separate tab listener bolds the selected tab's title.
 */
package norsavio.baedaltong.season2.app.ui.shop.list

import android.content.res.ColorStateList
import android.databinding.DataBindingUtil
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.manager.category.CategoryManager
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.FoodCategory
import norsavio.baedaltong.season2.app.ui.main.contract.MainContract
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListPagerAdapter
import norsavio.baedaltong.season2.app.ui.shop.list.contract.ShopListPageFragmentContract
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListPageFragmentViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.repo.ShopListPageFragmentRepo
import norsavio.baedaltong.season2.databinding.FragmentShopListPageBinding

/**
 * 음식 카테고리 ViewPager와 탭을 가진 Fragment.
 */
class ShopListPageFragment : BaseFragmentV2<ShopListPageFragmentViewModel,ShopListPageFragmentContract.Repo>(), MainContract.AppDataCallBack, ShopListPageFragmentContract.View {

    /**
     * When no repo is passed, a new one is seeded from the "index" argument. arguments!! throws if
     * the fragment has no arguments, for example when it was not built through newInstance.
     */
    override fun createViewModel(repo: ShopListPageFragmentContract.Repo?): ShopListPageFragmentViewModel {

        val viewRepo = repo ?: ShopListPageFragmentRepo().also {
            it.currentPageIndex = arguments!!.getInt(KEY_INDEX)
        }

        return ShopListPageFragmentViewModel(this,viewRepo)
    }

    private lateinit var binding: FragmentShopListPageBinding
    /**
     * toList copies the list on first access, so the adapter and the colorizer index the same
     * fixed order.
     */
    private val categoryList : List<FoodCategory> by lazy { CategoryManager.currentCategoryList2.toList()  }
    private val pagerAdapter: ShopListPagerAdapter by lazy { ShopListPagerAdapter(childFragmentManager, categoryList) }
    /**
     * Registered on the pager. On each selection it records the category name for analytics and
     * stores the new index in the view model.
     */
    private val pageChangeListener = object: ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
        override fun onPageSelected(position: Int) {
            pagerAdapter.getCategoryName(position).let {
                GoogleTracker.setCategoryName(it)
                GoogleTracker.trackEvent("Navigation", "ChangeCategory", it)
            }

            viewModel?.setCurrentPageIndex(position)
        }
        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before setupViewPager, which reads binding.pager and
        // binding.tabLayout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shop_list_page, container, false)
        setupViewPager()

        return binding.root
    }

    override fun onAppDataReady() {
    }

    private fun setupViewPager(){
        val viewPager = binding.pager
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(pageChangeListener)

        val tabLayout = binding.tabLayout
        // The tab strip is built from the adapter, so the adapter must be set first. getTabAt in
        // setupTabMargins relies on these tabs already existing.
        tabLayout.setViewPager(binding.pager)
        // With zero pages this is skipped. Otherwise the last-tab lookup would use index -1, and
        // the colorizer would index an empty list.
        if(pagerAdapter.count > 0) {
            setupTabColorizer(tabLayout)
            setupTabMargins(tabLayout)
        }

        selectPage(viewModel.currentPageIndex)
    }

    private fun setupTabColorizer(layout: SmartTabLayout){
        layout.setCustomTabColorizer(object : SmartTabLayout.TabColorizer{
            override fun getDividerColor(position: Int): Int {
                if(context == null || context !=null && context!!.resources == null || context!!.resources == null) return 0
                val resources = context!!.resources

                // The getColor overload that takes a theme exists from API 23 (M). Older devices
                // use the single-argument form. Every tab gets the same divider color.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    resources.getColor(R.color.clear_color, null)
                else
                    resources.getColor(R.color.clear_color)
            }

            override fun getIndicatorColor(position: Int): Int {
                // This uses the category at the same position as the tab, which holds because the
                // adapter was built from this same list.
                return categoryList[position].tabColor
            }
        })
    }

    private fun setupTabMargins(layout: SmartTabLayout){
        setupPageChangeListener(layout)

        // Converts 20 dp to px as densityDpi / 160 * 20. For example, 480 dpi gives 3 * 20 = 60
        // px. It is 0 when there is no context.
        val tabMargin = (context?.let {
            it.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 20 //dp to px
        } ?: 0f).toInt()

        // Only the outer ends of the strip get margins: the left one here and the right one on the
        // last tab below.
        layout.getTabAt(0)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).leftMargin = tabMargin
        }

        // seasonalItemIndex indexes both the tabs and categoryList, so it must lie within the
        // list. ColorStateList picks the first state set that matches, so the empty set, which
        // matches everything, comes last. Pressed and selected use the category's text color, and
        // every other state uses the gray.
        if(CategoryManager.isSeasonalSelected) {
            val seasonalItemIndex = CategoryManager.seasonalItemIndex
            (layout.getTabAt(seasonalItemIndex) as? TextView)?.let { seasonTab ->
                val states = arrayOf(intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()) // default

                val colors = intArrayOf(categoryList[seasonalItemIndex].tabTextColor, // for pressed state
                        categoryList[seasonalItemIndex].tabTextColor,                 // for selected state
                        ContextCompat.getColor(seasonTab.context!!, R.color.color_b3b3b3))

                val colorStateList = ColorStateList(states, colors)
                seasonTab.setTextColor(colorStateList)
            }
        }

        // The last tab is found as count - 1, and its right margin pairs with the first tab's left
        // margin.
        layout.getTabAt(pagerAdapter.count-1)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).rightMargin = tabMargin
        }
    }

    private fun setupPageChangeListener(layout: SmartTabLayout){
        // Set on the tab layout, which forwards pager events to it alongside pageChangeListener on
        // the pager.
        layout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Every tab is restyled on each selection. With 5 tabs and position 2, tab 2
                // becomes bold and tabs 0, 1, 3 and 4 become normal.
                for(i in 0 until pagerAdapter.count){
                    setTabTextStyle(layout, i, if(i == position) Typeface.BOLD else Typeface.NORMAL)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The stored page's tab is bolded up front, because the listener only reacts to later
        // selection changes.
        setTabTextStyle(layout, viewModel.currentPageIndex, Typeface.BOLD)
    }

    private fun setTabTextStyle(layout: SmartTabLayout, tabIndex: Int, style: Int){
        (layout.getTabAt(tabIndex) as? TextView)?.setTypeface(null, style)
    }

    /**
     * The view model is updated directly as well, since the pager fires no selection event when
     * the index equals its current item.
     */
    fun selectPage(index: Int){
        binding.pager.currentItem = index
        viewModel.setCurrentPageIndex(index)
    }

    companion object {

        private const val KEY_INDEX = "index"
        /**
         * Stores the index under KEY_INDEX, which createViewModel reads when no repo is supplied.
         */
        fun newInstance(index: Int): ShopListPageFragment {
            val fragment = ShopListPageFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }

}
