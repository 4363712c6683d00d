/*
 * Loads and edits the fragment's recent-search list from the SearchKeywordDb that the repo's
 * apiObservable emits. Saving a keyword pairs it with that database, saves on the io scheduler,
 * then reloads the whole list on the main thread. Removing pairs the id, database and row
 * position, deletes, then drops that row from the repo items and the adapter. Errors in either
 * edit are only logged.
 */
package norsavio.baedaltong.season2.app.ui.search.controller

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

import norsavio.baedaltong.season2.app.base.controller.BaseRecyclerViewModel
import norsavio.baedaltong.season2.app.model.RecentSearch
import norsavio.baedaltong.season2.app.ui.search.adapter.SearchRecentRecyclerAdapter
import norsavio.baedaltong.season2.app.ui.search.contract.SearchRecentFragmentContract
import norsavio.baedaltong.season2.app.ui.search.repo.SearchRecentFragmentRepo
import norsavio.baedaltong.season2.db.SearchKeywordDb

class SearchRecentFragmentViewModel(repo: SearchRecentFragmentRepo,
                                    view: SearchRecentFragmentContract.View,
                                    adapter: SearchRecentRecyclerAdapter) : BaseRecyclerViewModel<SearchRecentFragmentRepo, SearchRecentFragmentContract.View, SearchRecentRecyclerAdapter, RecentSearch, SearchKeywordDb>(repo, view, adapter) {

    /**
     * getRecentSearches runs when this method is called, not on subscription; the Observable only
     * emits that list.
     */
    override fun mapResult(apiObservable: SearchKeywordDb): Observable<List<RecentSearch>> {
        return Observable.just(apiObservable.recentSearches)
    }

    override fun onPageError(throwable: Throwable, p: Int) {
        // Keeps the base page-error handling and also logs the throwable.
        super.onPageError(throwable, p)
        Timber.e(throwable)
    }

    fun insertOrUpdateKeyword(keyword: String) {
        val insertingObservable = Observable.just(keyword)
        val updatingObservable = (repo as SearchRecentFragmentRepo).apiObservable

        // zip pairs the single keyword with the first emitted database; if apiObservable emits
        // nothing, no save or reload happens, and on failure only the log runs. Void.TYPE just
        // signals that the save finished.
        Observable.zip(insertingObservable, updatingObservable, BiFunction<String, SearchKeywordDb, Class<Void>> { t1, t2 ->
            t2.saveKeyword(t1)
            Void.TYPE
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Class<Void>> { reload() },
                        Consumer<Throwable> { Timber.e(it) })
    }

    fun onClickRemoveItem(recentSearchId: String, position: Int) {
        val removeId = Observable.just(recentSearchId)
        val updatingObservable = (repo as SearchRecentFragmentRepo).apiObservable
        // The click position is carried through the zip, so the main-thread step removes the index
        // given at click time.
        val position = Observable.just(position)

        Observable.zip(removeId, updatingObservable, position, Function3<String, SearchKeywordDb, Int, Int> { t1, t2, t3 ->
            t2.removeKeyword(t1)
            t3
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Int> { p ->
                    with((repo as SearchRecentFragmentRepo).items) {
                        removeAt(p)
                        adapter.removeItem(p)
                        refreshViewState()
                    }
                },
                        Consumer<Throwable> { Timber.e(it) })
    }

    companion object {
        private val TAG = "SearchRecentFragmentViewModel"
    }

}
