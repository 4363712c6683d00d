/*
 * Search screen that hosts the recent-keyword fragment and puts a shop-result fragment into the
 * container. startSearch does most of the work: it hides the keyboard, records the keyword in the
 * recent list, writes it into the edit text and swaps in a new result fragment under its class
 * name as the tag. isEditing tests for that tag, and removeShopList removes the fragment by the
 * same tag. The view model is built on the saved repo when one exists, otherwise on a new
 * SearchActivityRepo.
 */
package norsavio.baedaltong.season2.app.ui.search

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.helper.replaceFragment
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.search.contract.SearchActivityContract
import norsavio.baedaltong.season2.app.ui.search.controller.SearchActivityViewModel
import norsavio.baedaltong.season2.app.ui.search.repo.SearchActivityRepo
import norsavio.baedaltong.season2.app.ui.shop.list.search.SearchShopListFragment
import norsavio.baedaltong.season2.databinding.ActivitySearchBinding

class SearchActivity : BaseActivityV2<SearchActivityViewModel, SearchActivityContract.Repo>(), SearchActivityContract.View {

    private lateinit var binding: ActivitySearchBinding
    /**
     * Looked up in the fragment manager on every read, so it follows adds and removals without
     * extra state.
     */
    private val shopListAttached: Boolean
        get() = supportFragmentManager.findFragmentByTag(SearchShopListFragment::class.java.name) is SearchShopListFragment

    /**
     * Reports true only while a SearchShopListFragment is attached under its class-name tag.
     */
    override fun isEditing(): Boolean {
        return shopListAttached
    }

    override fun createViewModel(save: SearchActivityContract.Repo?): SearchActivityViewModel {
        // A null save, as on first launch, falls back to an empty SearchActivityRepo.
        return SearchActivityViewModel(this, save ?: SearchActivityRepo())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the modal enter animation, and finish pairs it with the matching exit animation.
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close)

        // The binding has to exist before setupToolbar and setViewModel, because both read it.
        binding = DataBindingUtil.setContentView<ActivitySearchBinding>(this, R.layout.activity_search)

        // toolbar setup
        setupToolbar(binding.toolbar)
        binding.setViewModel(getViewModel())
    }

    /**
     * Toolbar setup
     * @param toolbar - toolbar
     */
    private fun setupToolbar(toolbar: BdtTitleToolBar) {
        setSupportActionBar(toolbar)
        toolbar.addLeftLayout(R.layout.button_close, View.OnClickListener { onBackPressed() })
        // supportActionBar is read after setSupportActionBar, so it wraps this toolbar. The title
        // is set only when it is non-null.
        val actionBar = supportActionBar
        if (actionBar != null) {
            // The title is the lawDetailText of the PlaceData held by Provider.
            val placeData = Provider.get<Any, PlaceData>(PlaceData::class.java) as PlaceData
            actionBar.setTitle(placeData.lawDetailText)
        }
    }

    override fun onStart() {
        super.onStart()
        GoogleTracker.trackPage("other", "S2/Home/Search")
    }

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard on every pause keeps it from staying open over the next screen.
        hideKeyboard()
    }

    override fun finish() {
        super.finish()

        // Called after super.finish so that the exit animation replaces the default one.
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close)
    }

    override fun showRecentList() {
        // Opening the recent list here only means giving focus to the search field and showing the
        // keyboard.
        ContextHelper.showKeyboard(binding.searchEditText)
    }

    override fun hideKeyboard() {
        ContextHelper.hideKeyboard(this)
    }

    override fun showMessage(message: Int) {
        ToastManager.showShort(this, message)
    }

    override fun startSearch(keyword: String) {
        hideKeyboard()

        // 최근 검색어 리스트에 검색어 추가
        val searchRecentFragment = supportFragmentManager.findFragmentById(R.id.search_recent_fragment)
        // The safe cast means a fragment with that id that is not a SearchRecentFragment is
        // skipped, and the keyword is not recorded.
        if (searchRecentFragment != null) {
            (searchRecentFragment as? SearchRecentFragment)?.searchFor(keyword)
        }

        // 검색어 세팅
        val searchEditText = binding.searchEditText
        searchEditText.setText(keyword)
        // Puts the cursor after the last character, e.g. for "pizza" the selection is set to 5.
        searchEditText.setSelection(binding.searchEditText.text.length)

        // 검색된 샵 리스트
        val fragment = SearchShopListFragment.newInstance(keyword) as Fragment
        val tag = SearchShopListFragment::class.java.name
        // The same tag is used by shopListAttached and removeShopList. Replacing by tag keeps one
        // result list instead of stacking a new one per search.
        supportFragmentManager.replaceFragment(fragment, tag, binding.container.id)

    }

    override fun removeShopList() {
        // Uses the same class-name tag as startSearch, so only the result list is removed and
        // isEditing becomes false.
        ActivityUtils.removeFragment(supportFragmentManager, SearchShopListFragment::class.java.name)
    }
}
