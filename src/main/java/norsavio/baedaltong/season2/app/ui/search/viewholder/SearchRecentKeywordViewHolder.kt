/*
 * Binds a recent-search row by passing its ItemSearchRecentBinding and SearchRecentItemViewModel
 * up to BaseItemViewHolder. It fixes the generic types to RecentSearch and the
 * SearchRecentItemContract view and repo, and adds no behaviour of its own.
 */
package norsavio.baedaltong.season2.app.ui.search.viewholder

import norsavio.baedaltong.season2.app.base.viewholder.BaseItemViewHolder
import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentItemContract
import norsavio.baedaltong.season2.app.ui.search.controller.SearchRecentItemViewModel
import norsavio.baedaltong.season2.databinding.ItemSearchRecentBinding

class SearchRecentKeywordViewHolder(viewModel: SearchRecentItemViewModel, binding: ItemSearchRecentBinding) : BaseItemViewHolder<RecentSearch, SearchRecentItemContract.View, SearchRecentItemContract.Repo, SearchRecentItemViewModel>(viewModel, binding)
