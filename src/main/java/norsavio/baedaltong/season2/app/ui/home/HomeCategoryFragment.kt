/*
 * Builds the home screen's category grid and turns clicks inside it into navigation. onViewCreated
 * embeds the cart fragment, sets up a RecyclerView grid whose span count comes from a resource,
 * and fills it from the view model's section. The private getViewModel either finds the view model
 * or builds, restores and registers it, then subscribes to its processors; each processor is
 * throttled to one event per 500 ms. When scrolling stops or the screen resumes with the last
 * visible row being a footer or recent-order row, true is pushed into the scroll processor. Drawer
 * changes and window focus changes are forwarded as screen events; focusPending marks the first
 * focus change after onStart.
 */
package norsavio.baedaltong.season2.app.ui.home

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import lifecycle.ktx.viewmodel.factory.ext.getCustomKey
import lifecycle.ktx.viewmodel.factory.ext.viewModelFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.adapter.ListenerMoveStoreCategory
import norsavio.baedaltong.season2.app.base.BaseFragment
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.helper.isBlank
import norsavio.baedaltong.season2.app.helper.isNotBlank
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.model.bindToUserRecentOrder
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.home.controller.DrawerStateEvent
import norsavio.baedaltong.season2.app.ui.home.controller.HomeCategoryFragmentViewModel
import norsavio.baedaltong.season2.app.ui.home.controller.WindowFocusEvent
import norsavio.baedaltong.season2.app.ui.home.repo.RecentOrderDataSourceImpl
import norsavio.baedaltong.season2.app.ui.main.MainActivity
import norsavio.baedaltong.season2.app.ui.main.contract.MainContract
import norsavio.baedaltong.season2.app.ui.menucart.cart.CartFragment
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.CartOrderActivity
import norsavio.baedaltong.season2.app.ui.orderlist.OrderListActivity
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity
import norsavio.baedaltong.season2.app.ui.webview.EventWebViewActivity
import norsavio.baedaltong.season2.databinding.FragmentHomeBinding
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi

/**
 * Acts at once as drawer listener, window focus listener, app-data callback and the cart
 * fragment's parent view, so each of those callbacks lands here and is routed to the same view
 * model.
 */
