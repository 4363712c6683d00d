/*
 * Shows a user's past orders in a paged recycler list, with a child cart fragment placed over the
 * list, and opens review writing, shop detail or an order-detail web page from item actions. The
 * fragment arguments carry an order type and a UserRecentOrder, which createViewModel copies into
 * a new repo that the adapter and view model share. The base class drives loading through the view
 * model, which calls back into the View methods here to navigate, show errors or update
 * quantities. EventBus events for login changes, call-order completion and added reviews trigger a
 * reload. A page is requested on resume while visible, or when the fragment becomes visible while
 * resumed.
 */
package norsavio.baedaltong.season2.app.ui.orderlist

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseRecyclerFragment
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.widget.recyclerview.RxRecyclerViewScrollEdge
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.lifecycle.EventBusLifeCycleListenerV2
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.model.OrderedItem
import norsavio.baedaltong.season2.app.model.ReviewOrderItem
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.model.bindToUserRecentOrder
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.main.MainActivity
import norsavio.baedaltong.season2.app.ui.menucart.cart.CartFragment
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.CartOrderActivity
import norsavio.baedaltong.season2.app.ui.orderlist.adapter.OrderListRecyclerViewAdapter
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListFragmentContract
import norsavio.baedaltong.season2.app.ui.orderlist.controller.OrderListFragmentViewModel
import norsavio.baedaltong.season2.app.ui.orderlist.repo.OrderListFragmentRepo
import norsavio.baedaltong.season2.app.ui.review.write.ReviewWriteActivity
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest
import norsavio.baedaltong.season2.app.ui.webview.WebIntent
import norsavio.baedaltong.season2.constant.BdtWebRoute
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants
import norsavio.baedaltong.season2.databinding.FragmentOrderListBinding
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.mapping.OrderedItemListResult

/**
 * Acts as the order list view for its view model and as the parent view of the embedded
 * CartFragment, so cart lifecycle callbacks such as onParentStopped arrive here.
 */
class OrderListFragment : BaseRecyclerFragment<OrderListFragmentViewModel, OrderListFragmentRepo, OrderedItem, OrderedItemListResult>(), CartFragmentContract.ParentView, OrderListFragmentContract.View {
    private lateinit var binding: FragmentOrderListBinding

    @Inject
    private lateinit var placeData: PlaceData
    @Inject
    private lateinit var userSession: UserSession

