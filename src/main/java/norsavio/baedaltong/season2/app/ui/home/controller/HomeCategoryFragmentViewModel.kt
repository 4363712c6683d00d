/*
 * Builds the home screen's list as one Groupie Section holding a banner, a category grid, padding
 * cells, recent orders and a footer, and exposes processors that the item view models emit clicks
 * into. A true value pushed into scrollProcessor starts a recent-order fetch when none is running,
 * loading is allowed and a user is logged in. The shouldLoad flag is cleared by each fetch and set
 * again in onStart. The fetched list replaces the order rows only when it differs from what is
 * shown. Window-focus and drawer events are folded into one screen state that drives the banner
 * tracking flag.
 */
package norsavio.baedaltong.season2.app.ui.home.controller

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.xwray.groupie.Section

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.helper.addGroup
import norsavio.baedaltong.season2.app.helper.addGroups
import norsavio.baedaltong.season2.app.helper.addDisposable
import norsavio.baedaltong.season2.app.helper.removeGroup
import norsavio.baedaltong.season2.app.helper.removeGroupsTrimmed
import norsavio.baedaltong.season2.app.helper.isTruthy
import norsavio.baedaltong.season2.app.manager.banner.BannerListManager
import norsavio.baedaltong.season2.app.manager.category.CategoryManager
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.Menu
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.home.adapter.FooterItem
import norsavio.baedaltong.season2.app.ui.home.adapter.HomeCategoryDummyItem
import norsavio.baedaltong.season2.app.ui.home.adapter.HomeCategoryItem
import norsavio.baedaltong.season2.app.ui.home.adapter.RecentOrderHeaderItem
import norsavio.baedaltong.season2.app.ui.home.adapter.RecentOrderItem
import norsavio.baedaltong.season2.app.ui.home.banner.adapter.MktBannerItem
import norsavio.baedaltong.season2.app.ui.home.banner.controller.MktBannerItemViewModel
import norsavio.baedaltong.season2.app.ui.home.banner.controller.MktRollingBannerPagerAdapterViewModel
import norsavio.baedaltong.season2.app.ui.home.repo.RecentOrderDataSource

