/*
 * Builds the My page screen: it inflates a data-bound layout, gets two view models and fills their
 * click callbacks with navigation to activities, web pages and dialogs. The main view model comes
 * from getViewModel when that succeeds and is otherwise created. Its refreshing state is forwarded
 * to whichever parent fragment or activity implements MainContract.View. Login prompts started for
 * a result use request codes that onActivityResult matches, so the favorite or fast pay action
 * resumes after a successful login. As a drawer listener it drives an order progress bar from the
 * slide offset and tells the view model when the drawer opens or closes. Focus and start events
 * send tracking and page-enter calls.
 */
package norsavio.baedaltong.season2.app.ui.my

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.reflect.KClass

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragment
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.helper.runIfActive
import norsavio.baedaltong.season2.app.helper.runIfAdded
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.bindToUserRecentOrder
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.cs.ServiceCenterActivity
import norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity
import norsavio.baedaltong.season2.app.ui.main.contract.MainContract
import norsavio.baedaltong.season2.app.ui.my.controller.MyMenuViewModel
import norsavio.baedaltong.season2.app.ui.my.controller.MyViewModel
import norsavio.baedaltong.season2.app.ui.my.fastpay.FastPayWebActivity
import norsavio.baedaltong.season2.app.ui.my.nonmember.NonMemberLoginDialog
import norsavio.baedaltong.season2.app.ui.my.repo.MyDataSource
import norsavio.baedaltong.season2.app.ui.my.repo.MyDataSourceImpl
import norsavio.baedaltong.season2.app.ui.my.repo.MyRecoveryRepo
import norsavio.baedaltong.season2.app.ui.orderlist.OrderListActivity
import norsavio.baedaltong.season2.app.ui.point.PointActivity
import norsavio.baedaltong.season2.app.ui.review.MyReviewActivity
import norsavio.baedaltong.season2.app.ui.setting.SettingActivity
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.FavoriteShopListActivity
import norsavio.baedaltong.season2.app.ui.signup.SignUpActivity
import norsavio.baedaltong.season2.app.ui.userinfo.UserInfoActivity
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest
import norsavio.baedaltong.season2.app.ui.webview.WebIntent
import norsavio.baedaltong.season2.constant.BdtWebRoute
import norsavio.baedaltong.season2.databinding.FragmentMyBinding
import norsavio.baedaltong.season2.network.ApiManager

/**
 * The drawer and window focus callbacks only run once something registers this fragment as a
 * listener for them.
 */
class MyFragment : BaseFragment(), DrawerLayout.DrawerListener, ViewTreeObserver.OnWindowFocusChangeListener {

    /**
     * Injected dependencies; being lateinit, reading any of them before injection throws, and the
     * view model getters read them when they have to create a model.
     */
    @Inject
    private lateinit var userSession: UserSession

    @Inject
    private lateinit var apiConfig: ApiConfig

    @Inject
    private lateinit var app: App

    @Inject
    private lateinit var commonConfig: CommonConfig

    /**
     * Assigned in onCreateView; onViewCreated and onDrawerSlide read it, so a drawer slide that
     * arrives before the view is created would throw.
     */
    private lateinit var binding: FragmentMyBinding