    companion object {
        /**
         * The keys "order_type" and "m_usrcode" must match the ones read back in createViewModel,
         * or the repo falls back to its defaults.
         */
        fun newInstance(orderType: String, userRecentOrder: UserRecentOrder): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("order_type", orderType)
            bundle.putParcelable("m_usrcode", userRecentOrder)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The listener is given ON_CREATE and ON_DESTROY as its bounds and is added before
        // super.onCreate runs, so it is already in place if the base class dispatches ON_CREATE
        // from there; the @Subscribe methods below depend on this registration.
        dispatcher.addListener(EventBusLifeCycleListenerV2(this,
                ViewLifecycleDispatcher.ViewLifecycle.ON_CREATE,
                ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is lateinit, so it must be set here before onViewCreated or getRecyclerViewId
        // reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_list, container, false)
        return binding.root
    }

    override fun createViewModel(repo: OrderListFragmentRepo?): OrderListFragmentViewModel {
        // A passed-in repo is reused as is; only a new repo reads the arguments, taking "M" and an
        // empty UserRecentOrder when a key is missing, and keeping its own defaults when there are
        // no arguments at all.
        var t_repo = repo
        if (t_repo == null) {
            t_repo = OrderListFragmentRepo()
            arguments?.let {
                t_repo.orderType = it.getString("order_type") ?: "M"
                t_repo.userRecentOrder = it.getParcelable("m_usrcode") ?: UserRecentOrder()
            }

        }

        // placeData is set on both new and reused repos, so the adapter and view model built next
        // see it.
        t_repo.setPlaceData(placeData)
        val adapter = OrderListRecyclerViewAdapter(this, t_repo)
        return OrderListFragmentViewModel(t_repo, this, adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter and layout manager are attached before super.onViewCreated, so the list is
        // configured by the time the base class works with the view.
        binding.orderRecyclerView.apply {
            adapter = viewModel.adapter as OrderListRecyclerViewAdapter
            layoutManager = LinearLayoutManager(context)
        }

        super.onViewCreated(view, savedInstanceState)

        binding.topImageButton.setOnClickListener {
            binding.orderRecyclerView.scrollToPosition(0)
        }

        // topReached emits Boolean values: true while the list is at its top hides the
        // scroll-to-top button, and false shows it. The subscription is disposed at
        // ON_VIEW_DESTROY, so it does not outlive the view it touches.
        RxRecyclerViewScrollEdge.topReached(binding.orderRecyclerView)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        RxDisposeHelper.create(d).bindLifecycle(this@OrderListFragment, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    }
                    override fun onNext(o: Any) {
                        // The cast assumes every emission is a Boolean; any other value throws
                        // here.
                        setTopButtonVisible(o as Boolean)
                    }

                    // Errors and completion are ignored, so after an error the button simply keeps
                    // its last visibility.
                    override fun onError(t: Throwable) {}
                    override fun onComplete() {}
                    private fun setTopButtonVisible(visible: Boolean) {
                        binding.topImageButton.visibility = if (visible) View.GONE else View.VISIBLE
                    }
                })

        // The cart fragment is attached with shimmerList's id as its container.
        CartFragment.show(childFragmentManager, binding.shimmerList.id)
    }

    override fun getRecyclerViewId(): Int {
        return binding.orderRecyclerView.id
    }

    /**
     * The empty view's button opens MainActivity with "page" set to the C00 category code;
     * context!! throws if the fragment is detached when it is tapped.
     */
    override fun createEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.order_list_empty_view, null)
        val emptyBtn = view.findViewById<Button>(R.id.btn_find_other_restaurant)
        emptyBtn.setOnClickListener {
            startActivity(MainActivity.createIntent(context!!).putExtra("page", CategoryFoodCode.C00.getCode()))
        }
        return view
    }

    /**
     * Inflates the network failure layout, whose retry button asks the view model to reload.
     */
    override fun createLoadingView(): View {
        val view = layoutInflater.inflate(R.layout.failure_network_view, null)
        val button = view.findViewById<Button>(R.id.btn_retry_load)
        button.setOnClickListener(View.OnClickListener {
            viewModel.reload()
        })
        return view
    }

    /**
     * The shimmer is shown only when no items are loaded yet, e.g. for the first page; later pages
     * with itemsCount 3 load without it.
     */
    override fun showLoadingMore(itemsCount: Int) {
        if (itemsCount ==0) {
            binding.shimmerList.visibility = View.VISIBLE
        }
    }

    /**
     * Hidden whatever the count, so a failed or finished first load always clears the shimmer.
     */
    override fun hideLoadingMore(itemsCount: Int) {
        binding.shimmerList.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(event: BdtEventCenter.LoginStatusChanged) {
        // The logged-in user's identity is saved as the recent order before reloading, so the
        // reload requests orders for the new session.
        if (ActivityChecker.isAvailable(this)) {
            viewModel.saveRecentOrder(userSession.loggedInUser.bindToUserRecentOrder());
            viewModel.reload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallOrderCompleteRequired(event: BdtEventCenter.CallOrderCompleteRequired) {
        if (ActivityChecker.isAvailable(this)) {
            viewModel.reload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDataRequired(event: BdtEventCenter.RefreshDataRequired) {
        // Only REVIEW_ADDED refreshes the list; other refresh events are ignored.
        if (ActivityChecker.isAvailable(this) &&
                event.event == BdtEventCenter.RefreshDataRequired.RefreshEvent.REVIEW_ADDED) {
            viewModel.reload()
        }
    }

    // 리뷰 작성 페이지
    override fun showReviewDialog(orderedItem: OrderedItem, reviewOrderItemList: List<ReviewOrderItem>, userRecentOrder: UserRecentOrder) {
        // Each of the four identity fields prefers the logged-in user and falls back to the recent
        // order's values when logged out; a null intent means nothing is started.
        if (ActivityChecker.isAvailable(this)) {
            val intent = ReviewWriteActivity.createIntent(activity,
                    orderedItem.store_info.s_code,
                    orderedItem.store_info.s_name,
                    if (userSession.isLoggedIn()) userSession.loggedInUser.m_usrid else userRecentOrder.userId,
                    if (userSession.isLoggedIn()) userSession.loggedInUser.m_name else userRecentOrder.userName,
                    if (userSession.isLoggedIn()) userSession.loggedInUser.m_usrcode else userRecentOrder.userCode,
                    if (userSession.isLoggedIn()) userSession.loggedInUser.m_skey else userRecentOrder.secretKey,
                    reviewOrderItemList
            )
            if (intent != null) startActivity(intent)
        }
    }

    // 가게 상세 화면으로 이동
    override fun showAlert(shopName: String, shopCode: String) {
        // Despite its name, this opens the shop detail screen for the given shop.
        ShopActivity.start(context, shopName, shopCode)
    }

    // 주문 항목을 장바구니에 담음, 모든 처리는 Cart에서 처리
    override fun showItemDetail(orderedItem: OrderedItem) {
        // If no CartFragment is attached, find returns null and the item is dropped silently.
        val cartFragment = CartFragment.find(childFragmentManager)
        cartFragment?.addItem(orderedItem)
    }

    /**
     * When the cart reports its parent stop, CartOrderActivity is started if it returns an intent.
     */
    override fun onParentStopped() {
        val intent = CartOrderActivity.newIntent(context)
        if (intent != null) {
            startActivity(intent)
        }
    }

    // 주문 상세 웹 화면 띄움
    override fun showOrderDialog(orderedItem: OrderedItem, label: String, userRecentOrder: UserRecentOrder) {
        if (ActivityChecker.isAvailable(this)) {
            // The OrderedItem travels to the web screen wrapped with Parceler under the
            // "OrderedItem" key.
            val bundle = Bundle()
            bundle.putParcelable("OrderedItem", Parcels.wrap(orderedItem))

            // Session parameters come from userRecentOrder, not the logged-in session, with
            // order_no added; the label feeds only the tracking screen name.
            val intent = WebIntent.Builder(activity!!, BdtWebActivity::class.java)
                    .setRequest(BdtWebRequest.Builder()
                            .setRoute(BdtWebRoute.ORDER_DETAIL)
                            .setParams(ApiManager.sessionParams(userRecentOrder.userCode, userRecentOrder.secretKey)
                                    .putParam("order_no", orderedItem.order_info.order_no))
                            .build())
                    .setOptions(BdtWebOptions.Builder(activity!!)
                            .setTitleResId(R.string.text_order_detail)
                            .setScreenType("order_detail")
                            .setScreenName(GoogleTrackerConstants.orderDetailName(label))
                            .build())
                    .setExtras(bundle)
                    .build()
            startActivity(intent)
        }
    }

    /**
     * The argument is a string resource id; it is resolved and shown through the same error dialog
     * as showErrorMessage.
     */
    override fun scrollToItem(error: Int) {
        showErrorMessage(getString(error))
    }

    override fun showErrorMessage(msg: String) {
        // The dialog is bound to ON_VIEW_DESTROY so it is torn down with the view; activity!!
        // throws if the fragment is detached.
        CommonDialog.create(activity!!).setMessage(msg).setCancelable(true).bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY).show()
    }

    /**
     * Pushes the new quantity for the item straight to the adapter.
     */
    override fun showItemQuantity(item: OrderedItem, quantity: Int) {
        (viewModel.adapter as OrderListRecyclerViewAdapter).setItem(item, quantity)
    }

    override fun refreshCart2() {
    }

    override fun onResume() {
        super.onResume()
        // Covers the case where the fragment resumes while already visible, such as returning from
        // another activity.
        if (userVisibleHint) {
            viewModel.requestPage()
        }
    }

    override fun onParentStarted() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers the case where a resumed fragment becomes visible, such as being switched to as a
        // page; a hint set before resume is handled by onResume instead.
        if (isResumed && isVisibleToUser) {
            viewModel.requestPage()
        }
    }

    override fun onParentDestroyed() {
    }
}
