/*
 * Holds the popups for the main ad pager and the Rx subjects that link it to the adapter and to
 * its caller. updatePopups replaces the list, then publishes a page index and a signal that makes
 * the adapter rebuild its pages.
 */
package norsavio.baedaltong.season2.app.common.dialog.controller

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import norsavio.baedaltong.season2.app.model.PromotionListData.PopupData

class MainAdPageViewModel {
    val disposables = CompositeDisposable()
    val pageIndexSubject = BehaviorSubject.createDefault(1)
    val popupClicks = PublishSubject.create<PopupData>()
    val visibilitySubject = PublishSubject.create<Boolean>()

    private val popupList = mutableListOf<PopupData>()
    fun getPopupCount() = popupList.size
    /**
     * A null list leaves the popups empty. The list is filled before visibilitySubject fires, so
     * the adapter's getCount already sees the new size.
     */
    fun updatePopups(list: List<PopupData>?) {
        popupList.clear()
        list?.apply {
            popupList.addAll(this)
        }
        // Publish the first popup's close day, 1 when there is none
        popupList.firstOrNull()?.apply {
            pageIndexSubject.onNext(this.closeDay?.toInt() ?: 1)
        } ?: pageIndexSubject.onNext(1)
        visibilitySubject.onNext(true)
    }

    fun getPopup(position: Int) = popupList[position]
    fun indexOfPopup(popupData: PopupData) = popupList.indexOf(popupData)

    fun dispose() = disposables.clear()
}
