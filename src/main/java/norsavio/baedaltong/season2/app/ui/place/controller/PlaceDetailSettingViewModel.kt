/*
 * Drives the detail-address screen. It reverse-geocodes a point through the repo, keeps the first
 * usable place, and runs a two-step submit: the first step reveals the detail input, and the
 * second hands the place and its trimmed detail to the view. The address and detail properties
 * read straight from the repo, so the view model itself keeps only inputState, the detailReset
 * flag and one subscription. onViewDestroy cancels any lookup still running.
 */
package norsavio.baedaltong.season2.app.ui.place.controller

import android.view.inputmethod.EditorInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.provider.place.PlaceDataUtils
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceDetailSettingContract
import norsavio.baedaltong.season2.util.ArrayUtils

class PlaceDetailSettingViewModel(view: PlaceDetailSettingContract.View, repo: PlaceDetailSettingContract.Repo)
    : BaseViewModelV2<PlaceDetailSettingContract.View, PlaceDetailSettingContract.Repo>(view, repo) {

    // the numbers passed to notifyPropertyChanged are data binding field ids
    var inputState = InputState.INPUT
        set(value) {
            field = value
            notifyPropertyChanged(27)
        }

    /**
     * The repo is the single store for the detail text, so this property and applyPlaceItem always
     * agree on its value.
     */
    var detail: String
        get() = repo.detail
        set(additionalAddress) {
            repo.detail = additionalAddress
            notifyPropertyChanged(34)
        }
    /**
     * Recomputed on each read from the current place, so it changes only when applyPlaceItem
     * replaces that place and notifies the binding.
     */
    val fullAddress: String
        get() = PlaceDataUtils.toFullAddress(repo.placeItem?.law)
    val dongmyeonAddress: String
        get() = PlaceDataUtils.getDongRiDetail(repo.placeItem?.road)
    /**
     * Stays false until the first place is applied or onSettingDone runs. After that, every newly
     * applied place clears the detail, so the first lookup keeps any existing detail and later
     * ones start empty.
     */
    private var detailReset = false
    private var disposable: Disposable? = null

    override fun onViewCreate() {
        super.onViewCreate()

        // The method may be null here, and it is put into the event as is.
        EventData().apply { put("locationMethod", repo.method) }.let {
            EventTrigger.ADDRESS_DETAIL_LOADED.tracking().withData(it).dispatch()
        }
    }

    override fun onViewDestroy() {
        // Cancels a pending lookup, so a result cannot reach a view that is already gone.
        disposeSubscription()

        super.onViewDestroy()
    }

    fun disposeSubscription() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Returns false in every case, so the editor action is never reported as consumed.
     */
    fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit()
        }

        return false
    }

    /**
     * From INPUT, this shows the input and moves to SUBMIT. From SUBMIT, it writes the trimmed
     * detail into the place and passes it on. WAIT does nothing, and SUBMIT does nothing while no
     * place is set.
     */
    fun submit() {
        when (inputState) {
            InputState.INPUT -> {
                view.showInput()
                inputState = InputState.SUBMIT
            }
            InputState.SUBMIT -> {
                repo.placeItem?.let {
                    it.detail = repo.detail?.trim() ?: ""
                    view.showPlaceItem(it, repo.method ?: "")
                }
            }
            else -> Unit
        }
    }

    /**
     * Only advances from INPUT, so calling it again once in SUBMIT never hands the place to the
     * view.
     */
    fun submitIfInput() {
        if (inputState == InputState.INPUT) {
            submit()
        }
    }

    fun onSettingDone() {
        markDetailReset()
        view.showLoading()
    }

    fun loadPlaceFromPoint(placePoint: PlaceResult.PlacePoint) {
        // A zero in either coordinate counts as no position. For example, latitude 37.5 with
        // longitude 0.0 returns here without any request.
        if (placePoint.longitude == 0.0 || placePoint.latitude == 0.0) return

        repo.getPlaceFromLatLng(placePoint.latitude, placePoint.longitude)
                .map(Function<PlaceResult, PlaceResult.PlaceItem> { selectPlaceItem(it, placePoint) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PlaceResult.PlaceItem> {
                    override fun onSubscribe(d: Disposable) {
                        // Cancels the earlier lookup before keeping this one, so only the latest
                        // point's result is applied.
                        disposeSubscription()
                        disposable = d
                    }

                    override fun onNext(placeItem: PlaceResult.PlaceItem) {
                        view.hideLoading()
                        applyPlaceItem(placeItem)
                    }

                    override fun onError(throws: Throwable) {
                        // Only the empty-result case reaches the view; every other error is
                        // dropped here.
                        if (throws is PlaceDetailSettingContract.NoPlaceResultException) {
                            view.showError(throws)
                        }
                    }

                    override fun onComplete() = Unit
                })
    }

    /**
     * Requires at least one item, and the chosen item must have a non-null admin. The requested
     * point is then attached to the item, so it travels with it.
     */
    fun selectPlaceItem(placeResult: PlaceResult, placePoint: PlaceResult.PlacePoint): PlaceResult.PlaceItem {
        val items = placeResult.items

        if (items.isNullOrEmpty()) {
            throw PlaceDetailSettingContract.NoPlaceResultException()
        }

        val item = ArrayUtils.firstItem(items)
        if (item?.admin == null) {
            throw PlaceDetailSettingContract.NoPlaceResultException()
        }

        item.point = placePoint
        return item
    }

    private fun applyPlaceItem(item: PlaceResult.PlaceItem) {
        // The place is stored before the notifications, so bound getters read the new place.
        repo.placeItem = item

        if (detailReset) {
            repo.detail = ""
        }

        // Set after the first application, so every later lookup clears the detail.
        markDetailReset()

        notifyPropertyChanged(72)
        notifyPropertyChanged(115)
        // Raised after the possible clear, so the field shows the emptied detail.
        notifyPropertyChanged(34)
    }

    fun clearDetail() {
        detail = ""
    }

    fun markDetailReset() {
        detailReset = true
    }

    /**
     * INPUT falls into the else branch.
     */
    fun getButtonTextRes(state: InputState): Int {
        return when (state) {
            InputState.WAIT -> R.string.btn_txt_setting_place
            InputState.SUBMIT -> R.string.btn_txt_setting_abstract_place
            else -> R.string.btn_txt_do_setting_place
        }
    }
}
