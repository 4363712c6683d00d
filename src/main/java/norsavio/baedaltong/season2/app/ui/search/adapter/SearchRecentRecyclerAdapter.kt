/*
 * Builds the rows of the recent-search list. Each new view holder gets an inflated
 * item_search_recent binding and its own SearchRecentItemViewModel, backed by a new
 * SearchRecentItemRepo, and the binding reads its values from that view model. The item view
 * passed to the constructor is shared by every row's view model.
 */
package norsavio.baedaltong.season2.app.ui.search.adapter

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.adapter.BaseRecyclerAdapterV2
import norsavio.baedaltong.season2.app.base.viewholder.BaseItemViewHolder
import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentItemContract
import norsavio.baedaltong.season2.app.ui.search.controller.SearchRecentItemViewModel
import norsavio.baedaltong.season2.app.ui.search.repo.SearchRecentItemRepo
import norsavio.baedaltong.season2.app.ui.search.viewholder.SearchRecentKeywordViewHolder
import norsavio.baedaltong.season2.databinding.ItemSearchRecentBinding

class SearchRecentRecyclerAdapter(view: SearchRecentItemContract.View) : BaseRecyclerAdapterV2<RecentSearch, SearchRecentItemContract.View, SearchRecentItemContract.Repo, SearchRecentItemViewModel>(view) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<RecentSearch, SearchRecentItemContract.View, SearchRecentItemContract.Repo, SearchRecentItemViewModel> {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val binding: ItemSearchRecentBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_search_recent, parent, false)
        // A fresh view model and repo are made per created holder, not per item; only the view is
        // shared, so clicks from all rows reach one receiver.
        val viewModel = SearchRecentItemViewModel(view as SearchRecentItemContract.View, SearchRecentItemRepo())
        binding.setViewModel(viewModel)

        return SearchRecentKeywordViewHolder(viewModel, binding)
    }
}
