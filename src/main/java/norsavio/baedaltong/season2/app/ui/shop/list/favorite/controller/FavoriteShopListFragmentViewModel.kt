/*
 * Loads the user's favorite shops for the current placeData, wraps each shop in a
 * FavoriteShopListItem and splits the items into two groupie sections. Shops of type NOT_OPEN go
 * to a headed section, and all other types go to a store section that sits above it. Delete clicks
 * pass through a debounced processor into deleteFavoriteShop, which calls the data source and
 * removes the item from whichever section holds it. The shop-list hooks of BaseShopListViewModel
 * are overridden here, and tracking events report the visible and total shop counts.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.favorite.controller

import android.accounts.NetworkErrorException
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.Pair
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.ShopType
import norsavio.baedaltong.season2.app.common.UIState
import norsavio.baedaltong.season2.app.helper.addGroup
import norsavio.baedaltong.season2.app.helper.addGroups
import norsavio.baedaltong.season2.app.helper.getAdjustedItemCount
import norsavio.baedaltong.season2.app.helper.removeGroupsTrimmed
import norsavio.baedaltong.season2.app.manager.tracking.EventTracker
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.Shop
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListHeaderItem
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListSectionDividerItem
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.controller.ShopListHeaderItemViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.adapter.FavoriteShopListItem
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.repo.FavoriteShopListDataSource
import norsavio.baedaltong.season2.network.api.mapping.BaseResult
import norsavio.baedaltong.season2.network.api.mapping.FavoriteDeleteResult
import norsavio.baedaltong.season2.network.api.mapping.StoreResultData

class FavoriteShopListFragmentViewModel(
    private val userSession: UserSession,
    private val favoriteShopListDataSource: FavoriteShopListDataSource,
    private val failToastMessage: (String) -> Unit
) : BaseShopListViewModel() {

    /**
     * Favorites are loaded for the placeData held by the base class.
     */
    override fun requestStores(): Observable<BaseResult<StoreResultData>> {
        return favoriteShopListDataSource.loadFavorites(placeData)
    }

    /**
     * Delete clicks are debounced by 500 ms on the main thread, so only the last click in a burst
     * is handled. A repeated click after a failed delete is handled again.
     * Because the property is lazy, the chain is subscribed only on first access.
     */
    private val deleteItemClickProcessor: BehaviorProcessor<Pair<Shop?, FavoriteShopListItem?>> by lazy {
        BehaviorProcessor.create<Pair<Shop?, FavoriteShopListItem?>>().apply {
            this.debounce(500.toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    // Placeholder pair; deleteFavoriteShop ignores it
                    .startWith(null as Shop? to null as FavoriteShopListItem?)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { deleteFavoriteShop(it) }
        }
    }

    /**
     * A null item or shopList yields an empty map. Each item's click both tracks the selection and
     * forwards to the base onClickItem. Its delete click is pushed into deleteItemClickProcessor,
     * so the first delete click creates and subscribes that chain.
     */
    override fun getItemsFromResult(result: StoreResultData, orderBy: String): Observable<Map<ShopType, List<Group>>> {
        val list = mutableListOf<Group>()
        result.item?.shopList?.forEach {
            val storeList = toShop(it, orderBy)
            list.add(FavoriteShopListItem(
                    FavoriteShopListItemViewModel(
                            storeList,
                            transformation,
                            onClickItem = { shopConfig ->
                                onShopSelected(shopConfig)
                                onClickItem(shopConfig)
                            },
                            placeData = placeData,
                            commonConfig = commonConfig,
                            onClickDeleteItem = { deleteItemClickProcessor.onNext(it) }
                    )))
        }
        // The cast holds because only FavoriteShopListItem instances are added above. groupBy
        // keeps the first-seen order of both types and items.
        val map = list.groupBy { (it as FavoriteShopListItem).viewModel.shop.shopType }
        return Observable.just(map)
    }

    /**
     * Only NOT_OPEN shops land in sectionNotOpen, and every other ShopType shares sectionStore.
     */
    override fun showShops(items: Map<ShopType, List<Group>>) {
        items.forEach { (shopType, list) ->
            when (shopType) {
                ShopType.NOT_OPEN -> sectionNotOpen.addGroups(list)
                else -> sectionStore.addGroups(list)
            }
        }
    }

    /**
     * Sends the clicked shop's code and name with the favorite-click event.
     */
    override fun onShopSelected(shopConfig: ShopConfig) {
        EventTrigger.FAVORITE_SHOP_CLICKED
                .tracking()
                .withPairs("shopId" to shopConfig.shopCode,
                        "shopName" to shopConfig.shopName)
                .dispatch()
    }

    /**
     * Completing the processor ends the debounced chain. If no delete click ever happened, this
     * access first creates and subscribes the chain, then completes it.
     */
    override fun onCleared() {
        deleteItemClickProcessor.onComplete()
        super.onCleared()
    }

    /**
     * This section has a header at index 0, which is why setItemsSelected starts it at 1. Hidden
     * while it has no shops.
     */
    private val sectionNotOpen: Section by lazy {
        Section().apply {
            setHideWhenEmpty(true)
            setHeader(ShopListHeaderItem(ShopListHeaderItemViewModel(R.string.text_store_list_category_title_waiting_open, 0)))
            setFooter(ShopListSectionDividerItem())
        }
    }

    /**
     * This section has no header, so selection starts at index 0. Like sectionNotOpen, it ends
     * with a divider footer.
     */
    private val sectionStore: Section by lazy {
        Section().apply {
            setHideWhenEmpty(true)
            setFooter(ShopListSectionDividerItem())
        }
    }

    /**
     * Adding sectionStore first places open shops above the not-open block.
     */
    init {
        section.apply {
            addGroup(sectionStore)
            addGroup(sectionNotOpen)
        }
    }

    /**
     * Sets isSelected on every favorite item in both sections, then reports the counts with the
     * edit event.
     */
    fun setEditing(isEditing: Boolean) {
        setItemsSelected(sectionStore, isEditing, 0)
        setItemsSelected(sectionNotOpen, isEditing, 1)
        EventTrigger.EDIT_FAVORITE_SHOPLIST_CLICKED.tracking().apply {
            trackCounts(this)
        }
    }

    /**
     * The shown count comes from visibleShopCount and the total from the base class's totalCount.
     */
    private fun trackCounts(tracker: EventTracker) {
        tracker.withPairs("shopQuantityShown" to visibleShopCount(),
                "shopQuantityTotal" to totalCount)
                .dispatch()
    }

    // startIndex skips the section header where there is one
    private fun setItemsSelected(section: Section, selected: Boolean, startIndex: Int) {
        // itemCount includes the header and footer. For example, sectionNotOpen with two shops has
        // size 4, so indices 1..3 are visited and the footer at 3 is skipped by the type check.
        val size = section.itemCount
        if (size > 0) {
            (startIndex until size).forEach { index ->
                section.getItem(index).takeIf { it is FavoriteShopListItem }?.let {
                    ((it as FavoriteShopListItem).viewModel).isSelected = selected
                }
            }
        }
    }

    /**
     * The flags differ only in trimStartInclusive. This matches sectionNotOpen having a header and
     * sectionStore not having one, while both have a footer.
     */
    override fun onReset() {
        sectionStore.removeGroupsTrimmed(trimStartInclusive = false, trimEndExclusive = true)
        sectionNotOpen.removeGroupsTrimmed(trimStartInclusive = true, trimEndExclusive = true)
    }

    /**
     * Nothing happens when the user is not logged in or either half of the pair is null. The
     * request runs on the io scheduler, sets LoadingState on subscribe and delivers the outcome on
     * the main thread.
     */
    private fun deleteFavoriteShop(pair: Pair<Shop?, FavoriteShopListItem?>) {
        if (userSession.isLogin()) {
            val shop = pair.first
            val storeItem = pair.second
            if (shop == null || storeItem == null) return

            val storeCode = shop.sCode
            val userId = userSession.loggedInUser.m_usrcode
            favoriteShopListDataSource.deleteFavorite(storeCode, userId)
                    .zipWith(
                            Observable.just(storeItem),
                            BiFunction<FavoriteDeleteResult, FavoriteShopListItem, FavoriteShopListItem> { result, favoriteShopListItem ->
                                if ("ok" != result.code) {
                                    // Throwing inside the zip function turns a non-"ok" reply into
                                    // onError, carrying the server's msg.
                                    throw NetworkErrorException(result.msg)
                                }
                                favoriteShopListItem
                            }
                    )
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { uiState = UIState.LoadingState }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // The item's section is not tracked, so removal is tried on both.
                                // removeItem skips the section that does not contain it.
                                sectionStore.removeItem(it)
                                sectionNotOpen.removeItem(it)
                                // For example, deleting the last remaining favorite leaves a
                                // visible count of 0, which selects EmptyState.
                                if (visibleShopCount() == 0) {
                                    uiState = UIState.EmptyState
                                } else {
                                    uiState = UIState.EnableDataState
                                }
                            },
                            {
                                // The loading state is cleared on failure too. A
                                // NetworkErrorException with a message shows the server text, and
                                // any other error shows the generic network string.
                                uiState = UIState.EnableDataState
                                val message = (it as? NetworkErrorException)?.message
                                if (message != null) {
                                    failToastMessage(message)
                                } else {
                                    displayText(R.string.msg_fail_network)
                                }
                            }
                    ).also {
                        // The subscription is kept in the base class's disposables.
                        disposables.add(it)
                    }
        }
    }

    private fun Section.removeItem(item: FavoriteShopListItem) {
        // getPosition returns -1 when the item is not in this section.
        if (getPosition(item) >= 0) {
            remove(item)
        }
    }

    /**
     * Runs on ON_START when this object is registered as a lifecycle observer, reporting the
     * counts at that moment.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        EventTrigger.FAVORITE_SHOP_LIST_SHOWN.tracking().apply {
            trackCounts(this)
        }
    }

    /**
     * Reports the counts once a load finishes.
     */
    override fun onLoaded() {
        EventTrigger.FAVORITE_SHOPLIST_LOADED.tracking().apply {
            trackCounts(this)
        }
    }

    /**
     * Uses the same flag pairs as onReset for each section, so only shop rows are counted across
     * both sections.
     */
    private fun visibleShopCount(): Int {
        return sectionStore.getAdjustedItemCount(false, true) +
                sectionNotOpen.getAdjustedItemCount(true, true)
    }

    override fun onLoading() {}

}
