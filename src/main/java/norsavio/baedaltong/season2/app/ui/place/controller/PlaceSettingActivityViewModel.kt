package norsavio.baedaltong.season2.app.ui.place.controller

import android.support.v4.util.Pair
import android.view.inputmethod.EditorInfo
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.DeliveryCheckResult
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.provider.place.PlaceDataUtils
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSettingActivityContract
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.util.YnUtils

/**
 * Address Search Activity 의 View Model
 */
class PlaceSettingActivityViewModel(view: PlaceSettingActivityContract.View, repo: PlaceSettingActivityContract.Repo) : BaseViewModelV2<PlaceSettingActivityContract.View, PlaceSettingActivityContract.Repo>(view, repo) {

    /**
     * 검색 중인지 여부 저장
     */
    private var searching = false

    /**
     * Data Binding 을 위한 isSearching parameter get
     */
    val isSearching: Boolean
        get() = searching

    /**
     * Set before a place selection starts. Only a failed selection clears it here, so after a
     * success it stays set.
     */
    var busy = false
        set(value) {
            field = value
            // Bound views re-read the property only after this notify call, so the field is
            // assigned first.
            notifyPropertyChanged(74)
        }

    /**
     * 검색중 상태 수정, Field 변경후 {@link BaseViewModelV2#notifyPropertyChanged(int)} 를 통해 Data Binding View 동기화
     *
     * @param searching 검색중 여부
     */
    private fun setSearching(searching: Boolean) {
        this.searching = searching
        notifyPropertyChanged(147)
    }

    /**
     * Data Binding 을 위한 Search Keyword parameter get
     *
     * @return 실시간 검색창의 문자열
     */
    fun getSearchKeyword(): String {
        return repo.keyWord
    }

    /**
     * Data Binding 을 위한 Search Keyword parameter set
     *
     * @param keyword 실시간 검색창의 문자열
     */
    fun setSearchKeyword(keyword: String) {
        repo.keyWord = keyword
        notifyPropertyChanged(65)
    }

    /**
     * Data Binding 을 위한 주소 정보가 없을 경우 parameter get
     *
     * @return 저장된 주소 정보가 없는 경우
     */
    fun isPlaceEmpty(): Boolean {
        // A missing place record counts as empty, the same as a record whose address is empty.
        val placeData = repo.placeData
        return placeData == null || placeData.isAddressEmpty()
    }

    override fun onViewCreate() {
        super.onViewCreate()
        // The keyword lives in the repo, so a keyword already present on create puts the screen
        // back into the searching state.
        if (getSearchKeyword().length > 0) {
            setSearching(true)
        }
        EventTrigger.ADDRESS_SEARCH_LOADED.tracking().dispatch()
    }

    /**
     * 주소 검색 초기화
     */
    fun resetSearch() {
        // The keyword is cleared through its setter so the bound search field is notified too.
        setSearchKeyword("")
        view.hideProgress()
    }