class HomeCategoryFragment :
        BaseFragment(),
        DrawerLayout.DrawerListener,
        ViewTreeObserver.OnWindowFocusChangeListener,
        MainContract.AppDataCallBack,
        CartFragmentContract.ParentView {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These are lateinit, so reading one before it has been set throws
     * UninitializedPropertyAccessException.
     */
    @Inject private lateinit var placeData: PlaceData
    @Inject private lateinit var deviceInfo: DeviceInfo
    @Inject private lateinit var userSession: UserSession
    private lateinit var binding: FragmentHomeBinding
    /**
     * Assigned in onViewCreated; loadMoreIfAtEnd reads it, so that check may only run after the
     * view has been created.
     */
    private lateinit var layoutManager: GridLayoutManager

    /**
     * The lookup runs once, on first access, and its result is cached even when it is null, so a
     * listener that becomes available later is never seen.
     */
    private val listenerMoveStoreCategoryLazy = lazy { findListenerMoveStoreCategory() }

    /**
     * Set to true in onStart and cleared after the next forwarded focus change, so only the first
     * focus event after a start carries true.
     */
    private var focusPending: Boolean = false
    private val listenerMoveStoreCategory: ListenerMoveStoreCategory?
        get() = listenerMoveStoreCategoryLazy.value


    /**
     * A parent fragment that implements the listener wins over the activity.
     */
    private fun findListenerMoveStoreCategory(): ListenerMoveStoreCategory? {
        return (parentFragment as? ListenerMoveStoreCategory) ?:
                (activity as? ListenerMoveStoreCategory)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cart is placed in the layout's container before the grid is set up, so it exists by
        // the time cart clicks can arrive.
        CartFragment.show(childFragmentManager, binding.container.id)
        val categoryList = binding.categoryList
        // The decoration, the adapter and the layout manager all use this one column count; if the
        // context is null it falls back to 0.
        val spanSize: Int = categoryList.context?.resources?.getInteger(
                R.integer.main_banner_count) ?: 0

        categoryList.addItemDecoration(
                HomeCategoryDecoration(
                        categoryList.context,
                        spanSize,
                        deviceInfo.widthPixels
                )
        )
        // The end check runs only when scrolling comes to rest, not on every scrolled frame.
        categoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd(recyclerView)
                }

            }
        })
        // The adapter is told the span count so that its spanSizeLookup, which the layout manager
        // takes over below, computes item widths against the same number of columns.
        val delegateAdapter = GroupAdapter<ViewHolder>().apply {
            setSpanCount(spanSize)
            add(
                    getViewModel(spanSize).section
            )
        }

        layoutManager = GridLayoutManager(categoryList.context, spanSize).apply {
            spanSizeLookup = delegateAdapter.spanSizeLookup
        }
        categoryList.layoutManager = layoutManager
        categoryList.adapter = delegateAdapter

    }

    /**
     * Lookup by class is tried first; if it throws a RuntimeException, a new instance is built.
     * Either way the result is bound again, so each call adds a new set of subscriptions.
     */
    private fun getViewModel(spanCount: Int): HomeCategoryFragmentViewModel {
        val viewModel = try {
            getViewModel(HomeCategoryFragmentViewModel::class)
        } catch (e: RuntimeException) {
            // Not created yet: build it, restore its saved recovery state and register it with the provider
            val createdViewModel = HomeCategoryFragmentViewModel(userSession, placeData,
                    RecentOrderDataSourceImpl(ApiManager.createService(BdtApi::class.java)),
                    spanCount)
            // The key starts empty, so it is always replaced by the view model's canonical class
            // name, which then serves both as the saved-state key and as the provider key.
            var customKey = ""
            if (customKey.isBlank()) {
                customKey = createdViewModel::class.java.canonicalName
            }
            // The repo is cleared first and then replaced only when savedState holds a parcelable
            // under that key.
            createdViewModel.setRepo(null)
            savedState?.getParcelable<BaseRecoveryRepo>(customKey)?.let {
                createdViewModel.setRepo(it)
            }
            // The factory hands back the already-built instance, so the provider stores that same
            // object under the key; it is also added as a lifecycle observer and recorded in
            // viewModelMap under the key.
            val provider = ViewModelProviders.of(this, viewModelFactory { createdViewModel })
            val registered = if (customKey.isNotEmpty()) {
                provider.get(customKey, HomeCategoryFragmentViewModel::class.java)
            } else {
                provider.get(HomeCategoryFragmentViewModel::class.java.getCustomKey(),
                        HomeCategoryFragmentViewModel::class.java)
            }
            lifecycle.addObserver(registered)
            viewModelMap.put(customKey, createdViewModel::class)
            registered
        }
        bindViewModel(viewModel)
        return viewModel
    }

    private fun bindViewModel(viewModel: HomeCategoryFragmentViewModel) {
        // onErrorReturnItem emits its fallback and then completes, so after an error in any of
        // these streams no later click is handled. In this stream the fallback 0 still opens the
        // order list once.
        disposables.add(
                viewModel
                        .orderListProcessor.throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .onBackpressureDrop()
                        .onErrorReturnItem(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val loggedInUser = userSession.loggedInUser
                            // createIntent may return null; nothing starts in that case.
                            OrderListActivity.createIntent(context,
                                    loggedInUser.bindToUserRecentOrder())?.let {
                                startActivity(it)
                            }
                        }
        )
        // An error still reaches the listener, as the NONE code.
        disposables.add(
                viewModel.categoryMoveProcessor
                        .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .onBackpressureDrop()
                        .onErrorReturnItem(CategoryFoodCode.NONE.getCode())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { listenerMoveStoreCategory?.onMoveStoreCategory(it) }
        )
        // Unlike the others, this stream keeps the newest pending banner on backpressure instead
        // of dropping it. Only the pair's first element is used here; a blank one, including the
        // error fallback, opens nothing.
        disposables.add(
                viewModel.bannerClickProcessor
                        .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .onBackpressureLatest()
                        .onErrorReturnItem(Pair("", ""))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { banner ->
                            context?.takeIf { banner.first.isNotBlank() }
                                    ?.let { context ->
                                        EventWebViewActivity.start(context, banner.first)
                                    }
                        }
        )
        // The error fallback is an empty OrderedItem; it is skipped unless order_info is set, and
        // nothing is added when no cart fragment is found.
        disposables.add(
                viewModel.cartClickProcessor
                        .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .onBackpressureDrop()
                        .onErrorReturnItem(OrderedItem())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {ordereditem  ->
                            ordereditem.order_info?.let {
                                CartFragment.find(childFragmentManager)?.addItem(ordereditem)

                            }
                        }
        )
        // A blank shop value, including the error fallback, starts nothing.
        disposables.add(
                viewModel.shopProcessor
                        .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .onBackpressureDrop()
                        .onErrorReturnItem("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            if (it.isNotBlank())
                                ShopActivity.start(context, "", it)
                        }
        )
    }

    override fun onResume() {
        super.onResume()
        // Repeats the end check on return, since a list that is already at its end gets no new
        // scroll event.
        loadMoreIfAtEnd(binding.categoryList)
    }

    override fun onStart() {
        super.onStart()
        focusPending = true

        (activity as? MainActivity)?.let {
            // With the drawer open the mypage page view is tracked, otherwise the home-shown event
            // is dispatched.
            if (it.isDrawerOpen) {
                GoogleTracker.trackPage("mypage", "S2/Mypage")
            } else {
                EventTrigger.HOME_SHOWN.tracking().dispatch()
            }
        }

    }

    private fun loadMoreIfAtEnd(recyclerView: RecyclerView?) {

        // For example, if the last visible position holds the footer layout, true is sent once; a
        // position with no laid-out view holder yields null and sends nothing.
        recyclerView?.findViewHolderForAdapterPosition(
                layoutManager.findLastVisibleItemPosition())
                ?.let {
                    when (it.itemViewType) {
                        R.layout.home_category_footer_layout,
                        R.layout.item_recent_order -> {
                            getViewModel(HomeCategoryFragmentViewModel::class).scrollProcessor.onNext(true)
                        }
                    }
                }
    }

    override fun onDestroy() {
        // binding was set in onCreateView, so this is only reached after the view has been
        // created.
        binding.categoryList.clearOnScrollListeners()
        super.onDestroy()
    }

    override fun onAppDataReady() {
        // Called through MainContract.AppDataCallBack; the item list is rebuilt from the view
        // model.
        getViewModel(HomeCategoryFragmentViewModel::class).updateCategoryItems()
    }

    fun refresh() {
        // Only the banner is reloaded, not the category items.
        getViewModel(HomeCategoryFragmentViewModel::class).updateBanner()
    }



    /**
     * Runs on the main thread; logging out disposes the view model, and logging in does nothing
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginStatusChanged(event: BdtEventCenter.LoginStatusChanged) {
        if (!event.loggedIn) {
            getViewModel(HomeCategoryFragmentViewModel::class).dispose()
        }
    }

    override fun onParentStarted() {

    }

    override fun refreshCart2() {
    }

    override fun onParentDestroyed() {
    }

    /**
     * Opens the cart order screen when the cart's parent callback reports a stop and an intent can
     * be built.
     */
    override fun onParentStopped() {
        CartOrderActivity.newIntent(context)?.let {
            startActivity(it)
        }
    }

    companion object {

        /**
         * Starts with an empty arguments bundle, so code reading arguments gets a non-null value.
         */
        @JvmStatic
        fun newInstance(): HomeCategoryFragment {
            return HomeCategoryFragment().apply {
                arguments = Bundle()
            }
        }
    }


    /**
     * A closed drawer sends DrawerStateEvent(false), an opened one (below) sends true.
     */
    override fun onDrawerClosed(drawerView: View) {
        // The view model is looked up only while the fragment is added and not detached.
        if (!isDetached && isAdded) {
            getViewModel(HomeCategoryFragmentViewModel::class).screenEventSubject.onNext(
                    DrawerStateEvent(false))
        }
    }

    override fun onDrawerOpened(drawerView: View) {
        if (!isDetached && isAdded) {
            getViewModel(HomeCategoryFragmentViewModel::class).screenEventSubject.onNext(
                    DrawerStateEvent(true))
        }
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!isDetached && isAdded) {
            // Example: after onStart the first focus gain sends WindowFocusEvent(true, true); a
            // later focus loss sends (false, false).
            getViewModel(HomeCategoryFragmentViewModel::class).screenEventSubject.onNext(
                    WindowFocusEvent(hasFocus, focusPending))
            focusPending = false
        }
    }

}
