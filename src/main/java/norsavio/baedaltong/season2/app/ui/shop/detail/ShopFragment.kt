/*
 * Runs a shop's detail screen: a toolbar with back and favorite buttons, a view pager of shop
 * tabs, and an embedded CartFragment child. newInstance stores a ShopConfig in the arguments,
 * createViewModel unwraps it into a new repo, fills in the injected providers and builds the view
 * model with this fragment as its view. onStart asks the view model to load the shop, and the view
 * model answers through the contract callbacks; showMenu builds the pages and tab views from the
 * loaded detail. Clicks on the favorite button and the thumbnail disable that view until a result
 * callback enables it again. Event bus handlers keep the favorite flag, loading state and review
 * count in step with events posted elsewhere.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.lifecycle.EventBusLifeCycleListenerV2
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.model.ShopDetailObject
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.call.CallInfoActivity
import norsavio.baedaltong.season2.app.ui.leaflet.ShopLeafletFragment
import norsavio.baedaltong.season2.app.ui.menu.list.FixAppBarLayoutBehavior
import norsavio.baedaltong.season2.app.ui.menu.list.ShopMenuFragment
import norsavio.baedaltong.season2.app.ui.menucart.cart.CartFragment
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.CartOrderActivity
import norsavio.baedaltong.season2.app.ui.review.ShopReviewRecyclerFragment
import norsavio.baedaltong.season2.app.ui.shop.detail.contract.ShopFragmentContract
import norsavio.baedaltong.season2.app.ui.shop.detail.controller.ShopFragmentViewModel
import norsavio.baedaltong.season2.app.ui.shop.detail.controller.ShopTabViewModel
import norsavio.baedaltong.season2.app.ui.shop.detail.repo.ShopFragmentRepo
import norsavio.baedaltong.season2.app.ui.shop.info.ShopInfoWebFragment
import norsavio.baedaltong.season2.databinding.FragmentShopBinding
import norsavio.baedaltong.season2.databinding.ItemShopTabBinding

/**
 * Implements the cart child's parent contract and its own view and parent contracts, so the cart
 * fragment and the view model both call back into this one instance.
 */
class ShopFragment : BaseFragmentV2<ShopFragmentViewModel, ShopFragmentRepo>(), CartFragmentContract.ParentView, ShopFragmentContract.ParentView, ShopFragmentContract.View {

