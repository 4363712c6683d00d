/*
 * Thank-you screen shown after payment, opened through start with the payment-complete data as a
 * string extra. It builds its repo from that extra and the injected session and cart, unless a
 * repo is supplied. It hands the back key and the close button to the view model. When the view
 * model calls showOrderInfo, it opens the main screen and the order list, then finishes itself.
 */
package norsavio.baedaltong.season2.app.ui.thankyou

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.model.UserRecentOrder
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.main.MainActivity
import norsavio.baedaltong.season2.app.ui.orderlist.OrderListActivity
import norsavio.baedaltong.season2.app.ui.thankyou.contract.ThankYouContract
import norsavio.baedaltong.season2.app.ui.thankyou.controller.ThankYouViewModel
import norsavio.baedaltong.season2.app.ui.thankyou.repo.ThankYouRepo
import norsavio.baedaltong.season2.databinding.ActivityThankYouBinding

class ThankYouActivity : BaseActivityV2<ThankYouViewModel, ThankYouRepo>(), ThankYouContract.View {

    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var cart: Cart

    companion object {
        /**
         * A null context does nothing, and no error is reported to the caller.
         */
        fun start(context: Context?, payCompleteData: String) {
            context?.let {
                context.startActivity(Intent(context, ThankYouActivity::class.java).apply {
                    putExtra("payCompleteData", payCompleteData)
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set up as a modal enter transition. finish applies the matching exit animations.
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close)
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityThankYouBinding>(this, R.layout.activity_thank_you)
        binding.setViewModel(viewModel)

        binding.toolbar.apply {
            // The close button goes through onBackPressed, so it acts the same as the back key.
            addLeftLayout(R.layout.button_close, View.OnClickListener { onBackPressed() })
        }
        setupToolbar(binding.toolbar)
    }

    override fun createViewModel(repo: ThankYouRepo?): ThankYouViewModel {
        // A repo that is passed in is used as is. Otherwise a new one is built from the intent
        // extra and given the injected session and cart.
        val resultRepo = if (repo != null) {
            repo
        } else {
            ThankYouRepo(intent.getStringExtra("payCompleteData")).apply {
                setUserSession(userSession)
                setCart(cart)
            }
        }

        return ThankYouViewModel(this, resultRepo)
    }

    override fun onBackPressed() {
        // Back does not finish the activity. The view model decides what happens, and
        // showOrderInfo finishes it later.
        viewModel.showPayComplete()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close)
    }

    override fun showOrderInfo(userCode: String, userId: String, userName: String, orderNo: String, type: String) {
        // MainActivity is started before OrderListActivity, and finish then takes this screen out
        // of the back stack.
        startActivity(MainActivity.createIntent(this))

        // A logged-in user's own data takes precedence over the values passed in
        val resultUserCode: String = if (userSession.isLoggedIn) userSession.loggedInUser.m_usrcode else userCode
        val resultUserId: String = if (userSession.isLoggedIn) userSession.loggedInUser.m_usrid else userId
        val resultUserName: String = if (userSession.isLoggedIn) userSession.loggedInUser.m_name else userName
        val resultIsLogin = userSession.isLoggedIn
        // Guests get an empty key and a false login flag, so the order is identified only by the
        // passed-in code, id and name.
        val resultUserKey: String = if (userSession.isLoggedIn) userSession.loggedInUser.m_skey else ""
        val order = UserRecentOrder(resultUserCode, resultUserId, resultUserName, resultIsLogin, resultUserKey,
            orderNo, type)
        startActivity(OrderListActivity.createIntent(this, order))

        finish()
    }
}
