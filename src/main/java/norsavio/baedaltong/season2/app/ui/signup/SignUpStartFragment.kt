/*
 * Runs the first sign-up screen: it inflates a data-bound layout wired to SignUpStartViewModel and
 * implements the contract's View callbacks, which the view model calls to show alerts, a shared
 * progress dialog, field focus and account checks. Form problems come in as enum values and are
 * mapped to a message plus the input field to focus once the alert closes. Account checks and the
 * terms screen go through a lazily built UserView. During a Google login, onStart and onResume
 * together arm and cancel a 60-second no-response timer. All dialogs and the timer are bound to
 * the view's destroy event.
 */
package norsavio.baedaltong.season2.app.ui.signup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.common.controller.UserViewModel
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.dialog.ContentProgressDialog
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog
import norsavio.baedaltong.season2.app.common.request.CommonRequest
import norsavio.baedaltong.season2.app.common.request.UserRepo
import norsavio.baedaltong.season2.app.common.view.UserView
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.sns.SnsLoginManager
import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.signup.contract.SignUpStartContract
import norsavio.baedaltong.season2.app.ui.signup.controller.SignUpStartViewModel
import norsavio.baedaltong.season2.app.ui.signup.repo.SignUpStartRepo
import norsavio.baedaltong.season2.constant.Constants
import norsavio.baedaltong.season2.databinding.FragmentSignupStartBinding

class SignUpStartFragment : BaseFragmentV2<SignUpStartViewModel, SignUpStartRepo>(), SignUpStartContract.View {

    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var app: App

    @Inject
    lateinit var commonConfig: CommonConfig

    private lateinit var binding: FragmentSignupStartBinding

    /**
     * Pending Google timeout timer; null means none is armed, which lets onStart avoid stacking a
     * second timer.
     */
    private var timeoutDispose: Disposable? = null

    /**
     * Becomes true on an onStart that finds a Google login in progress; onResume resets it, so the
     * timer is armed only when onStart runs twice with no onResume in between.
     */
    private var beforeStart = false

    companion object {
        fun newInstance() = SignUpStartFragment()
    }

    /**
     * Built on first use, so the fragment must already be attached and injected; it carries its
     * own UserViewModel backed by the injected session, app and config.
     */
    private val userView: UserView by lazy {
        UserView(activity as Activity, this).apply {
            setViewModel(UserViewModel(this, UserRepo(userSession, app, commonConfig)))
        }
    }

    /**
     * One dialog is created once with an empty message and reused for every progress or error
     * message, then dismissed when the view is destroyed.
     */
    private val progressDialog: ContentProgressDialog by lazy {
        CustomDialog.createProgress(activity!!, "", true)
                .bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .getDialog() as ContentProgressDialog
    }

