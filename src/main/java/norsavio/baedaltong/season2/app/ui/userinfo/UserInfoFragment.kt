/*
 * Shows the main user-info screen: a data-bound layout driven by UserInfoViewModel, which calls
 * back into the navigation and dialog methods here. Each navigation method replaces the
 * container's content with an edit fragment on the back stack. It does nothing if that fragment
 * type is already on top, so repeated taps do not stack duplicates. The @Subscribe handlers get
 * EventBus events through a listener added in onAttach with ON_VIEW_CREATE and ON_VIEW_DESTROY. A
 * logout event finishes the host activity, while a login or user-info change refreshes the view
 * model.
 */
package norsavio.baedaltong.season2.app.ui.userinfo

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtToolbarData
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.helper.lifecycle.EventBusLifeCycleListenerV2
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.ui.userinfo.contract.UserInfoContract
import norsavio.baedaltong.season2.app.ui.userinfo.controller.UserInfoViewModel
import norsavio.baedaltong.season2.app.ui.userinfo.repo.UserInfoRepo
import norsavio.baedaltong.season2.app.ui.webview.WebIntentHelper
import norsavio.baedaltong.season2.databinding.FragmentUserInfoBinding

class UserInfoFragment :
        BaseFragmentV2<UserInfoViewModel, UserInfoContract.Repo>(),
        BdtToolbarData,
        UserInfoContract.View {

    /**
     * This is the root screen, so it has an empty title and a close button. The host routes that
     * button to onBackPressed, which finishes the activity when the back stack is empty.
     */
    override fun getTitleResId() = R.string.title_empty

    override fun getButtonType() = BdtTitleToolBar.Type.BTN_CLOSE

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This is added in onAttach, before the view exists, so the listener is in place when
        // ON_VIEW_CREATE is dispatched.
        dispatcher.addListener(EventBusLifeCycleListenerV2(this,
                                                           ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_CREATE,
                                                           ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY))
    }

    /**
     * When no repo is passed, a default UserInfoRepo is built.
     */
    override fun createViewModel(repo: UserInfoContract.Repo?): UserInfoViewModel =
            UserInfoViewModel(this, repo ?: UserInfoRepo())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = DataBindingUtil
            .inflate<FragmentUserInfoBinding>(inflater, R.layout.fragment_user_info, container, false).also {
                it.setViewModel(viewModel)
            }.root

    // ---------------------------------
    //  UserInfoContract.View implement
    // ---------------------------------

    override fun navigateToModifyUserName() {
        // This guards against opening the same edit screen twice, for example from a double tap.
        if (isFragmentShowing(ModifyUserNameFragment::class.java)) return

        // fragmentManager!! throws if the fragment is detached, so these methods expect to be
        // called while attached.
        val fragmentManager = fragmentManager!!
        ActivityUtils.replaceFragmentOnBackStack(fragmentManager, ModifyUserNameFragment.newInstance(), R.id.container)
    }

    override fun navigateToModifyPhoneNumber() {
        if (isFragmentShowing(ModifyUserPhoneNumberFragment::class.java)) return

        val fragmentManager = fragmentManager!!
        ActivityUtils.replaceFragmentOnBackStack(fragmentManager, ModifyUserPhoneNumberFragment.newInstance(), R.id.container)
    }

    override fun navigateToModifyPassword() {
        // Password changes are offered only when isBdtLogin is true. Otherwise the call returns
        // with no feedback.
        if (!viewModel.isBdtLogin) return
        if (isFragmentShowing(ModifyUserPasswordFragment::class.java)) return

        val fragmentManager = fragmentManager!!
        ActivityUtils.replaceFragmentOnBackStack(fragmentManager, ModifyUserPasswordFragment.newInstance(), R.id.container)
    }

    override fun navigateToModifyOcbCardNumber() {
        if (isFragmentShowing(ModifyUserOcbCardNumberFragment::class.java)) return

        val fragmentManager = fragmentManager!!
        ActivityUtils.replaceFragmentOnBackStack(fragmentManager, ModifyUserOcbCardNumberFragment.newInstance(), R.id.container)
    }

    override fun navigateToMemberWithdrawal() {
        // Logs a navigation event under the "Setting" category before the withdrawal page opens.
        GoogleTracker.trackEvent("Navigation", "Setting", "회원탈퇴")
        WebIntentHelper.startMemberWithdrawal(context!!)
    }

    /**
     * The caller's listener runs on the positive button. No listener is set for cancel. The dialog
     * closes when this fragment's view is destroyed.
     */
    override fun showLogoutDialog(listenerAlertDialog: CommonDialog.OnDialogClickListener) {
        CommonDialog.create(activity!!)
                .setMessageRes(R.string.msg_ask_logout)
                .setPositiveButtonRes(R.string.btn_ok)
                .setPositiveListener(listenerAlertDialog)
                .setNegativeButtonRes(R.string.btn_cancel)
                .bindLifecycleDispatcher(this,
                                         ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show()
    }

    fun finishHostActivity() {
        activity?.finish()
    }

    private fun isFragmentShowing(clazz: Class<*>): Boolean {
        val fragmentManager = fragmentManager!!
        val currentFragment = fragmentManager.findFragmentById(R.id.container)
        // isInstance(null) is false, so an empty container counts as not showing. A subclass of
        // clazz on top counts as showing.
        return clazz.isInstance(currentFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(event: BdtEventCenter.LoginStatusChanged) {
        // A logged-out event closes the whole host activity. Any logged-in event refreshes the
        // displayed info.
        if (!event.loggedIn) {
            finishHostActivity()
        }
        else {
            // A safe call is used here, so a missing view model skips the refresh instead of
            // throwing.
            viewModel?.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChanged(userInfoChanged: BdtEventCenter.UserInfoChanged) {
        // Any user-info change reloads the screen through the view model, for example after an
        // edit fragment saves and pops back.
        viewModel?.refresh()
    }

    companion object {
        fun newInstance() = UserInfoFragment()
    }
}
