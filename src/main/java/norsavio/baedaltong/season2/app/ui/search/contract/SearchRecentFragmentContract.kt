/*
 * Names the view and repo types for the recent-search fragment. Neither adds members; the repo
 * fixes items to RecentSearch and its source to SearchKeywordDb.
 */
package norsavio.baedaltong.season2.app.ui.search.contract

import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract
import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.db.SearchKeywordDb

interface SearchRecentFragmentContract {
    interface View : BaseRecyclerContract.RecyclerBaseView {

    }

    interface Repo : BaseRecyclerContract.RecyclerBaseRepo<RecentSearch, SearchKeywordDb> {

    }
}
