/*
 * Runs a place search and shows its outcome as one of four exclusive view states: initial, error,
 * empty or result list. onViewCreate sets the initial state. setLocation stores the coordinates in
 * the repo, and loadResults pairs the repo's search result with the click listener, builds rows on
 * a computation thread and displays them on the main thread. A nonempty result fills repo.section
 * and fires a found event, an empty one fires a not-found event, and the search subscription is
 * disposed in onViewDestroy.
 */
package norsavio.baedaltong.season2.app.ui.place.controller

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.ui.place.adapter.PlaceSearchItem
import norsavio.baedaltong.season2.app.ui.place.adapter.PlaceSearchResultFooterItem
import norsavio.baedaltong.season2.app.ui.place.adapter.PlaceSearchResultHeaderItem
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchItemContract
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchResultFragmentContract
import norsavio.baedaltong.season2.app.ui.place.repository.PlaceSearchItemRepo

/**
 * Place :
 * PlaceSearchResultFragmentViewModel
 *
 */


class PlaceSearchResultFragmentViewModel(view: BaseViewModelV2.BaseView, repo: PlaceSearchResultFragmentContract.Repo) : BaseViewModelV2<BaseViewModelV2.BaseView, PlaceSearchResultFragmentContract.Repo>(view, repo) {

    /**
     * After any show*State call exactly one of these four flags is true. The private setters mean
     * only those methods change them.
     */
    var isInitial : Boolean = false
        private set
    var isError : Boolean = false
        private set
    var isEmpty : Boolean = false
        private set
    var isResultList : Boolean = false
        private set

    private var searchDisposable: Disposable? = null

    override fun onViewCreate() {
        super.onViewCreate()
        showInitialState()
    }

    /**
     * Each show*State method sets all four flags and then notifies the same five binding ids (74,
     * 150, 149, 118, 66), so every bound view refreshes.
     */
    private fun showInitialState() {
        isInitial = true
        isEmpty = false
        isError = false
        isResultList = false
        notifyPropertyChanged(74)
        notifyPropertyChanged(150)
        notifyPropertyChanged(149)
        notifyPropertyChanged(118)
        notifyPropertyChanged(66)
    }

    private fun showErrorState() {
        isInitial = false
        isEmpty = false
        isError = true
        isResultList = false
        notifyPropertyChanged(74)
        notifyPropertyChanged(150)
        notifyPropertyChanged(149)
        notifyPropertyChanged(118)
        notifyPropertyChanged(66)
    }

    private fun showEmptyState() {
        isInitial = false
        isEmpty = true
        isError = false
        isResultList = false
        notifyPropertyChanged(74)
        notifyPropertyChanged(150)
        notifyPropertyChanged(149)
        notifyPropertyChanged(118)
        notifyPropertyChanged(66)
    }

    private fun showResultListState() {
        isInitial = false
        isEmpty = false
        isError = false
        isResultList = true
        notifyPropertyChanged(74)
        notifyPropertyChanged(150)
        notifyPropertyChanged(149)
        notifyPropertyChanged(118)
        notifyPropertyChanged(66)
    }

    fun setLocation(latitude: Double, longitude: Double) {
        // Stored as strings, so 37.5 becomes "37.5".
        repo.latitude = java.lang.Double.toString(latitude)
        repo.longitude = java.lang.Double.toString(longitude)
    }

    /**
     * Observable.just emits once, so zip pairs only the first search result and emits at most one
     * list. On error, the error state is shown.
     */
    fun loadResults(clickItemListener: PlaceSearchItemContract.View) {
        // Kept so onViewDestroy can dispose a search that is still running.
        searchDisposable = Observable.zip<PlaceResult, PlaceSearchItemContract.View, List<PlaceSearchItem>>(
                repo.getSearchResult(),
                Observable.just(clickItemListener),
                BiFunction<PlaceResult, PlaceSearchItemContract.View, List<PlaceSearchItem>> { placeResult, listener -> buildItems(placeResult, listener) }
        )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items -> displayItems(items) }, { showErrorState() })
    }

    /**
     * A null items list gives an empty result. Entries that are null or have a null admin are
     * skipped. No delete listener is passed, so these rows report hasDeleteListener false.
     */
    private fun buildItems(placeResult: PlaceResult, clickItemListener: PlaceSearchItemContract.View?): List<PlaceSearchItem> {
        val result: MutableList<PlaceSearchItem> = mutableListOf()
        placeResult.items?.let { it ->
            for (item in it) {
                if (item?.admin != null) {
                    val itemRepo = PlaceSearchItemRepo()
                    itemRepo.placeItem = item
                    val itemViewModel = PlaceSearchItemViewModel(view, itemRepo)
                    itemViewModel.itemView = clickItemListener
                    result.add(PlaceSearchItem(itemViewModel))
                }
            }
        }
        return result
    }

    private fun displayItems(placeSearchItems: List<PlaceSearchItem>?) {
        // A null or empty list shows the empty state, tracks not-found and adds nothing to the
        // section.
        if (placeSearchItems == null || placeSearchItems.isEmpty()) {
            showEmptyState()
            trackNotFound()
            return
        }
        repo.section.apply {
            // The header wraps the keyword in single quotes, so a keyword of seoul shows as
            // 'seoul'.
            setHeader(PlaceSearchResultHeaderItem("'${repo.keyword}'"))
            // Appends rows, so rows already in the section are kept.
            addAll(placeSearchItems)
            // Twenty or more rows add a footer, and fewer remove it. For example, 20 rows show the
            // footer and 19 do not.
            if (placeSearchItems.size >= 20) {
                setFooter(PlaceSearchResultFooterItem())
            } else {
                removeFooter()
            }
        }
        showResultListState()

        // Tracking runs only after the section is filled and the result state is shown.
        trackFound()
    }

    /**
     * Sends the found event with the search keyword under address_query; trackNotFound sends the
     * same data with the not-found trigger.
     */
    private fun trackFound() {
        val data = EventData()
        data["address_query"] = repo.keyword
        EventTrigger.ADDRESS_SEARCH_FOUND.tracking().withData(data).dispatch()
    }

    private fun trackNotFound() {
        val data = EventData()
        data["address_query"] = repo.keyword
        EventTrigger.ADDRESS_SEARCH_NOT_FOUND.tracking().withData(data).dispatch()
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposing stops a pending search from updating the view after it is destroyed.
        searchDisposable?.dispose()
        searchDisposable = null
    }
}