    /**
     * 키보드 입력 중 엔터키 입력 후 검색 실행
     *
     * @param actionId 엔터키 입력에 따른 액션 id
     * @return 처리 실행 결과
     */
    fun onSearchAction(actionId: Int): Boolean {
        // Returning false leaves the editor action unconsumed, so the default IME handling still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            view.showMessage(getSearchKeyword())
        }
        return false
    }

    /**
     * 실시간 검색 text 변경에 따른 이벤트 처리
     * 텍스트 변경을 통해 text view의 visible 을 동기화한다
     *
     * @param value 변경된 문자열
     */
    fun onSearchTextChanged(value: CharSequence) {
        // Emptying the field ends searching and also shows the progress view.
        if (value.length > 0) {
            setSearching(true)
        } else {
            setSearching(false)
            view.showProgress()
        }
    }

    /**
     * 검색된 주소 목록 중에 하나를 선택했을 때 이벤트 처리하여 해당 정보를 저장함
     *
     * @param item 자신이 선택한 PlaceItem Bean
     */
    fun selectPlaceItem(item: PlaceResult.PlaceItem, locationMethod: String) {
        // The zip emits only after both the local save and the delivery check succeed. An error
        // from either one goes to onError.
        busy = true
        Single.zip(saveLocalPlaceItem(item, locationMethod),
                checkDeliveryAvailable(item), PlaceItemPairCombiner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Boolean, Boolean>> {

                    override fun onSubscribe(d: Disposable) {
                        // Disposal is tied to the view's destroy event, so a result arriving later
                        // is not delivered to a destroyed view.
                        RxDisposeHelper.create(d).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    }

                    override fun onSuccess(resultPair: Pair<Boolean, Boolean>) {
                        // First is whether the stored address was empty before this save. Second
                        // is whether delivery is available.
                        view.onPlaceInquired(resultPair)
                    }

                    override fun onError(e: Throwable) {
                        busy = false
                    }
                })
    }

    /**
     * DB에 주소 등록
     *
     * @param placeItem 검색된 주소정보
     */
    private fun saveLocalPlaceItem(placeItem: PlaceResult.PlaceItem, locationMethod: String): Single<Boolean> {
        // locationMethod is zipped in only so the combiner can pass it to tracking. repo.placeData
        // must be non-null when the upsert emits, or the combiner throws.
        return Single.zip<PlaceResult.PlaceItem, String, Boolean>(repo.dataBase?.upsert(placeItem),
                Single.just(locationMethod),
                BiFunction { placeItem1, locationMethod1 ->
                    val placeData = repo.placeData!!
                    // Emptiness is read before the item is replaced, so the result describes the
                    // state before this selection.
                    val isEmpty = placeData.isAddressEmpty()
                    placeData.placeItem = placeItem1
                    trackAddressSubmit(placeItem1, locationMethod1)
                    isEmpty
                })
    }

    /**
     * 선택한 주소로 주문하기 가능한지 확인. 주문하기 기능이 없는 업체는 true 값을 리턴
     *
     * @param placeItem 검색된 주소정보
     */
    private fun checkDeliveryAvailable(placeItem: PlaceResult.PlaceItem): Single<Boolean> {
        val shopCode = repo.shopCode
        // With no shop code there is nothing to check, so delivery counts as available.
        return if (shopCode != null) {
            repo.deliveryCheck(shopCode, Gson().toJson(placeItem))
                    .onErrorReturnItem(BaseResult<DeliveryCheckResult>())
                    .map(Function<BaseResult<DeliveryCheckResult>, Boolean> { deliveryCheckResultBaseResult ->
                        var result = true
                        // A response with no data or no deliverCheck leaves the result true.
                        if (deliveryCheckResultBaseResult.data != null && deliveryCheckResultBaseResult.data.deliverCheck != null) {
                            val deliverCheck = deliveryCheckResultBaseResult.data.deliverCheck
                            result = YnUtils.isYes(deliverCheck.delivery)
                            if (result) {
                                val cart = repo.cart
                                // The fee is applied only when the cart belongs to the shop that
                                // was checked.
                                if (shopCode == cart.shopCode) {
                                    cart.deliveryFee = deliverCheck.deliveryFee // 배달비 적용
                                }
                            }
                        }
                        result
                    })
                    .firstOrError()
        } else Single.just(true)
    }

    /**
     * 주소 등록 이벤트 트래킹
     */
    private fun trackAddressSubmit(value: PlaceResult.PlaceItem?, locationMethod: String) {
        // A null item sends no event.
        value?.run {
            val address = PlaceDataUtils.getAdminPlace(this)
            // A "home" screen type, ignoring case, is tracked as ADDRESS_SUBMIT. Any other screen
            // is tracked as ADDRESS_UPDATE_SUBMITTED with the same values.
            if (repo.screenType.equals("home", ignoreCase = true)) {
                EventTrigger.ADDRESS_SUBMIT.tracking()
                        .withValues("locationAddress", address.toString(),
                                "locationCity", address.sigugun,
                                "locationArea", address.sido,
                                "locationLat", point.latitude,
                                "locationLon", point.longitude,
                                "locationMethod", locationMethod)
                        .dispatch()
            } else {
                EventTrigger.ADDRESS_UPDATE_SUBMITTED.tracking()
                        .withValues("locationAddress", address.toString(),
                                "locationCity", address.sigugun,
                                "locationArea", address.sido,
                                "locationLat", point.latitude,
                                "locationLon", point.longitude,
                                "locationMethod", locationMethod)
                        .dispatch()
            }
        }
    }

    /**
     * 현재 장바구니 데이터 초기화
     */
    fun clearCartMenus() {
        // Only the menus are cleared. A null cart or a null menu list is skipped.
        repo.cart?.run {
            this.menus?.run { this.clear() }
        }
    }
}
