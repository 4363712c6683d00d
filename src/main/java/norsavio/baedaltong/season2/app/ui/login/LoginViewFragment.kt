/*
 * Drives the login screen: an email form, an auto-login toggle, sign-up and find-account links,
 * and four SNS login buttons. Email login builds a UserInfo and hands it straight to UserView. SNS
 * login first logs out any existing SnsLoginManager through resetSnsLoginCallback, then creates a
 * fresh manager whose result is checked through UserView.checkAccount. Activity results are routed
 * by request code: 1011 for sign-up, 1004 for an id or email to fill in, and all other codes go to
 * the live SNS manager. One shared progress dialog covers SNS login, and for Google a 60-second
 * timer can fail the attempt if that dialog is still up.
 */
package norsavio.baedaltong.season2.app.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.AppCompatTextView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import java.util.concurrent.TimeUnit

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.parceler.Parcels

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.controller.UserViewModel
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.dialog.ContentProgressDialog
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog
import norsavio.baedaltong.season2.app.common.request.UserRepo
import norsavio.baedaltong.season2.app.common.view.UserView
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.sns.SnsEmailException
import norsavio.baedaltong.season2.app.manager.sns.SnsLoginCallBack
import norsavio.baedaltong.season2.app.manager.sns.SnsLoginManager
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.findaccount.FindLoginInfoActivity
import norsavio.baedaltong.season2.app.ui.signup.SignUpActivity
import norsavio.baedaltong.season2.constant.Constants
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult

class LoginViewFragment : BaseFragmentV2<BaseViewModelV2<*, *>, BaseViewModelV2.BaseRepo>() {

    @Inject
    internal lateinit var userSession: UserSession
    @Inject
    internal lateinit var app: App
    @Inject
    internal lateinit var commonConfig: CommonConfig

    private var snsLoginManager: SnsLoginManager? = null
    /**
     * Built on first access from the host activity and dismissed automatically when the view is
     * destroyed; every SNS step shows and dismisses this one instance.
     */
    private val progressDialog: ContentProgressDialog by lazy {
        CustomDialog.createProgress(activity!!,  "", false)
                .bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .dialog as ContentProgressDialog
    }
    /**
     * Set by the first onStart that finds a Google login in progress and cleared in onResume; the
     * timer starts only when a second such onStart finds it still set.
     */
    private var timeoutArmed = false
    /**
     * Non-null while the 60-second timer is pending, which stops a second timer from starting and
     * lets onResume cancel it.
     */
    private var timeoutDisposable: Disposable? = null

    /**
     * Created in onViewCreated, so the ?. calls on it do nothing before then.
     */
    private var userView: UserView? = null

    /**
     * The fragment has no view model of its own; all account work goes through userView.
     */
    override fun createViewModel(repo: BaseViewModelV2.BaseRepo?): BaseViewModelV2<*, *>? {
        return null
    }

    /**
     * Throws when there is no view, i.e. before onCreateView or after onDestroyView.
     */
    private fun requireView(): View = view!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.loginview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The repo is built from the injected fields, so injection must have happened before this
        // point or the lateinit reads throw.
        userView = UserView(activity!!, this).apply {
            setViewModel(UserViewModel(this, UserRepo(userSession, app, commonConfig)))
        }

