/*
 * Supplies the recent-search list from its local keyword database rather than a remote source,
 * emitting the SearchKeywordDb as a single item.
 */
package norsavio.baedaltong.season2.app.ui.search.repo

import android.content.Context

import io.reactivex.Observable

import norsavio.baedaltong.season2.app.base.BaseRecyclerRepo
import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.db.SearchKeywordDb

class SearchRecentFragmentRepo(context: Context) : BaseRecyclerRepo<RecentSearch, SearchKeywordDb>() {
    /**
     * Built on first access, so the database object is not created until getApiObservable is first
     * called.
     */
    private val db: SearchKeywordDb by lazy {
        SearchKeywordDb(context)
    }

    init {
        // Set during construction, before any request is made.
        setNextRequestFeatureEnabled(false)
    }

    override fun getApiObservable(): Observable<SearchKeywordDb> = Observable.just(db)
}
