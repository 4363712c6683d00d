/*
 * Pages shop results from the abstract requestStores source into a Groupie Section for a list
 * screen. callApiRequest fetches one page on the IO scheduler and records the total count once. It
 * marks the last page when fewer than 20 shops arrive, and getItemsFromResult turns each ShopV2
 * into a ShopListItem grouped by ShopType. On the main thread, subclasses receive the groups
 * through showShops, then dividers and uiState are updated. The disposable field lets only one
 * request run at a time, and reset clears the paging state so the next call starts over.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.controller

import com.xwray.groupie.Group
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.common.ShopType
import norsavio.baedaltong.season2.app.common.UIState
import norsavio.baedaltong.season2.app.helper.isEmpty
import norsavio.baedaltong.season2.app.helper.isTruthy
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode
import norsavio.baedaltong.season2.app.model.Shop
import norsavio.baedaltong.season2.app.model.ShopAdType
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.model.ShopV2
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListItem
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListLoadingFooterItem
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListSectionDividerItem
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData
import norsavio.baedaltong.season2.vendor.glide.RoundedCornerTransformation

/**
 * Subclasses supply the request and rendering hooks. The lateinit members must be assigned before
 * callApiRequest runs, because building items reads transformation, placeData and commonConfig,
 * and item clicks invoke onClickItem.
 */
abstract class BaseShopListViewModel(private val categoryCode: String = CategoryFoodCode.NONE.getCode()) : BaseViewModel<BaseRecoveryRepo>() {

    lateinit var displayText: (Int) -> Unit
    lateinit var onClickItem: (ShopConfig) -> Unit
    lateinit var transformation: RoundedCornerTransformation
    lateinit var placeData: PlaceData
    lateinit var commonConfig: CommonConfig
    var uiState: UIState = UIState.LoadingState
        set(value) {
            field = value
            notifyPropertyChanged(135)
        }
    var emptyVisible = false
        set(value) {
            field = value
            notifyPropertyChanged(132)
        }

    protected var totalCount = 0
    /**
     * Non-null while a request is in flight; callApiRequest returns early in that case, and
     * doFinally clears it.
     */
    private var disposable: Disposable? = null
    /**
     * Set to false once a page arrives with fewer than 20 shops, and only reset sets it back to
     * true.
     */
    protected var hasNextPage = true
    /**
     * Hidden while it has no groups; the loading footer stays attached after the shop groups.
     */
    internal val section: Section by lazy {
        Section().apply {
            setHideWhenEmpty(true)
            setFooter(loadingFooter)
        }
    }
    protected val loadingFooter: ShopListLoadingFooterItem by lazy {
        ShopListLoadingFooterItem()
    }

    abstract fun onLoading()
    abstract fun onLoaded()
    abstract fun onReset()

    abstract fun onShopSelected(shop: ShopConfig)
    abstract fun requestStores(): Observable<BaseResult<StoreResultData>>
    abstract fun showShops(shops: Map<ShopType, List<Group>>)