    companion object {
        /**
         * Also used as the argument key for the wrapped ShopConfig, so newInstance and
         * createViewModel must keep using the same key.
         */
        private val TAG = ShopFragment::class.java.name

        /**
         * Parcels.wrap turns the ShopConfig into a Parcelable for the Bundle; createViewModel
         * reverses it with Parcels.unwrap under the same key.
         */
        fun newInstance(shopConfig: ShopConfig): ShopFragment {
            val fragment = ShopFragment()
            val bundle = Bundle()
            bundle.putParcelable(TAG, Parcels.wrap(shopConfig))
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Injected providers are lateinit, so reading them before injection throws; createViewModel
     * copies all four into the repo, which needs injection to have happened first.
     */
    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var placeData: PlaceData

    @Inject
    lateinit var cart: Cart

    @Inject
    lateinit var commonConfig: CommonConfig

    private lateinit var binding: FragmentShopBinding
    /**
     * Assigned in onActivityCreated; showMenu, showFavoriteResult, showCouponResult and
     * onFavoriteChanged all touch it, so they must not run before that point.
     */
    private lateinit var favoriteButton: View
    /**
     * Holds the last listener added in showMenu so a repeated showMenu can remove it instead of
     * stacking a second one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate runs; scopes the event bus subscription for the @Subscribe
        // handlers below to the span from ON_CREATE to ON_DESTROY, so events still arrive while
        // the view is rebuilt.
        dispatcher.addListener(EventBusLifeCycleListenerV2(this, ViewLifecycleDispatcher.ViewLifecycle.ON_CREATE, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the binding is the only handle later
        // methods use to reach views.
        binding = DataBindingUtil.inflate<FragmentShopBinding>(inflater, R.layout.fragment_shop, container, false)
        return binding.root
    }

    override fun createViewModel(repository: ShopFragmentRepo?): ShopFragmentViewModel {
        // the shop config from the arguments only goes into a newly created repo
        val repo = repository ?: ShopFragmentRepo().also { newRepo ->
            arguments?.let {
                newRepo.shopDetailObjectModel.setShopConfig(Parcels.unwrap<ShopConfig>(it.getParcelable<Parcelable>(TAG)))
            }
        }
        // Providers are assigned on every call, including when an existing repo is passed in, so a
        // reused repo gets this fragment's instances.
        repo.userSession = userSession
        repo.placeData = placeData
        repo.cart = cart
        repo.commonConfig = commonConfig
        return ShopFragmentViewModel(this, repo)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps up to three pages on each side of the current one alive; with four tabs every page
        // stays created while switching.
        binding.viewPager.offscreenPageLimit = 3
        binding.setViewModel(viewModel)

        binding.shopDetailLayout?.thumbnailImage?.setOnClickListener {
            // Disabling blocks repeat coupon requests; showToast, onFavoriteToggled and
            // onReviewTabSelected enable the thumbnail again.
            it.isEnabled = false
            viewModel.downloadCoupon()
        }
        
        val params = binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = FixAppBarLayoutBehavior()

        // The back button calls showProgress, which in this fragment forwards to the activity's
        // onBackPressed.
        binding.titleToolBar.addLeftLayout(R.layout.button_back, View.OnClickListener { showProgress() })
        // When logged in, the button is disabled and its current selected state is passed on;
        // showFavoriteResult or showCouponResult enables it again. Otherwise a login prompt opens
        // with request code 1001.
        favoriteButton = binding.titleToolBar.addRightLayoutWithListener(R.layout.button_shop_favorite, View.OnClickListener { v ->
            if (userSession.isLoggedIn()) {
                v.isEnabled = false
                viewModel.onFavoriteToggled(v.isSelected)
            } else {
                CommonDialog.createLoginPromptFromFragment(this@ShopFragment, 1001).show()
            }
        })
        // Stays disabled until showMenu applies the loaded favorite flag, so it can't be toggled
        // before the shop detail exists.
        favoriteButton.isEnabled = false

        // Puts the cart child fragment into container_layout; showCartMenu and showEmptyState
        // later look it up from the same child manager.
        CartFragment.show(childFragmentManager, R.id.container_layout)
    }

    override fun onStart() {
        super.onStart()
        // Loading runs on every start, so showMenu can run more than once per view; that is why
        // the page listener is swapped rather than added again.
        viewModel.loadShopDetail()
    }

    override fun onStop() {
        super.onStop()
        // Stops any running rise animation on the bottom layout started by onParentStopped.
        binding.bottomButtonLayout.clearAnimation()
    }

    override fun showProgress() {
        val activity = activity
        // The extra null check lets the compiler treat activity as non-null for the call.
        if (ActivityChecker.isAvailable(activity) && activity != null) {
            activity.onBackPressed()
        }
    }

    /**
     * Pages follow the order of shopTabList, and ids other than the four string ids are skipped.
     * For example [menu, review, info] yields three pages, where position 1 is the review tab.
     */
    override fun showMenu(shopTabList: List<Int>, position: Int, shopDetailObject: ShopDetailObject) {
        favoriteButton.isSelected = shopDetailObject.isFavoriteYn
        favoriteButton.isEnabled = true

        val pages = FragmentPagerItems.with(context)
        shopTabList.forEach {
            when (it) {
                R.string.txt_shop_menu -> pages.add(it, ShopMenuFragment::class.java, ShopMenuFragment.newArguments(shopDetailObject))
                R.string.txt_shop_leaflet -> pages.add(it, ShopLeafletFragment::class.java, ShopLeafletFragment.newInstance(context, shopDetailObject))
                R.string.btn_detail_section_review -> pages.add(it, ShopReviewRecyclerFragment::class.java, ShopReviewRecyclerFragment.newArguments(shopDetailObject, userSession.getUserInfo().m_usrcode))
                R.string.txt_shop_info -> pages.add(it, ShopInfoWebFragment::class.java, ShopInfoWebFragment.createArguments(context, userSession, placeData, shopDetailObject))
                else -> {}

            }
        }
        // A new adapter replaces any pages from an earlier showMenu call.
        val adapter = FragmentPagerItemAdapter(childFragmentManager, pages.create())
        binding.viewPager.adapter = adapter
        val customTabLayout = binding.tabLayout
        customTabLayout.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
                val itemShopTabBinding = DataBindingUtil.inflate<ItemShopTabBinding>(LayoutInflater.from(container.context),
                        R.layout.item_shop_tab, container, false)
                // Each tab view gets its own ShopTabViewModel built from createTabRepo(position);
                // onRefreshReviewCount reads it back through DataBindingUtil.getBinding.
                val repo = viewModel.createTabRepo(position)
                val viewModel = ShopTabViewModel(this@ShopFragment, repo)
                itemShopTabBinding.viewModel = viewModel
                return itemShopTabBinding.root
            }

        })
        customTabLayout.setViewPager(binding.viewPager)
        // Jumps to the requested page without scrolling; this happens before the listener is
        // attached, so it doesn't trigger selectTab.
        binding.viewPager.setCurrentItem(position, false)
        pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Refreshes the tab fonts before telling the view model which page is now
                // selected.
                updateTabTypeface()
                viewModel.selectTab(position)
            }

        }.also { pageChangeListener = it })

        // Sets the fonts for the starting page, since no page-selected callback fires for it.
        updateTabTypeface()
    }

    /**
     * Returns early when no adapter is set yet. Otherwise it bolds each tab whose custom_textview
     * is in the selected state and makes the others normal.
     */
    private fun updateTabTypeface() {
        val adapter = binding.viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            val textView = binding.tabLayout.getTabAt(i).findViewById<TextView>(R.id.custom_textview)
            if (textView.isSelected) {
                textView.setTypeface(null, Typeface.BOLD)
            } else {
                textView.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    override fun showFavoriteResult(favorite: Boolean, shopCode: String?) {
        // The posted event also reaches this fragment's own onFavoriteChanged, which updates the
        // button's selected state.
        BdtEventCenter.getEventBus().post(BdtEventCenter.FavoriteChanged(favorite, shopCode))
        favoriteButton.isEnabled = true
    }

    override fun showDialog(textResourceId: Int, listener: DialogInterface.OnDismissListener?) {
        showMessageDialog(getString(textResourceId), listener)
    }

    /**
     * Shows nothing when the activity is unavailable; the dialog is bound to ON_VIEW_DESTROY
     * through the lifecycle dispatcher.
     */
    private fun showMessageDialog(message: String, listener: DialogInterface.OnDismissListener?) {
        val activity = activity
        if (ActivityChecker.isAvailable(activity)) {
            CommonDialog.create(activity!!)
                    .setMessage(message)
                    .setOnDismissListener(listener)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show()
        }
    }

    override fun onParentStopped() {
        // Plays the cart icon animation and the bottom bar rise together. The order and bottom
        // layouts are hidden and the tabs reloaded when the rise starts, then both layouts return
        // when it ends.
        val animation = AnimationUtils.loadAnimation(context, R.anim.daltong_up)
        binding.addedToCartImageView.startAnimation(animation)
        val animationUp = AnimationUtils.loadAnimation(context, R.anim.shop_total_price_up)
        animationUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                viewModel.reloadTabs()
                binding.orderButtonLayout.visibility = View.GONE
                binding.bottomButtonLayout.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.orderButtonLayout.visibility = View.VISIBLE
                binding.bottomButtonLayout.visibility = View.VISIBLE
            }

        })
        binding.bottomButtonLayout.startAnimation(animationUp)
    }

    override fun onParentDestroyed() {

    }

    override fun onParentStarted() {
        // Returns the pager to its first page.
        binding.viewPager.currentItem = 0
    }

    override fun showCouponResult(success: Boolean, couponMessage: String?) {
        favoriteButton.isEnabled = true
        // The fallback string is used when couponMessage is null or empty; otherwise success picks
        // one of two format strings, each filled with couponMessage.
        var message = getString(R.string.msg_fail_parsing_xml)
        if (!couponMessage.isNullOrEmpty()) {
            message = getString(if (success) R.string.format_fail_favorite_registration
            else R.string.format_fail_favorite_cancelation, couponMessage)
        }
        showMessageDialog(message, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results that aren't RESULT_OK; request code 1013 replays the animation and tab
        // reload from onParentStopped.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 1013) {
            onParentStopped()
        }
    }

    override fun showCartMenu(cartRestaurantsMenu: CartRestaurantsMenu?) {
        // Nothing happens when no CartFragment is attached.
        CartFragment.find(childFragmentManager)?.addMenuToCart(cartRestaurantsMenu)
    }

    override fun hideProgress() {
        // newIntent may return null, in which case no activity starts.
        CartOrderActivity.newIntent(context)?.let { startActivity(it) }
    }

    override fun refreshCart2() {

    }

    override fun showShopDetail(shopDetailObject: ShopDetailObject) {
        CallInfoActivity.start(activity, shopDetailObject)
    }

    override fun showEmptyState() {
        CartFragment.find(childFragmentManager)?.clearCartMenu()
    }

    override fun refreshCart() {
        val adapter = binding.viewPager.adapter as? FragmentPagerItemAdapter ?: return
        // Targets the last page; with four pages that is index 3. It scrolls there, and only
        // reloads when that page is a ShopInfoWebFragment.
        val index = adapter.count - 1
        binding.viewPager.setCurrentItem(index, true)
        val fragment = adapter.getPage(index) as? ShopInfoWebFragment ?: return
        fragment.loadRequestUrl()
    }

    override fun setCartVisible(visible: Boolean) {
        // Passes the visibility flag on to the view model's load tracking.
        viewModel.trackShopDetailsLoaded(visible)
    }

    override fun showErrorMessage(messageResId: Int) {
        // The toast is skipped when the fragment isn't available.
        if (ActivityChecker.isAvailable(this@ShopFragment)) {
            ToastManager.showShort(context, messageResId)
        }
    }

    override fun onFavoriteToggled() {
        CommonDialog.createLoginPromptFromFragment(this@ShopFragment, 1001).show()
        binding.shopDetailLayout?.thumbnailImage?.isEnabled = true
    }

    override fun showToast(message: String) {
        showMessageDialog(message, null)
        binding.shopDetailLayout?.thumbnailImage?.isEnabled = true
    }

    override fun onReviewTabSelected() {
        showMessageDialog(getString(R.string.msg_fail_parsing_xml), null)
        binding.shopDetailLayout?.thumbnailImage?.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // region Event bus

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(changed: BdtEventCenter.LoginStatusChanged) {
        // Login changes and place inquiries both reset the view model's loading state.
        viewModel.resetLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceInquired(event: BdtEventCenter.PlaceInquired) {
        viewModel.resetLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteChanged(favoriteChanged: BdtEventCenter.FavoriteChanged) {
        val isFavorite = favoriteChanged.favorite
        // The button changes only when the view model reports the flag was applied for that shop
        // code.
        if (viewModel.updateFavoriteFlag(favoriteChanged.shopCode, isFavorite)) {
            favoriteButton.isSelected = isFavorite
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshReviewCount(data: BdtEventCenter.RefreshDataRequired) {
        val adapter = binding.viewPager.adapter ?: return

        // The review tab is taken to be second to last; with four tabs that is index 2, and with
        // fewer than two tabs the handler returns.
        val index = adapter.count - 2
        if (index < 0) return

        val view = binding.tabLayout.getTabAt(index) ?: return
        val tabBinding = DataBindingUtil.getBinding<ItemShopTabBinding>(view) ?: return
        val viewModel = tabBinding.viewModel ?: return
        // Added reviews raise the tab's count and removed reviews lower it; all other events are
        // ignored.
        when (data.event) {
            BdtEventCenter.RefreshDataRequired.RefreshEvent.REVIEW_ADDED -> viewModel.updateCount(data.detail, true)
            BdtEventCenter.RefreshDataRequired.RefreshEvent.REVIEW_REMOVED -> viewModel.updateCount(data.detail, false)
            else -> {}
        }
    }

    // endregion
}