        initView()
    }

    private fun checkSnsUserInfo(info: UserInfo) {
        progressDialog.dismiss()

        // The callback receives a pair: a true first value opens terms acceptance with the second
        // value, and a false one goes to showSignUpSuccess, the same entry point email login uses.
        // The Runnable reports failure.
        userView?.run {
            checkAccount(info, ValueCallback { checkResult ->
                if (checkResult!!.first!!) {
                    openAcceptTerms(checkResult.second)
                } else {
                    showSignUpSuccess(checkResult.second)
                }
            }, Runnable {
                CommonDialog.create(activity!!)
                        .setMessageRes(R.string.msg_fail_userinfo)
                        .bindLifecycleDispatcher(this@LoginViewFragment, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                        .show()
            })
        }

    }

    private fun requestSnsLogin(loginCode: String) {

        // With points disabled, login starts at once; otherwise it starts only after the user
        // confirms the msg_sns_login dialog.
        if (commonConfig.isPointDisabled) {
            startSnsLogin(loginCode)
        } else {
            CommonDialog.create(activity!!)
                    .setMessageRes(R.string.msg_sns_login)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .setPositiveListener(object : CommonDialog.OnDialogClickListener {
                        override fun onDialogClick(dialog: DialogInterface) {
                            startSnsLogin(loginCode)
                        }
                    })
                    .show()
        }
    }

    private fun startSnsLogin(loginCode: String) {

        // Old and new logins are chained. Once any previous manager has logged out, or at once if
        // there is none, onSuccess below creates the manager for loginCode and starts login.
        resetSnsLoginCallback(object : SnsLoginCallBack {

            override fun onMessage(dialogMsg: String) {
            }

            override fun onSuccess(info: UserInfo?) {        //로그아웃 성공시 호출
                SnsLoginManager.create(loginCode, object : SnsLoginCallBack {

                    override fun onSuccess(info: UserInfo?) {

                        // Results that arrive after the fragment is no longer usable, or that
                        // carry no info, are ignored.
                        if (ActivityChecker.isAvailable(this@LoginViewFragment) && info != null) {

                            // The auto-login flag is taken from the toggle as it stands when the
                            // result arrives, not when the button was pressed.
                            info.isAutoLogin = requireView().findViewById<TextView>(R.id.loginview_autologin_textview).isSelected
                            checkSnsUserInfo(info)
                        }

                    }

                    override fun onError(e: Throwable?) {
                        progressDialog.dismiss()

                        // SnsEmailException shows its own message. Other errors show the generic
                        // failure dialog only if they carry a non-empty message; a null error or a
                        // blank message just closes the progress dialog.
                        when (e) {
                            is SnsEmailException -> showMessageDialog(e.localizedMessage)
                            else -> e?.localizedMessage?.let {
                                if (it.isNotEmpty()) {
                                    showUserInfoFailDialog()
                                }
                            }
                        }
                    }

                    override fun onMessage(dialogMsg: String) {
                        if (ActivityChecker.isAvailable(this@LoginViewFragment)) {
                            progressDialog.setContentMessage(dialogMsg).show()
                        }
                    }
                }).run {
                    login(this@LoginViewFragment)

                    // Stored so onActivityResult can forward SDK results to it and the next
                    // resetSnsLoginCallback can log it out.
                    snsLoginManager = this
                }
            }

            override fun onError(e: Throwable?) {
                if (ActivityChecker.isAvailable(this@LoginViewFragment)) {
                    showUserInfoFailDialog()
                }
            }
        })
    }

    private fun startSignUp() {
        // Request code 1011 is matched in onActivityResult, where RESULT_OK finishes the login
        // activity.
        startActivityForResult(Intent(context, SignUpActivity::class.java), 1011)
    }

    private fun initView() {

        (activity as LoginBaseActivity).apply {
            setTitle(R.string.title_login)
            // Closing the toolbar goes through handleBackPress, so it behaves like the back key.
            setCloseButtonAction(R.drawable.selector_toolbar_close, View.OnClickListener { handleBackPress() })
        }

        // handleKeyEvent always returns false, so the field still receives every key itself.
        requireView().findViewById<EditText>(R.id.loginview_pass_et).setOnKeyListener { _, keyCode, event ->
            handleKeyEvent(keyCode, event)
        }
        // Auto-login starts selected, and each click flips it. The selected state is the flag read
        // by submitLogin and by SNS success.
        requireView().findViewById<TextView>(R.id.loginview_autologin_textview).isSelected = true
        requireView().findViewById<TextView>(R.id.loginview_autologin_textview).setOnClickListener {
            it.isSelected = !it.isSelected
        }
        requireView().findViewById<Button>(R.id.loginview_login_btn).setOnClickListener {
            submitLogin()
        }
        requireView().findViewById<Button>(R.id.loginview_findLoginInfo).setOnClickListener { FindLoginInfoActivity.start(this) }

        // The sign-up link and the SNS guide may be absent from the layout, hence ?.let. Both are
        // hidden when sign-up is disabled.
        requireView().findViewById<TextView>(R.id.loginview_signup)?.let {
            it.visibility = if (commonConfig.isSignUpDisabled) View.GONE else View.VISIBLE

            it.setOnClickListener { startSignUp() }
        }

        requireView().findViewById<ImageButton>(R.id.btn_google).setOnClickListener {
            requestSnsLogin(Constants.LoginType.GOOGLE.loginCode)
        }
        requireView().findViewById<ImageButton>(R.id.btn_kakao).setOnClickListener {
            requestSnsLogin(Constants.LoginType.KAKAO.loginCode)
        }
        requireView().findViewById<ImageButton>(R.id.btn_facebook).setOnClickListener {
            requestSnsLogin(Constants.LoginType.FACEBOOK.loginCode)
        }
        requireView().findViewById<ImageButton>(R.id.btn_naver).setOnClickListener {
            requestSnsLogin(Constants.LoginType.NAVER.loginCode)
        }
        requireView().findViewById<AppCompatTextView>(R.id.sns_bottom_guide)?.let {
            it.visibility = if (commonConfig.isSignUpDisabled) View.GONE else View.VISIBLE
        }
    }

    private fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Acting only on ACTION_DOWN keeps the matching key-up from submitting a second time.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                submitLogin()
            }
        }
        return false
    }

    override fun onStart() {
        super.onStart()

        GoogleTracker.trackPage("user_account", "S2/Account/Login")

        // A Google login still showing progress on a repeated start without a resume fails after 60 seconds
        if (snsLoginManager?.loginType?.loginCode == Constants.LoginType.GOOGLE.loginCode
                && progressDialog.isShowing) {
            if (timeoutArmed) {
                if (timeoutDisposable == null) {
                    timeoutDisposable = io.reactivex.Observable.timer(60L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { showFailDialogIfShowing() }
                            .doOnSubscribe { RxDisposeHelper.create(it).bindLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) }
                            .subscribe()
                }
            } else {
                timeoutArmed = true
            }
        }
    }

    override fun onResume() {
        super.onResume()

        timeoutArmed = false
        timeoutDisposable?.dispose()
        timeoutDisposable = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // A null callback logs out the current manager with nothing to notify. When no manager
        // exists, the call does nothing.
        resetSnsLoginCallback(null)

        progressDialog.dismiss()
    }

    private fun showFailDialogIfShowing() {
        if (progressDialog.isShowing) {
            showUserInfoFailDialog()
        }
    }

    /**
     * Keeps the current login type, resets the old manager, and creates a new one of the same type
     * with the given callback, then logs it out. The callback's onSuccess runs when that logout
     * succeeds. With no manager, onSuccess(null) is called directly so startSnsLogin can proceed.
     */
    private fun resetSnsLoginCallback(snsLoginCallBack: SnsLoginCallBack?) {
        snsLoginManager?.let { loginManager ->

            val loginType = loginManager.loginType

            snsLoginManager?.reset()
            snsLoginManager = null
            // Throws if the existing manager has no login type.
            snsLoginManager = SnsLoginManager.create(loginType!!.loginCode, snsLoginCallBack).apply {
                logout()
            }
        } ?: snsLoginCallBack?.onSuccess(null)
    }

    private fun submitLogin() {
        // Marked with the BDT login code. It bypasses checkAccount and goes straight to
        // showSignUpSuccess.
        UserInfo().apply {
            email = requireView().findViewById<EditText>(R.id.loginview_email_et).text.toString()
            id = requireView().findViewById<EditText>(R.id.loginview_pass_et).text.toString()
            snsCode = Constants.LoginType.BDT.loginCode
            isAutoLogin = requireView().findViewById<TextView>(R.id.loginview_autologin_textview).isSelected
        }.let {
            userView?.showSignUpSuccess(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only RESULT_OK is acted on for 1011 and 1004; any other combination falls through to the
        // SNS manager.
        if ((requestCode == 1011) && (resultCode == Activity.RESULT_OK)) {
            (activity?.takeIf { ActivityChecker.isAvailable(this) } as? LoginBaseActivity)?.finishLogin()

        } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK && intent != null) {
            // The user_info extra wins over email. It is unwrapped with Parceler and its m_usrid
            // is filled into the email field.
            if (intent.hasExtra("user_info")) {
                val usrId = Parcels.unwrap<FindIdResult.UserInfo>(
                        intent.getParcelableExtra<Parcelable>("user_info"))
                        as FindIdResult.UserInfo
                fillEmail(usrId.m_usrid)

            } else if (intent.hasExtra("email")) {
                val email: String = intent.getStringExtra("email")
                fillEmail(email)
            }

        } else {
            // Codes not handled above, including those from the SNS SDKs, go to the current
            // manager. If no manager exists, nothing happens.
            snsLoginManager?.onActivityResult(requestCode, resultCode, intent)
        }
    }

    private fun fillEmail(email: String) {
        // An empty value leaves whatever the user already typed.
        if (email.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.loginview_email_et).setText(email)
        }
    }

    private fun showUserInfoFailDialog() {
        activity?.let { fragmentActivity ->
            CommonDialog.create(fragmentActivity)
                    .setMessageRes(R.string.msg_fail_userinfo)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show()
        }
    }

    private fun showMessageDialog(message: String) {
        activity?.let {
            CommonDialog.create(it)
                    .setMessage(message)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show()
        }
    }

    private fun handleBackPress() {
        // Back is delegated to the activity only while it is still available.
        if (ActivityChecker.isAvailable(activity)) {
            activity!!.onBackPressed()
        }
    }
}
