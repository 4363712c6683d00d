/*
 * Declares the account-details step of sign-up: the view shows errors, dialogs and SNS results and
 * navigates onward, and the repo holds the pre-sign-up user, the password confirmation and whether
 * the id was found usable.
 */
package norsavio.baedaltong.season2.app.ui.signup.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.manager.sns.SnsLoginManager
import norsavio.baedaltong.season2.app.model.UserInfo

interface SignUpStartContract {

    interface View : BaseViewModelV2.BaseView {
        fun showErrorResId(resId: Int)
        fun showMessage(message: String)
        fun showConfirmDialog(
            message: String,
            listener: CommonDialog.OnDialogClickListener
        )

        fun bindSnsLoginManager(mgr: SnsLoginManager)
        fun showSnsUserInfo(userInfo: UserInfo)
        fun showFormInvalid(type: SignUpFormInvalidType)
        fun showEmailError(message: String)
        fun navigateToSignUpFinish(userInfo: UserInfo)
        fun navigateToSnsSignUpFinish(userInfo: UserInfo?)
        fun showInvalidUserId()
        fun hideLoading()
    }

    /**
     * The view model checks these in the order listed and reports only the first failure, so one
     * value is shown at a time.
     */
    enum class SignUpFormInvalidType {
        EMAIL_DUPLICATION_IS_NOT_CHECKED,
        NICKNAME_IS_EMPTY,
        NICKNAME_HAS_ONLY_DIGITS,
        NICKNAME_HAS_INVALID_CHARACTER_SET,
        PASSWORD_CONTAIN_ID,
        REPEAT_FOUR_TIME_SAME_CHARACTER,
        PASSWORD_HAS_INVALID_CHARACTER_SET,
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var pwdCheck: String
        /**
         * Stays as last set by the view model's setUserIdUsable.
         */
        var isUserIdUsable: Boolean
        val preSignUpUser: UserInfo
    }
}