    /**
     * A null repo falls back to a fresh SignUpStartRepo.
     */
    override fun createViewModel(repo: SignUpStartRepo?): SignUpStartViewModel =
            SignUpStartViewModel(this, repo ?: SignUpStartRepo(), CommonRequest(this), commonConfig)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentSignupStartBinding>(inflater, R.layout.fragment_signup_start, container, false).apply {
            // Gives the layout's binding expressions direct access to the view model.
            setViewModel(this@SignUpStartFragment.viewModel)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // 구글 로그인 진행 중 60초 동안 응답이 없으면 타임아웃 처리
        viewModel.getSnsLoginManager()?.loginType?.run {
            if (loginCode == Constants.LoginType.GOOGLE.loginCode) {
                if (progressDialog.isShowing) {
                    // Trace: the first onStart with the Google dialog showing only sets
                    // beforeStart; a second onStart with no onResume in between arms the timer,
                    // and later onStarts keep the existing timer.
                    if (beforeStart) {
                        if (timeoutDispose == null) {

                            // Fires once after 60 seconds on the main thread; doOnSubscribe ties
                            // the subscription to view destruction so the timer cannot fire into a
                            // destroyed view.
                            timeoutDispose = Observable.timer(60, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete {
                                        // Timeout
                                        handleTimeout()
                                    }.doOnSubscribe {
                                        RxDisposeHelper.create(it).bindLifecycle(this@SignUpStartFragment, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    }.subscribe()

                        }

                    } else {
                        beforeStart = true
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming means control came back, so the flag is reset and any pending timer is
        // cancelled and forgotten.
        beforeStart = false
        timeoutDispose?.dispose()
        timeoutDispose = null
    }

    private fun handleTimeout() {
        // The dialog may have closed while the timer ran, so an error is raised only if it is
        // still up; it goes through the view model's normal error path.
        if (progressDialog.isShowing) {
            viewModel.onError(IllegalAccessError("no_response"))
        }
    }

    private fun showAlert(message: String) {
        (activity)?.let {
            CommonDialog.create((activity as Activity))
                    .setMessage(message)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show()
        }
    }

    private fun showAlertThenFocus(message: String, listener: ((DialogInterface) -> Unit)?) {
        CommonDialog.create(activity!!)
                .setMessage(message)
                .setOnDismissListener(listener?.let { DialogInterface.OnDismissListener(it) })
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show()
    }

    override fun showMessage(message: String) {
        showAlert(message)
    }

    override fun showInvalidUserId() {
        showAlert(getString(R.string.msg_alert_input_email))
    }

    fun showEmailAlreadyUsedError() {
        showAlert(getString(R.string.msg_alert_already_use_email))
    }

    private fun requestFocusOn(viewId: Int) {
        // Silently skipped if the view is gone or the id is not in this layout.
        view?.findViewById<View>(viewId)?.requestFocus()
    }

    override fun showFormInvalid(type: SignUpStartContract.SignUpFormInvalidType) {
        // Each case focuses the field the user must fix once the alert is dismissed, e.g.
        // PASSWORD_CONTAIN_ID focuses the password input; other types show nothing.
        when (type) {

            SignUpStartContract.SignUpFormInvalidType.EMAIL_DUPLICATION_IS_NOT_CHECKED ->
                showAlertThenFocus(getString(R.string.msg_alert_check_duplicate_id)) { requestFocusOn(R.id.et_input_email) }

            SignUpStartContract.SignUpFormInvalidType.NICKNAME_IS_EMPTY ->
                showAlertThenFocus(getString(R.string.msg_alert_input_nickname)) { requestFocusOn(R.id.et_input_nickname) }

            SignUpStartContract.SignUpFormInvalidType.NICKNAME_HAS_ONLY_DIGITS ->
                showAlertThenFocus(getString(R.string.msg_alert_invalidate_nickname_01)) { requestFocusOn(R.id.et_input_nickname) }

            SignUpStartContract.SignUpFormInvalidType.NICKNAME_HAS_INVALID_CHARACTER_SET ->
                showAlertThenFocus(getString(R.string.msg_alert_invalidate_nickname_02)) { requestFocusOn(R.id.et_input_nickname) }

            SignUpStartContract.SignUpFormInvalidType.PASSWORD_HAS_INVALID_CHARACTER_SET ->
                showAlertThenFocus(getString(R.string.msg_alert_invalidate_password)) { requestFocusOn(R.id.et_input_pwd) }

            SignUpStartContract.SignUpFormInvalidType.PASSWORD_CONTAIN_ID ->
                showAlertThenFocus(getString(R.string.msg_alert_not_contain_id_in_password)) { requestFocusOn(R.id.et_input_pwd) }

            SignUpStartContract.SignUpFormInvalidType.REPEAT_FOUR_TIME_SAME_CHARACTER ->
                showAlertThenFocus(getString(R.string.msg_alert_dont_repeat_four_time_same_character)) { requestFocusOn(R.id.et_input_pwd) }

            else -> {
            }
        }
    }

    private fun showProgressMessage(message: String) {
        // Replaces the shared dialog's message, so a newer message overwrites the one on screen.
        progressDialog.setMessage(message)
        progressDialog.show()
    }

    override fun showEmailError(message: String) {
        showProgressMessage(message)
    }

    override fun showErrorResId(resError: Int) {
        // The resource named by resError is inserted into the msg_sns_account_info template,
        // formatted with the default locale.
        val msg = getString(R.string.msg_sns_account_info).format(Locale.getDefault(), getString(resError))
        showProgressMessage(msg)
    }

    override fun hideLoading() {
        progressDialog.dismissSafely()
    }

    override fun bindSnsLoginManager(snsLoginManager: SnsLoginManager) {
        // Login starts as soon as the view model hands over the manager, with this fragment as its
        // host.
        snsLoginManager.login(this);
    }

    fun showUseThisEmailDialog(userId: String) {
        CommonDialog.createWithNegative(activity!!)
                .setMessage(getString(R.string.msg_alert_use_this_email, userId))
                .setPositiveButtonRes(R.string.btn_yes)
                .setNegativeButtonRes(R.string.btn_no)
                .setPositiveListener { dialog ->
                    viewModel.setUserIdUsable(true)
                }
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show()
    }

    override fun showSnsUserInfo(user: UserInfo) {
        userView.openAcceptTerms(user)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Forwarded to the view model before super, so its handling runs first.
        viewModel?.onActivityResult(requestCode, resultCode, intent)

        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun showConfirmDialog(snsCode: String, listener: CommonDialog.OnDialogClickListener) {
        // The message is fixed; the caller's listener handles the positive button.
        CommonDialog.create(activity!!)
                .setMessageRes(R.string.msg_sns_login)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setPositiveListener(listener)
                .show()
    }

    override fun navigateToSignUpFinish(userInfo: UserInfo) {
        // checkAccount reports a pair; true in first means the email is free and the user is asked
        // to use it, while false marks the id unusable and shows the already-used alert.
        userView.checkAccount(userInfo, ValueCallback { resultPair ->
            resultPair.run {
                if (first!!) {
                    showUseThisEmailDialog(second!!.email)
                } else {
                    viewModel.setUserIdUsable(false)
                    showEmailAlreadyUsedError()
                }
            }
        }, Runnable {
            // If the check fails outright, the id is marked unusable with no message.
            viewModel.setUserIdUsable(false)
        })
    }

    override fun navigateToSnsSignUpFinish(info: UserInfo?) {
        // For SNS sign-up, true in first opens the terms screen with the returned info; false goes
        // straight to the success screen.
        userView.checkAccount(info, ValueCallback { integerUserInfoPair ->
            integerUserInfoPair.run {
                if (first == true) {
                    userView.openAcceptTerms(second)
                } else {
                    userView.showSignUpSuccess(second)
                }
            }
        }, Runnable {
            // Shows the failure alert only while the fragment is still attached.
            activity?.run {
                CommonDialog.create(this)
                        .setMessageRes(R.string.msg_fail_userinfo)
                        .bindLifecycleDispatcher(this@SignUpStartFragment, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                        .show()
            }
        })
    }

    private var viewCache: HashMap<Int, View>? = null
    fun clearViewCache() {
        this.viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache, if one exists, after super.onDestroyView.
        clearViewCache()
    }

}
