/*
 * Loads saved place search history into a Groupie Section and removes rows when their delete
 * button is tapped. loadSearchHistory reads all saved places from the repo database on a
 * computation thread, wraps each place in a PlaceSearchItemViewModel that uses this class as its
 * delete listener, and appends the rows to the history section on the main thread. Delete taps
 * come back through onDeleteClick into a throttled PublishProcessor, which deletes the place from
 * the database and then removes the row from the section. Both streams are tied to the view's
 * ON_VIEW_DESTROY event, and onViewDestroy also completes and drops the processor.
 */
package norsavio.baedaltong.season2.app.ui.place.controller

import android.support.v4.util.Pair
import com.xwray.groupie.Group
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.ui.place.adapter.PlaceSearchItem
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchHistoryFragmentContract
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchItemContract
import norsavio.baedaltong.season2.app.ui.place.repository.PlaceSearchItemRepo
import timber.log.Timber

/**
 * Place :
 * PlaceSearchHistoryFragmentViewModel
 *
 */


class PlaceSearchHistoryFragmentViewModel(view: PlaceSearchHistoryFragmentContract.View, repo: PlaceSearchHistoryFragmentContract.Repo) : BaseViewModelV2<PlaceSearchHistoryFragmentContract.View, PlaceSearchHistoryFragmentContract.Repo>(view, repo), PlaceSearchItemContract.DeleteItemClickListener {

    /**
     * Created in init and cleared in onViewDestroy; each pair holds the place to delete from the
     * database and the row to remove from the section.
     */
    private var deleteProcessor: PublishProcessor<Pair<PlaceResult.PlaceItem, Item<*>>>? = null
    /**
     * The repo's history section, or null when there is no repo.
     */
    private val adapter: Section?
        get() = if (repo != null) repo?.let { it.history } else null

    /**
     * True only when the section exists and has at least one row, so an emptied history gives
     * false.
     */
    fun hasItems(): Boolean {
        val adapter = adapter
        return adapter != null && adapter.itemCount > 0
    }


    /**
     * Subscribes the delete pipeline at construction, so rows built later already have a live
     * stream to send clicks to.
     */
    init {
        handleClickDeleteItem()
    }

    /**
     * Notifies bound observers of property id 118; called after each load, whether it succeeds or
     * fails, and after each successful delete.
     */
    private fun dismissLoading() {
        notifyPropertyChanged(118)
    }

    fun loadSearchHistory(clickItemListener: PlaceSearchItemContract.View?) {
        Single.zip<List<PlaceResult.PlaceItem>, PlaceSearchItemContract.View, List<PlaceSearchItem>>(
                repo.dataBase.all,
                Single.just<PlaceSearchItemContract.View>(clickItemListener),
                BiFunction<List<PlaceResult.PlaceItem>, PlaceSearchItemContract.View, List<PlaceSearchItem>> { placeItems, itemListener -> buildItems(placeItems, itemListener) }
        )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<PlaceSearchItem>> {
                    override fun onSuccess(it: List<PlaceSearchItem>) {
                        // addAll appends to the section, so rows already present are kept.
                        adapter?.let { it1 -> it1.addAll(it) }
                        dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Disposes the load when the view reaches ON_VIEW_DESTROY, so a late
                        // result does not touch a destroyed view.
                        RxDisposeHelper.create(d)
                                .bindLifecycle(view as ViewLifecycleDispatcher.Dispatchable?, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    }

                    // On a failed read the section is left unchanged and only the loading
                    // notification is sent.
                    override fun onError(e: Throwable) {
                        dismissLoading()
                    }
                })
    }

    /**
     * A null list gives an empty result and null entries are skipped. Each row gets its own repo
     * and view model with this class as delete listener, which is how a row's deleteItem reaches
     * onDeleteClick.
     */
    private fun buildItems(placeItems: List<PlaceResult.PlaceItem?>?, clickItemListener: PlaceSearchItemContract.View?): MutableList<PlaceSearchItem> {
        val items = mutableListOf<PlaceSearchItem>()
        placeItems?.let { it ->
            for (item in it) {
                if (item != null) {
                    val itemRepo = PlaceSearchItemRepo()
                    itemRepo.placeItem = item
                    val itemViewModel = PlaceSearchItemViewModel(view, itemRepo as PlaceSearchItemContract.Repo, this)
                    itemViewModel.itemView = clickItemListener
                    items.add(PlaceSearchItem(itemViewModel))
                }
            }
        }
        return items
    }

    private fun handleClickDeleteItem() {
        // PublishProcessor 인스턴스화
        deleteProcessor = PublishProcessor.create<Pair<PlaceResult.PlaceItem, Item<*>>>()
        // throttleFirst passes the first click in each 500 ms window and drops the rest, so taps
        // at 0 ms and 200 ms delete once. The database delete in map runs before the section
        // removal on the main thread.
        RxDisposeHelper.create(deleteProcessor!!.throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { it -> deleteItem(it) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Removes the row that deleteItem returned.
                    adapter?.remove(it as Group)
                    dismissLoading()
                }, { throwable ->
                    Timber.tag(TAG).i(throwable.localizedMessage)
                }))
                .bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
    }

    /**
     * Deletes the place from the database first, then returns the row for removal. A failure goes
     * to the error callback, which only logs it.
     */
    private fun deleteItem(placeItemItemPair: Pair<PlaceResult.PlaceItem, Item<*>>): Item<*>? {
        repo.dataBase.delete(placeItemItemPair.first)
        return placeItemItemPair.second
    }

    /**
     * Called from PlaceSearchItemViewModel.deleteItem. After onViewDestroy the processor is null,
     * so the click is ignored.
     */
    override fun onDeleteClick(placeItem: PlaceResult.PlaceItem?, item: Item<*>) {
        deleteProcessor?.onNext(Pair<PlaceResult.PlaceItem, Item<*>>(placeItem, item))
    }

    override fun onViewDestroy() {
        super.onViewDestroy()

        // Completing ends the throttled stream, and clearing the field turns later delete clicks
        // into no-ops.
        deleteProcessor?.onComplete()
        deleteProcessor = null
    }

    companion object {
        private val TAG = "norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchHistoryFragmentViewModel"
    }
}
