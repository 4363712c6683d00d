package norsavio.baedaltong.season2.app.ui.search.repo

import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentItemContract

class SearchRecentItemRepo : SearchRecentItemContract.Repo {
    override var item: RecentSearch?
        get() {
            return recentSearch
        }
        set(recentSearch) {
            this.recentSearch = recentSearch
        }

    /**
     * -1 until a position is assigned, and item stays null until set.
     */
    override var position: Int = -1

    private var recentSearch: RecentSearch? = null
}