class HomeCategoryFragmentViewModel(
    private val userSession: UserSession,
    private val placeData: PlaceData,
    private val recentOrderDataSource: RecentOrderDataSource,
    private val spanCount: Int
) : BaseViewModel<BaseRecoveryRepo>() {

    /**
     * Handle of the recent-order request in flight; it is set on subscribe and cleared in
     * doFinally, so null means no request is running.
     */
    private var disposable: Disposable? = null

    internal val section by lazy { Section() }
    internal val orderListProcessor by lazy { PublishProcessor.create<Int>() }
    internal val categoryMoveProcessor by lazy { PublishProcessor.create<String>() }
    internal val bannerClickProcessor by lazy { PublishProcessor.create<Pair<String, String>>() }
    internal val cartClickProcessor by lazy { PublishProcessor.create<OrderedItem>() }
    internal val shopProcessor by lazy { PublishProcessor.create<String>() }
    /**
     * The pipeline is built on first access. Only true values pass, and only while no request is
     * running, shouldLoad is set and the user is logged in. Extra signals are dropped under
     * backpressure.
     */
    internal val scrollProcessor by lazy {
        PublishProcessor.create<Boolean>()
            .apply {
                onBackpressureDrop()
                    .onErrorReturnItem(false)
                    .filter {
                        it && disposable.let { it?.isDisposed ?: true } && shouldLoad && userSession.isLoggedIn()
                    }
                    .observeOn(Schedulers.io())
                    .subscribe {
                        fetchRecentOrders()
                    }
            }
    }

    internal val screenEventSubject by lazy { PublishSubject.create<ScreenEvent>() }

    /**
     * Starts false and is handed to each banner pager view model as the flag for whether the home
     * screen is visible.
     */
    private val bannerGTMStateProcessor by lazy { BehaviorProcessor.createDefault(false) }

    /**
     * Cleared by fetchRecentOrders so later scrolls don't refetch, and set again in onStart.
     */
    private var shouldLoad = true

    private val mktBannerItemViewModel by lazy { MktBannerItemViewModel() }

    private val categoryItemList by lazy { Section() }
    private val categoryDummyItemList by lazy { Section() }
    /**
     * Hidden while it has no orders, so the header only shows when there is at least one row.
     */
    private val recentOrderItems by lazy {
        Section().apply {
            setHideWhenEmpty(true)
            setHeader(RecentOrderHeaderItem(orderListProcessor))
        }
    }

    init {
        setupSections()

        // The fold starts from ResultEvent(). A focus event keeps the drawer state, and a drawer
        // event keeps focus but clears isFirstFocus. Other events leave the state unchanged.
        disposables addDisposable screenEventSubject.observeOn(Schedulers.computation())
            .scan(ResultEvent())
            { result, event ->
                // 포커스 이벤트와 드로어 이벤트를 누적해 현재 화면 상태를 만듦
                when (event) {
                    is WindowFocusEvent -> {
                        ResultEvent(event.hasFocus, event.isFirstFocus, result.isOpen)
                    }
                    is DrawerStateEvent -> ResultEvent(
                        result.hasFocus,
                        false,
                        event.isOpen
                    )
                    else -> result
                }
            }
            .subscribe({
                // Example: focus gained with the drawer closed gives isShown true. On the first
                // focus only the flag is set to true, and on later ones HOME_SHOWN is tracked as
                // well.
                val isShown = it.hasFocus && !it.isOpen
                if (isShown && !it.isFirstFocus) {
                    EventTrigger.HOME_SHOWN.tracking().dispatch()
                    bannerGTMStateProcessor.onNext(true)
                } else {
                    bannerGTMStateProcessor.onNext(isShown)
                }
            }, {

            })
    }

    private fun fetchRecentOrders() {
        // Cleared before subscribing, so scroll signals that arrive during or after this fetch are
        // filtered out.
        shouldLoad = false

        disposables addDisposable recentOrderDataSource.fetchRecentOrders(
            placeData.latitude2,
            placeData.longitude2
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable = it }
            .doFinally { disposable = null }
            .subscribe({
                // A response with a null list leaves the current rows as they are.
                it.orderedItemList?.let {
                    updateRecentOrderItems(it)
                }
            }, {

            })
    }

    private fun updateRecentOrderItems(list: List<OrderedItem>) {
        // Skipping an unchanged list avoids rebuilding the rows and the flicker that would cause.
        if (!isOrderListChanged(list)) return

        recentOrderItems.removeGroupsTrimmed(true)

        recentOrderItems.addGroups(list.mapIndexed { index, item ->
            val isLast = list.size == index + 1
            // isLast is true only for the final entry; for three orders, index 2 gives 2 + 1 == 3.
            RecentOrderItem(
                RecentOrderItemViewModel(
                    item, isLast,
                    cartClickProcessor, shopProcessor
                )
            )
        })
    }

    // 헤더를 제외한 현재 아이템이 새 목록과 하나라도 다르면 true
    private fun isOrderListChanged(list: List<OrderedItem>) =
        if (recentOrderItems.groupCount > 0 && ((list.size + 1) == recentOrderItems.groupCount)) {
            // The code treats group 0 as the header, so a match needs list.size + 1 groups, and
            // order i is compared with group i + 1. For three orders, four groups are needed; a
            // count mismatch or an empty section counts as changed. Every entry is compared before
            // any is checked.
            list.mapIndexed { idx, orderedItem ->
                recentOrderItems.getGroup(idx + 1).let {
                    if (it is RecentOrderItem) {
                        isSameOrder(it.viewModel.orderedItem, orderedItem)
                    } else {
                        false
                    }
                }
            }.any { !it }
        } else {
            true
        }

    /**
     * Two orders match when they are the same object, or when their order type, store code,
     * online-order and open flags, and order time agree and both have, or both lack, a menu
     * flagged as updated. The menus themselves are not compared.
     */
    private fun isSameOrder(item: OrderedItem, item1: OrderedItem) =
        if (item === item1) {
            true
        } else if (item.order_info.order_type == item1.order_info.order_type
            && item.store_info.s_code == item1.store_info.s_code
            && item.store_info.s_online_order_yn == item1.store_info.s_online_order_yn
            && item.store_info.telNowOpenYn == item1.store_info.telNowOpenYn
            && item.order_info.order_dt == item1.order_info.order_dt
        ) {
            val oldUpdate = hasUpdatedMenu(item.menus)
            val newUpdate = hasUpdatedMenu(item1.menus)
            oldUpdate == newUpdate
        } else {
            false
        }

    private fun hasUpdatedMenu(menus: List<Menu>) = menus.any { it.update_yn.isTruthy() }

    /**
     * Cancels a running fetch and clears the order rows. shouldLoad is not touched here.
     */
    fun dispose() {
        disposable?.dispose()
        disposable = null

        recentOrderItems.removeGroupsTrimmed(true)
    }

    /**
     * The banner must be added first, because updateBanner refreshes position 0. The padding cells
     * follow the categories so they complete the grid's last row.
     */
    private fun setupSections() {
        section.apply {
            addGroup(MktBannerItem(mktBannerItemViewModel).apply { lifecycle.addObserver(this) })
            addGroup(categoryItemList)
            addGroup(categoryDummyItemList)
            addGroup(recentOrderItems)
            addGroup(FooterItem())
        }
        categoryItemList.addGroups(CategoryManager.currentCategoryList2.map {
            HomeCategoryItem(HomeCategoryItemViewModel(it, categoryMoveProcessor))
        })

        fillDummyItems()
        updateBanner()
    }

    /**
     * spanCount must be nonzero or the modulo throws. Example: 10 categories with spanCount 4
     * leaves 2 in the last row, so 2 dummies are added to fill it. With 8 categories none are
     * added.
     */
    private fun fillDummyItems() {
        val dummyCount = CategoryManager.currentCategoryList2.size % spanCount

        categoryDummyItemList.removeGroupsTrimmed()

        if (dummyCount > 0) categoryDummyItemList.addGroups(
            (1..(spanCount - dummyCount)).map {
                HomeCategoryDummyItem()
            }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        // Loading is allowed again unless a request is still running.
        shouldLoad = disposable?.isDisposed ?: true
    }

    fun updateBanner() {
        // A new pager view model gets a copy of the current banner list, so later changes to the
        // manager's list don't reach it.
        mktBannerItemViewModel.bannerPagerAdapterViewModel =
            MktRollingBannerPagerAdapterViewModel(
                BannerListManager.getInstance().banners.toMutableList(),
                bannerClickProcessor, bannerGTMStateProcessor
            )
        section.notifyItemChanged(0)
    }

    fun updateCategoryItems() {
        // Only one category is added or removed per call, at seasonalItemIndex. A larger
        // difference in size needs more calls.
        val index = CategoryManager.seasonalItemIndex
        if (categoryItemList.groupCount < CategoryManager.currentCategoryList2.size) {
            categoryItemList.add(
                index, HomeCategoryItem(
                    HomeCategoryItemViewModel(
                        CategoryManager.currentCategoryList2[index],
                        categoryMoveProcessor
                    )
                )
            )

            fillDummyItems()
            categoryItemList.notifyChanged()
        } else if (categoryItemList.groupCount > CategoryManager.currentCategoryList2.size) {
            categoryItemList.removeGroup(categoryItemList.getGroup(index))

            fillDummyItems()
            categoryItemList.notifyChanged()
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Completing these processors tells their subscribers that no more events will come once
        // the view model is cleared.
        orderListProcessor.onComplete()
        categoryMoveProcessor.onComplete()
        bannerClickProcessor.onComplete()
        cartClickProcessor.onComplete()
        shopProcessor.onComplete()
        scrollProcessor.onComplete()
    }
}
