/*
 * Backs the account-details step of sign-up, covering both a typed email form and SNS login. Field
 * setters write into the repo's pre-sign-up user and raise change notifications, and
 * onSignUpClicked runs the form checks in a fixed order and reports the first failure. SNS login
 * goes through one SnsLoginManager field: startLogin builds a manager whose first callback swaps
 * in a new manager that reports to this view model's onSuccess, onError and onMessage. Activity
 * results are forwarded to the current manager, which is released when the view is destroyed.
 */
package norsavio.baedaltong.season2.app.ui.signup.controller

import android.content.Intent
import android.view.View

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.contract.CommonContract
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.helper.FormValidator
import norsavio.baedaltong.season2.app.manager.sns.SnsEmailException
import norsavio.baedaltong.season2.app.manager.sns.SnsLoginCallBack
import norsavio.baedaltong.season2.app.manager.sns.SnsLoginManager
import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.ui.signup.contract.SignUpStartContract
import norsavio.baedaltong.season2.constant.Constants
import norsavio.baedaltong.season2.util.StringUtils

class SignUpStartViewModel
    (
    view: SignUpStartContract.View,
    repo: SignUpStartContract.Repo,
    private val commonContract: CommonContract?,
    private val commonConfig: CommonConfig
) :
    BaseViewModelV2<SignUpStartContract.View, SignUpStartContract.Repo>(view, repo),
    SnsLoginCallBack {

    // Holds one manager at a time; createLoginManager resets and drops the old one before
    // assigning a new one.
    private var snsLoginManager: SnsLoginManager? = null
    // Set true when the password confirmation does not match, and false when all checks pass.
    var isSnsLoginInProgress: Boolean = false
        get() = field
        set(value) {
            field = value
            notifyPropertyChanged(154)
        }

    fun getSnsLoginManager(): SnsLoginManager? {
        return snsLoginManager
    }

    val email: String
        get() {
            return repo.preSignUpUser.email
        }

    fun setEmail(email: String) {
        // Email and name are trimmed of whitespace and control characters at both ends; the id and
        // confirmation setters store input unchanged.
        repo.preSignUpUser.email = email.trim { it <= ' ' }
        notifyPropertyChanged(55)
        // All four field setters raise id 39 besides their own id.
        notifyPropertyChanged(39)
    }

    val isEmailUsable: Boolean
        get() = repo.isUserIdUsable

    val name: String
        get() {
            return repo.preSignUpUser.name
        }

    fun setName(name: String) {
        repo.preSignUpUser.name = name.trim { it <= ' ' }
        notifyPropertyChanged(85)
        notifyPropertyChanged(39)
    }

    val userId: String
        get() {
            return repo.preSignUpUser.id
        }

    fun setUserId(id: String) {
        repo.preSignUpUser.id = id
        notifyPropertyChanged(105)
        notifyPropertyChanged(39)
    }

    val pwdCheck: String
        get() {
            return repo.pwdCheck
        }

    fun setPwdCheck(pwdCheck: String) {
        repo.pwdCheck = pwdCheck
        notifyPropertyChanged(106)
        notifyPropertyChanged(39)
    }

    // True only when email, name, id and confirmation are all non-blank according to
    // StringUtils.isBlank.
    val allFilled: Boolean
        get() = (!StringUtils.isBlank(email)
                && !StringUtils.isBlank(name)
                && !StringUtils.isBlank(userId)
                && !StringUtils.isBlank(pwdCheck))

    fun requestLogin(type: Constants.LoginType) {
        // When points are disabled, login starts at once; otherwise the view shows a confirm
        // dialog whose message is the login code, and login starts from its click listener.
        if (commonConfig.isPointDisabled) {
            startLogin(type)
        } else {
            view.showConfirmDialog(
                type.loginCode,
                CommonDialog.OnDialogClickListener { dialog -> startLogin(type) }
            )
        }
    }

    private fun startLogin(type: Constants.LoginType) {
        // This callback is a first stage: its onSuccess replaces it with a manager that calls back
        // into this view model and hands that manager and its login code to the view, while its
        // error and message callbacks do nothing.
        createLoginManager(type, object : SnsLoginCallBack {
            override fun onSuccess(userInfo: UserInfo?) {
                // Once the previous session is cleared, hand a fresh manager with this view model as callback to the view.
                createLoginManager(type, this@SignUpStartViewModel)
                view.apply {
                    showErrorResId(getSnsLoginManager()!!.getLoginCode())
                    bindSnsLoginManager(getSnsLoginManager()!!)
                }
            }

            override fun onError(e: Throwable?) = Unit
            override fun onMessage(dialogMsg: String) = Unit

        })
        // Logout is called on the manager just created; if create returned null, this step is
        // skipped.
        if (snsLoginManager != null) {
            snsLoginManager!!.logout()
        }
    }

    fun setUserIdUsable(userIdUsable: Boolean) {
        repo.isUserIdUsable = userIdUsable
        notifyPropertyChanged(138)
    }

    fun checkUserIdAndProceed() {
        // Checks the email field, not userId, with isValidUserId; on failure the usable flag is
        // cleared before the error is shown.
        if (!isValidUserId(email)) {
            setUserIdUsable(false)
            view.showInvalidUserId()
            return
        }

        view.navigateToSignUpFinish(repo.preSignUpUser)
    }

    fun onSignUpClicked(clickedView: View) {
        if (!repo.isUserIdUsable) {
            view.showFormInvalid(SignUpStartContract.SignUpFormInvalidType.EMAIL_DUPLICATION_IS_NOT_CHECKED)
            return
        }
        val name = repo.preSignUpUser.name
        if (name.isEmpty()) {
            view.showFormInvalid(SignUpStartContract.SignUpFormInvalidType.NICKNAME_IS_EMPTY)
            return
        }
        if (FormValidator.isDigitsOnly(name)) {
            view.showFormInvalid(SignUpStartContract.SignUpFormInvalidType.NICKNAME_HAS_ONLY_DIGITS)
            return
        }
        if (!FormValidator.isAlphanumericOrHangul(name)) {
            view.showFormInvalid(SignUpStartContract.SignUpFormInvalidType.NICKNAME_HAS_INVALID_CHARACTER_SET)
            return
        }

        // The value checked as the password is the user's id field, the one setUserId writes, and
        // it is compared against pwdCheck below.
        val pwd = repo.preSignUpUser.id

        if (FormValidator.containsEmailId(repo.preSignUpUser.email, pwd)) {
            view.showFormInvalid(SignUpStartContract.SignUpFormInvalidType.PASSWORD_CONTAIN_ID)
            return
        }
        if (FormValidator.hasRepeatedChars(pwd)) {
            view.showFormInvalid(SignUpStartContract.SignUpFormInvalidType.REPEAT_FOUR_TIME_SAME_CHARACTER)
            return
        }
        if (!FormValidator.isValidPassword(pwd)) {
            view.showFormInvalid(SignUpStartContract.SignUpFormInvalidType.PASSWORD_HAS_INVALID_CHARACTER_SET)
            return
        }
        // On a mismatch, the root view takes focus, the in-progress flag is set to true, and
        // showSnsUserInfo is not called.
        if (pwd != pwdCheck) {
            clickedView.rootView.requestFocus()
            isSnsLoginInProgress = true
            return
        }

        isSnsLoginInProgress = false
        view.showSnsUserInfo(repo.preSignUpUser)
    }

    private fun showSnsError(message: String?) {
        // The manager is restored before loading is hidden; a null or empty message shows nothing
        // further.
        restoreLoginManager()
        view.hideLoading()

        if (!message.isNullOrEmpty()) {
            view.showMessage(message)
        }
    }

    private fun createLoginManager(type: Constants.LoginType, callBack: SnsLoginCallBack ) {
        releaseLoginManager()
        snsLoginManager = SnsLoginManager.create(type.loginCode, callBack)
    }

    private fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (snsLoginManager != null) {
            snsLoginManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun releaseLoginManager() {
        if (snsLoginManager != null) {
            snsLoginManager!!.reset()
            snsLoginManager = null
        }
    }

    // Replaces the current manager with a callback-less one of the same login type.
    private fun restoreLoginManager() {
        if (snsLoginManager != null) {
            val type = snsLoginManager!!.getLoginType()

            releaseLoginManager()

            if (type != null) {
                // Logout is then called on the new manager; when the old manager had no login
                // type, the field stays null.
                snsLoginManager = SnsLoginManager
                    .create(type.loginCode, null)?.apply {
                        logout()
                    }
            }

        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        forwardActivityResult(requestCode, resultCode, data)
    }

    fun isValidUserId(userId: String): Boolean {
        return userId.isNotEmpty()
                && userId.length > 5
                && FormValidator.isValidEmail(userId)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Resets and drops the current manager after the base class's own teardown.
        releaseLoginManager()
    }

    override fun onMessage(dialogMsg: String) {
        view.showEmailError(dialogMsg)
    }

    override fun onError(e: Throwable?) {
        // An SnsEmailException's own localized message is shown as it is.
        if (e is SnsEmailException) {
            showSnsError(e.localizedMessage)
            return
        }
        val msg = e?.localizedMessage
        // Other errors show the msg_fail_userinfo string only when commonContract exists and the
        // error carried a non-blank message. Otherwise no message is shown, but the manager is
        // still restored and loading is still hidden.
        val fallback = if (commonContract != null && !msg.isNullOrBlank()) {
            commonContract.getString2(R.string.msg_fail_userinfo)
        } else {
            null
        }
        showSnsError(fallback)
    }

    override fun onSuccess(userInfo: UserInfo?) {
        view.apply {
            hideLoading()
            // userInfo may be null here and is passed on unchanged.
            navigateToSnsSignUpFinish(userInfo)
        }
    }

}
