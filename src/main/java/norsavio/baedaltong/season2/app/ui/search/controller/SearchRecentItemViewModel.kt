/*
 * Backs one recent-search row. Each bindable value is read from the repo's item whenever it is
 * requested, so a row shows whatever RecentSearch the repo holds at that moment. Clicks send
 * either the keyword or the id and row position to the shared item view.
 */
package norsavio.baedaltong.season2.app.ui.search.controller

import android.databinding.Bindable

import norsavio.baedaltong.season2.app.base.controller.BaseItemViewModel
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentItemContract
import norsavio.baedaltong.season2.util.TimeUtils

class SearchRecentItemViewModel(view: SearchRecentItemContract.View, repo: SearchRecentItemContract.Repo) : BaseItemViewModel<RecentSearch, SearchRecentItemContract.View, SearchRecentItemContract.Repo>(view, repo) {
    private val recentSearch: RecentSearch?
        get() = repo?.item

    @get:Bindable
    val contents: String?
        get() = recentSearch?.contents

    @get:Bindable
    val dateText: String?
        get() = TimeUtils.convertPattern(recentSearch?.date, "yyyyMMddHHmmss", "MM.dd")

    fun onKeywordClick() {
        // A missing item or contents does nothing: no keyword is shown and no tracking event is
        // sent.
        recentSearch?.contents?.let {
            view.showKeyword(it)
            // The event is sent after the keyword is shown, with a fixed label and the same
            // contents.
            EventTrigger.RECENT_SEARCH_WORD.tracking().withValues("최근 검색어", contents).dispatch()
        }
    }

    fun onItemSelected() {
        // Nothing happens when the item or its id is null; the position comes from the repo, not
        // the item.
        recentSearch?.id?.let { view.openRecentSearch(it, repo.position) }
    }
}