    fun callApiRequest() {
        if (!hasNextPage || disposable != null) {
            return
        }

        // doOnSubscribe shows the loading state only while the section is empty, so later pages
        // keep the list visible while the footer loads.
        disposable = requestStores().subscribeOn(Schedulers.io())
            .doOnSubscribe { if (section.isEmpty()) uiState = UIState.LoadingState }
            .doFinally { disposable = null }
            .map { it.data }
            .flatMap { storeResult ->
                if (totalCount == 0) {
                    // Only the first page's total is kept; a missing item yields 0, which lets a
                    // later page set it again.
                    totalCount = storeResult.item?.totalCount?:0
                }

                // A page with fewer than 20 shops is the last one
                val itemCount = storeResult.item?.shopList?.size ?: 0
                // For example, 20 shops keeps paging open, while 12 ends it and hides the footer
                // spinner; an empty or missing list also counts as the last page.
                if (itemCount < 20) {
                    hasNextPage = false
                    loadingFooter.loadingVisible.set(false)
                }
                getItemsFromResult(storeResult)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ shops ->
                if (shops.isNotEmpty() == true) {
                    showShops(shops)
                    updateDividers()
                    uiState = UIState.EnableDataState
                } else if (section.isEmpty()) {
                    uiState = UIState.EmptyState
                }
                onLoaded()
            }, { t ->
                if (section.isEmpty()) {
                    uiState = UIState.ErrorState
                } else {
                    uiState = UIState.EnableDataState
                    displayText(R.string.msg_fail_network)
                }
            })
            .apply { disposables.add(this) }
    }

    /**
     * Disposing first keeps a pending result from adding items after onReset; showAllDividers then
     * works on whatever groups onReset left.
     */
    fun reset() {
        disposable?.dispose()
        onReset()
        showAllDividers()
        hasNextPage = true
        disposable = null
        totalCount = 0
    }

    private fun showAllDividers() {
        // Visits groups 0 through groupCount-2, skipping the last group; with fewer than two
        // groups the range is empty.
        val lastItemIndex = section.groupCount - 2
        for (idx in 0..lastItemIndex) {
            dividerOf(section.getGroup(idx))?.dividerVisible?.set(true)

            if (idx == lastItemIndex) {
                break
            }
        }
    }

    /**
     * A group's divider is its last item, but only when that item is a ShopListSectionDividerItem;
     * an empty group or null gives null.
     */
    private fun dividerOf(item: Group?): ShopListSectionDividerItem? {
        return item?.let {
            val count = it.itemCount
            if (count > 0) it.getItem(count - 1) as? ShopListSectionDividerItem else null
        }
    }

    // Hides the divider of the last group that has one and shows all the others
    private fun updateDividers() {
        if (section.groupCount <= 0) {
            return
        }

        var isFirstItemFound = false
        // Walks backward from the second-to-last group, so the first divider found is the one
        // nearest the end. For example, with groups A, B and C each carrying a divider, C is
        // skipped, B's divider is hidden and A's is shown.
        for (idx in (section.groupCount - 2) downTo 0) {
            dividerOf(section.getGroup(idx))?.let {
                if (!isFirstItemFound) {
                    it.dividerVisible.set(false)
                    isFirstItemFound = true
                } else {
                    it.dividerVisible.set(true)
                }
            }
        }
    }

    /**
     * Builds one ShopListItem per shop and keeps server order within each ShopType bucket. A
     * missing list yields an empty map, which callApiRequest treats as nothing to show.
     */
    open fun getItemsFromResult(storeResult: StoreResultData, orderBy: String=""): Observable<Map<ShopType, List<Group>>> {
        val items = mutableListOf<Group>()
        storeResult.item?.shopList?.forEach {
            val shop = toShop(it, orderBy)
            items.add(
                ShopListItem(
                    ShopListItemViewModel(shop, transformation, categoryCode, placeData, commonConfig) {
                        // Selection goes to the subclass first, then to the screen callback.
                        onShopSelected(it)
                        onClickItem(it)
                    }
                )
            )
        }

        // mutableMapOf keeps insertion order, so the types appear in the order their first shop
        // arrived.
        val shopsByShopType = mutableMapOf<ShopType, MutableList<Group>>()
        items.forEach { item ->
            (item as ShopListItem).viewModel.shop.shopType.let { shopType ->
                val shopItems = shopsByShopType[shopType] ?: mutableListOf()
                shopItems.add(item)
                shopsByShopType[shopType] = shopItems
            }
        }

        return Observable.just(shopsByShopType)
    }

    /**
     * The mapping is positional, so the argument order must match Shop's constructor parameters.
     */
    protected fun toShop(shopV2: ShopV2, orderBy: String) = Shop(
        toShopType(shopV2),
        toShopAdType(shopV2),
        shopV2.standOutYN.isTruthy(),
        shopV2.getsCode(),
        shopV2.getsName(),
        shopV2.average,
        shopV2.telNowOpenYn.isTruthy(),
        shopV2.getsBestImage(),
        shopV2.storeCouponYN.isTruthy(),
        shopV2.userTalkNum,
        shopV2.ocbYN.isTruthy(),
        shopV2.bestMobilePayYN.isTruthy(),
        shopV2.newStoreYN.isTruthy(),
        shopV2.minOrderPrice,
        shopV2.orderCnt,
        shopV2.userTalkNum,
        orderBy
    )

    /**
     * Closed shops become NOT_OPEN whatever their ad type; open shops map by the server value, and
     * unknown values map to NONE.
     */
    private fun toShopType(v: ShopV2): ShopType {
        return if (v.telNowOpenYn.isTruthy()) {
            when (v.shopType) {
                ShopType.PREMIUM_PLUS.value -> ShopType.PREMIUM_PLUS
                ShopType.PREMIUM_CASHBAG.value -> ShopType.PREMIUM_CASHBAG
                ShopType.PREMIUM.value -> ShopType.PREMIUM
                ShopType.LISTING.value -> ShopType.LISTING
                ShopType.YGY.value -> ShopType.YGY
                ShopType.FREE.value -> ShopType.FREE
                else -> ShopType.NONE
            }
        } else {
            ShopType.NOT_OPEN
        }
    }

    /**
     * Maps by server value regardless of opening state, so a closed premium shop still keeps its
     * ad type; PREMIUM_CASHBAG maps to PREMIUM_OCB.
     */
    private fun toShopAdType(v: ShopV2): ShopAdType {
        return when (v.shopType) {
            ShopType.PREMIUM_PLUS.value -> ShopAdType.PREMIUM_PLUS
            ShopType.PREMIUM_CASHBAG.value -> ShopAdType.PREMIUM_OCB
            ShopType.PREMIUM.value -> ShopAdType.PREMIUM
            ShopType.LISTING.value -> ShopAdType.LISTING
            ShopType.YGY.value -> ShopAdType.YGY
            ShopType.FREE.value -> ShopAdType.FREE
            else -> ShopAdType.NONE
        }
    }

    companion object
}