    /**
     * Resolved once on first access and then cached. The parent fragment is checked before the
     * activity, and the first one that implements MainContract.View wins, or null if neither does.
     */
    private val parent by lazy {
        sequence {
            yield(parentFragment)
            yield(activity)
        }.filterIsInstance<MainContract.View>()
                .firstOrNull()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my, container, false)
        return binding.root
    }

    /**
     * A getter, so every read calls getViewModel again. If that throws a RuntimeException, a fresh
     * MyViewModel is built with a MyDataSourceImpl over apiConfig and a MyRecoveryRepo, and its
     * refreshing callback goes to parent, doing nothing when parent is null.
     */
    private val viewModel: MyViewModel
        get() = try {
            getViewModel(MyViewModel::class)
        } catch (e: RuntimeException) {
            val repo: MyDataSource = MyDataSourceImpl(apiConfig)
            createViewModel(recoveryRepo = MyRecoveryRepo()) {
                MyViewModel(userSession, repo, commonConfig) { parent?.setRefreshing(it) }
            }
        }

    /**
     * Same lookup-or-create pattern as viewModel, but without a recovery repo.
     */
    private val menuViewModel: MyMenuViewModel
        get() = try {
            getViewModel(MyMenuViewModel::class)
        } catch (e: RuntimeException) {
            createViewModel { MyMenuViewModel(userSession) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks are assigned before binding.setViewModel, so they are in place when the layout
        // receives the model.
        viewModel.apply {
            // fast pay control
            onClickFastPayButFail = {
                activity.runIfActive {
                    // Runs only inside runIfActive; the dialog is tied to this fragment's
                    // lifecycle, and requestMyInfo is called right after it is shown.
                    CommonDialog.create(it)
                            .setMessageRes(R.string.txt_fast_pay_cannot_load)
                            .bindLifecycle(this@MyFragment.lifecycle)
                            .show()
                    requestMyInfo()
                }
            }

            onClickFastPay = { keyType ->
                context?.let {
                    // keyType is passed through unchanged as the key_type extra; nothing starts
                    // when the fragment has no context.
                    it.startActivity(Intent(it, FastPayWebActivity::class.java).putExtra("key_type", keyType))
                }
            }

            onClickFastPayNeedLogin = {
                this@MyFragment.runIfAdded {
                    // Request code 1016 is matched in onActivityResult, which calls
                    // onClickFastPayManagement after a successful login.
                    CommonDialog.createLoginPromptFromFragment(it, 1016)
                            .bindLifecycle(lifecycle)
                            .show()
                }
            }

            // point-coupon-review menus
            onClickPoint = { PointActivity.start(context) }
            // Bound method references; the builders further down open the coupon, event and notice
            // web pages.
            onClickCoupon = this@MyFragment::couponClick
            // userCode and userName are sent to MyReviewActivity as the m_usrcode and m_name
            // extras.
            onClickReview = { userCode, userName ->
                context?.let {
                    val intent = Intent(it, MyReviewActivity::class.java).apply {
                        putExtra("m_usrcode", userCode)
                        putExtra("m_name", userName)
                    }
                    it.startActivity(intent)
                }
            }
        }
        binding.setViewModel(viewModel)

        menuViewModel.apply {
            // These plain navigation callbacks go through launchActivity, so none of them does
            // anything without a context.
            onClickJoinMember = { launchActivity(SignUpActivity::class) }
            onClickLogin = { launchActivity(LoginBaseActivity::class) }
            onClickUserName = { launchActivity(UserInfoActivity::class) }
            onClickLevelInfo = this@MyFragment::levelInfoClick
            // createIntent may return null, and then nothing starts; the recent-order data is
            // taken from the session's logged-in user.
            onClickOrderList = {
                val intent = OrderListActivity.createIntent(context, userSession.loggedInUser.bindToUserRecentOrder())
                intent?.let { startActivity(intent) }
            }
            // The dialog is added as an observer of this fragment's lifecycle before it is shown.
            onClickNonMemberOrderList = {
                activity.runIfActive { act ->
                    NonMemberLoginDialog(act, userSession, app, commonConfig)
                            .also { this@MyFragment.lifecycle.addObserver(it) }.show()
                }
            }
            onClickFavorite = { launchActivity(FavoriteShopListActivity::class) }
            // Without a login, favorite opens a login prompt whose successful result runs
            // onClickFavorite again.
            onClickFavoriteNeedLogin = this@MyFragment::loginPopup
            onClickEvent = this@MyFragment::eventClick
            onClickNotice = this@MyFragment::noticeClick
            onClickSetting = { launchActivity(SettingActivity::class) }
            onClickServiceCenter = { launchActivity(ServiceCenterActivity::class) }
        }
        binding.setMenuViewModel(menuViewModel)
    }

    /**
     * Does nothing when the fragment is detached and context is null.
     */
    private fun launchActivity(clazz: KClass<out Activity>) {
        context?.let { startActivity(Intent(it, clazz.java)) }
    }

    private fun loginPopup() {
        // Request code 1001 is matched in onActivityResult, which calls onClickFavorite after
        // a successful login.
        runIfAdded { frag ->
            CommonDialog.createLoginPromptFromFragment(frag, 1001).bindLifecycle(frag.lifecycle)
                    .setPositiveListener(object : CommonDialog.OnDialogClickListener {
                        // The tap is tracked before the login screen opens, and because the
                        // fragment starts it for a result, the result comes back to this
                        // fragment's onActivityResult.
                        override fun onDialogClick(dialog: DialogInterface) {
                            EventTrigger.LOGIN_CLICKED.tracking().dispatch()
                            val intent = Intent(frag.activity, LoginBaseActivity::class.java)
                            frag.startActivityForResult(intent, 1001)
                        }
                    })
                    .show()
        }
    }

    /**
     * Only RESULT_OK results act; a cancelled login, or any request code other than 1001 and 1016,
     * has no effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> menuViewModel.onClickFavorite()
                1016 -> viewModel.onClickFastPayManagement()
            }
        }
    }

    /**
     * Each web menu builds the same kind of intent for BdtWebActivity: a route with the current
     * session parameters, then a title and a tracking screen type and name. This one sets no back
     * button style, unlike the coupon, event and notice pages, which use X.
     */
    private fun levelInfoClick() {
        context?.let {
            val intent = WebIntent.Builder(it, BdtWebActivity::class.java)
                    .setRequest(BdtWebRequest.Builder()
                            .setRoute(BdtWebRoute.MEMBER_GRADE_INFO)
                            .setParams(ApiManager.currentSessionParams()).build()
                    )
                    .setOptions(BdtWebOptions.Builder(it)
                            .setTitleResId(R.string.title_membership)
                            .setScreenType("user_account")
                            .setScreenName("S2/MyLevel").build()
                    ).build()
            it.startActivity(intent)
        }
    }

    /**
     * Coupon page, tracked under screen type user_account like the level page.
     */
    private fun couponClick() {
        context?.let {
            val intent = WebIntent.Builder(it, BdtWebActivity::class.java)
                    .setRequest(BdtWebRequest.Builder()
                            .setRoute(BdtWebRoute.MEMBER_COUPON_TONG)
                            .setParams(ApiManager.currentSessionParams()).build()
                    )
                    .setOptions(BdtWebOptions.Builder(it)
                            .setTitleResId(R.string.title_my_coupon)
                            .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
                            .setScreenType("user_account")
                            .setScreenName("S2/MyCoupon").build()
                    ).build()
            it.startActivity(intent)
        }
    }

    /**
     * Event page, tracked under screen type event_cs_setting.
     */
    private fun eventClick() {
        context?.let {
            val intent = WebIntent.Builder(it, BdtWebActivity::class.java)
                    .setRequest(BdtWebRequest.Builder()
                            .setRoute(BdtWebRoute.EVENT)
                            .setParams(ApiManager.currentSessionParams()).build()
                    )
                    .setOptions(BdtWebOptions.Builder(it)
                            .setTitleResId(R.string.title_event)
                            .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
                            .setScreenType("event_cs_setting")
                            .setScreenName("S2/Event").build()
                    ).build()
            it.startActivity(intent)
        }
    }

    /**
     * Notice page, tracked under screen type company_content.
     */
    private fun noticeClick() {
        context?.let {
            val intent = WebIntent.Builder(it, BdtWebActivity::class.java)
                    .setRequest(BdtWebRequest.Builder()
                            .setRoute(BdtWebRoute.NOTICE)
                            .setParams(ApiManager.currentSessionParams()).build()
                    )
                    .setOptions(BdtWebOptions.Builder(it)
                            .setTitleResId(R.string.title_notice)
                            .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
                            .setScreenType("company_content")
                            .setScreenName("S2/CustomerService/공지사항").build()
                    ).build()
            it.startActivity(intent)
        }
    }

    /**
     * Fills the progress bar in proportion to how far the drawer is open. With orderCount 3 and
     * slideOffset 0.5, progress is 3 * 100 * 0.5 = 150. Offsets outside 0 to 1 leave the bar
     * unchanged, and so does a logged-out user.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        with(viewModel) {
            if (isLoggedIn && slideOffset in 0f..1f)
                binding.progressBar.progress = (orderCount * 100f * slideOffset).toInt()
        }
    }

    override fun onDrawerOpened(drawerView: View) {
        // Called on every opening of the drawer, not only the first.
        viewModel.onMyPageLoaded()
    }

    override fun onDrawerClosed(drawerView: View) {
        // Clears the repo's drawer flag; when getRepo returns null the assignment is skipped.
        viewModel.getRepo()?.isDrawerOpen = false
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Fires each time the window regains focus, so MYPAGE_LOADED can be sent more than once
        // while the page is shown.
        if (hasFocus) EventTrigger.MYPAGE_LOADED.tracking().dispatch()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start after super.onStart, including returns from the activities opened
        // above.
        viewModel.onPageEnter()
    }
}
