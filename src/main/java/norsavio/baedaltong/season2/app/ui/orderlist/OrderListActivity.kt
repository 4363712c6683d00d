/*
 * Shows the user's orders in pager tabs, bolding the selected tab, and takes its title and tab
 * items from the view model. The current user's recent-order model is read from the launch intent
 * when no repo is recovered. On a first launch it may open an exit-poll web view or the rating
 * screen. A login event rebuilds that model from the logged-in user, pushes it into the view model
 * and stores it as the new intent.
 */
package norsavio.baedaltong.season2.app.ui.orderlist

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.model.bindToUserRecentOrder
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.orderlist.adapter.OrderListPagerAdapter
import norsavio.baedaltong.season2.app.ui.orderlist.contract.OrderListActivityContract
import norsavio.baedaltong.season2.app.ui.orderlist.controller.OrderListActivityViewModel
import norsavio.baedaltong.season2.app.ui.orderlist.repo.OrderListActivityRepo
import norsavio.baedaltong.season2.app.ui.rating.ServiceRatingActivity
import norsavio.baedaltong.season2.app.ui.webview.ExitPollWebViewActivity
import norsavio.baedaltong.season2.databinding.ActivityOrderlistBinding

/**
 * 주문 리스트 Activity.
 */
class OrderListActivity
    : BaseActivityV2<OrderListActivityViewModel, OrderListActivityContract.Repo>(),
        OrderListActivityContract.View {

    // Assigned only in createViewModel when no repo is recovered, and again after a login change.
    private lateinit var userRecentOrderModel: UserRecentOrder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ActivityOrderlistBinding = DataBindingUtil.setContentView(this, R.layout.activity_orderlist)

        setSupportActionBar(binding.toolBar)
        // The left toolbar button behaves like the system back key.
        binding.toolBar.addLeftLayout(R.layout.button_back, { onBackPressed() })

        setTitle(viewModel.getOrderListButtonText())

        val listItems = viewModel.getOrderListItems()

        // The adapter gets one page per list item, and the tab count matches that size.
        val pagerAdapter = OrderListPagerAdapter(supportFragmentManager, this, listItems)
        binding.pager.adapter = pagerAdapter
        binding.tabLayout.setViewPager(binding.pager)

        binding.tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val size = listItems.size
                // Bolds only the tab at the selected position and sets every other tab to normal;
                // with three tabs and position 1, tab 1 is bold and tabs 0 and 2 are normal. Each
                // tab view is cast to TextView.
                for (i in 0 until size) {
                    if (i == position) {
                        (binding.tabLayout.getTabAt(i) as TextView).setTypeface(null, Typeface.BOLD)
                    } else {
                        (binding.tabLayout.getTabAt(i) as TextView).setTypeface(null, Typeface.NORMAL)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The listener only reacts to later page changes, so the first tab is bolded here by hand.
        val startingTabTextView = binding.tabLayout.getTabAt(0) as TextView
        startingTabTextView.setTypeface(null, Typeface.BOLD)

        // Runs only on a fresh creation, so restoring the activity does not open the survey or
        // rating screen again.
        if (savedInstanceState == null && intent != null) {
            val exitPollType = userRecentOrderModel.exitPollType
            // With an empty exit-poll type, nothing else is launched.
            if (exitPollType.isEmpty()) {
                return
            }
            val commonConfig = Provider.get<Any, CommonConfig>(CommonConfig::class.java)

            // The type is matched case-insensitively. "exitPoll" opens the survey for the user
            // code. Any other non-empty type opens the rating screen, but only when app review is
            // on and no review exists for the current version.
            if ("exitPoll".equals(exitPollType, ignoreCase = true)) {
                ExitPollWebViewActivity.start(this, userRecentOrderModel.userCode)
            } else {
                if (commonConfig.isAppReviewOn && !commonConfig.isReviewDoneForCurrentVersion) {
                    val intent = Intent(this, ServiceRatingActivity::class.java)
                    // The rating screen receives the order number under "order_no".
                    intent.putExtra("order_no", userRecentOrderModel.orderNo)
                    startActivity(intent)
                }
            }
        }
    }

    override fun createViewModel(recover: OrderListActivityContract.Repo?): OrderListActivityViewModel {
        // 복구할 저장소가 없을 때만 인텐트의 주문 정보로 새 저장소를 만든다.
        return OrderListActivityViewModel(this, recover ?: OrderListActivityRepo().apply {
            // A missing extra falls back to an empty UserRecentOrder, and the same instance is
            // shared by the activity field and the repo.
            userRecentOrderModel = intent?.getParcelableExtra<UserRecentOrder>(COLUMN_USER_INFO) ?: UserRecentOrder()
            userRecentOrder = userRecentOrderModel
        })
    }

    /**
     * 로그인 상태가 바뀌면 로그인한 사용자로 주문 정보를 갱신한다.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(event: BdtEventCenter.LoginStatusChanged) {
        // Events that arrive after the activity is gone are ignored.
        if (!ActivityChecker.isAlive(this)) {
            return
        }
        val userSession = Provider.get<Any, UserSession>(UserSession::class.java)
        // A logout, or any change that leaves no logged-in user, keeps the current order model.
        if (!userSession.isLoggedIn()) {
            return
        }
        val loggedInUser = userSession.loggedInUser
        this.userRecentOrderModel = loggedInUser.bindToUserRecentOrder()
        viewModel.updateRecentOrder(userRecentOrderModel)
        val intent = Intent()
        intent.putExtra(OrderListActivity.COLUMN_USER_INFO, userRecentOrderModel)
        // Replacing the intent means createViewModel later reads the logged-in user's order model
        // instead of the original launch extra.
        setIntent(intent)

        // Skipped when there is no support action bar.
        with(supportActionBar) {
            // The title is refreshed because the button text may depend on the updated order.
            this?.setTitle(viewModel.getOrderListButtonText())
        }
    }

    companion object {
        /**
         * Extra key shared by createIntent and the intent reads in this activity.
         */
        private val COLUMN_USER_INFO = "m_usrcode"

        /**
         * Returns null when no context is given, so callers must handle a missing intent.
         */
        fun createIntent(context: Context?, userInfo: UserRecentOrder): Intent? {
            if (context != null) {
                return Intent(context, OrderListActivity::class.java).putExtra(COLUMN_USER_INFO, userInfo)
            }
            return null
        }
    }
}
