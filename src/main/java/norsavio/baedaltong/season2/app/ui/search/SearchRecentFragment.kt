/*
 * Shows recent search keywords in a RecyclerView, backed by a SearchRecentFragmentViewModel built
 * with a SearchRecentFragmentRepo and a SearchRecentRecyclerAdapter. The host activity must
 * implement SearchActivityContract.View. Tapping a keyword calls the host's startSearch, which
 * calls searchFor back here to insert or update that keyword through the view model. onCreateView
 * binds the view model to the layout, and onViewCreated then gives the RecyclerView a layout
 * manager and the view model's adapter.
 */
package norsavio.baedaltong.season2.app.ui.search

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseRecyclerFragment
import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.app.ui.search.adapter.SearchRecentRecyclerAdapter
import norsavio.baedaltong.season2.app.ui.search.contract.SearchActivityContract
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentFragmentContract
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentItemContract
import norsavio.baedaltong.season2.app.ui.search.controller.SearchRecentFragmentViewModel
import norsavio.baedaltong.season2.app.ui.search.repo.SearchRecentFragmentRepo
import norsavio.baedaltong.season2.databinding.FragmentSearchRecentBinding
import norsavio.baedaltong.season2.db.SearchKeywordDb

/**
 * 최근 검색어 리스트 Fragment
 */

class SearchRecentFragment : BaseRecyclerFragment<
        SearchRecentFragmentViewModel,
        SearchRecentFragmentRepo,
        RecentSearch,
        SearchKeywordDb>(),
        SearchRecentFragmentContract.View, SearchRecentItemContract.View {

    private lateinit var activityView: SearchActivityContract.View

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // SearchActivityContract.View, so only such an activity can host this fragment.
        activityView = context as SearchActivityContract.View
    }

    /**
     * Set view model
     *
     * @param save: saved repo
     * @return SearchRecentFragmentViewModel
     */
    override fun createViewModel(save: SearchRecentFragmentRepo?): SearchRecentFragmentViewModel {
        // The save argument is not used, so each call builds a new repo. context!! requires the
        // fragment to be attached and throws a NullPointerException otherwise.
        val repo = SearchRecentFragmentRepo(context!!)
        // The adapter receives this fragment, which implements SearchRecentItemContract.View, as
        // its view.
        val adapter = SearchRecentRecyclerAdapter(this)
        return SearchRecentFragmentViewModel(repo, this, adapter)
    }

    /**
     * Id of RecyclerView
     * @return recycler view id
     */
    override fun getRecyclerViewId(): Int = R.id.list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Data-Bind
        val binding = DataBindingUtil.inflate<FragmentSearchRecentBinding>(inflater, R.layout.fragment_search_recent, container, false)
        binding.setViewModel(getViewModel())


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup RecyclerView
        setupRecyclerView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupRecyclerView() {
        val recyclerView = this.recyclerView
        // With no RecyclerView found, neither a layout manager nor an adapter is set and the list
        // stays empty.
        if (recyclerView != null) {
            // Set LinearLayoutManager
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // Set SearchRecentRecyclerAdapter
            val viewModel = getViewModel()
            // The cast requires the view model's adapter to be the SearchRecentRecyclerAdapter
            // built in createViewModel.
            recyclerView.adapter = viewModel.adapter as SearchRecentRecyclerAdapter
        }
    }

    /**
     * Create RecyclerView Empty View
     * @return emptyView
     */
    override fun createEmptyView(): View? {
        // The fragment's root view is passed only for layout parameters; the empty view is not
        // attached here.
        return LayoutInflater.from(context)
                .inflate(R.layout.search_empty_layout, view as ViewGroup?, false)
    }

    override fun showKeyword(keyword: String) {
        // Sends the keyword to the activity, which runs the search and then calls searchFor on
        // this fragment.
        activityView.startSearch(keyword)
    }

    override fun openRecentSearch(recentSearchId: String, position: Int) {
        // Hands the id and the list position to the view model's onClickRemoveItem.
        getViewModel().onClickRemoveItem(recentSearchId, position)
    }

    /**
     * 최근 검색어 리스트에 검색어 추가시 ViewModel 에 저장된 검색어 리스트 업데이트
     * @param keyWord 검색어
     */
    fun searchFor(keyWord: String) {
        // Called from the activity's startSearch, so every search also updates the stored recent
        // list.
        getViewModel().insertOrUpdateKeyword(keyWord)
    }

    companion object

}
