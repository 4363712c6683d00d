/*
 * Defines one recent-search row's contract. Its view either fills in a keyword or opens a search
 * by id and row position, and its repo holds one RecentSearch.
 */
package norsavio.baedaltong.season2.app.ui.search.contract

import norsavio.baedaltong.season2.app.base.contract.BaseItemContract
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.RecentSearch

interface SearchRecentItemContract {
    interface View : BaseViewModelV2.BaseView {
        fun showKeyword(keyword: String)
        fun openRecentSearch(id: String, p: Int)
    }

    interface Repo : BaseItemContract.ItemBaseRepo<RecentSearch> {

    }
}
