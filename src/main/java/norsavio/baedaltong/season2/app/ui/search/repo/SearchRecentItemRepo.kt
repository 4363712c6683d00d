/*
 * Holds the state of one recent-search row: its RecentSearch item, null until set, and its
 * position, which stays -1 until setPosition is called. Both values are simply stored and
 * returned, with no checks.
 */
package norsavio.baedaltong.season2.app.ui.search.repo

import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentItemContract

class SearchRecentItemRepo : SearchRecentItemContract.Repo {
    override fun getItem(): RecentSearch? {
        return recentSearch
    }

    override fun setItem(recentSearch: RecentSearch?) {
        this.recentSearch = recentSearch
    }

    private var position: Int = -1

    override fun getPosition(): Int = position

    override fun setPosition(position: Int) {
        this.position = position
    }

    private var recentSearch: RecentSearch? = null
}
