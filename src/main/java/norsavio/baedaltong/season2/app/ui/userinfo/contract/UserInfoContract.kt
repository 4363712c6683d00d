package norsavio.baedaltong.season2.app.ui.userinfo.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.model.User

/**
 * Contract of the user info screen: the view opens the modify screens, and the repo hands out the
 * logged-in user as the session holds it now.
 */
interface UserInfoContract {

    interface View : BaseViewModelV2.BaseView {
        fun navigateToModifyUserName()
        fun navigateToModifyPhoneNumber()
        fun navigateToModifyPassword()
        fun navigateToModifyOcbCardNumber()
        fun navigateToMemberWithdrawal()
        /**
         * The listener logs out; it runs only on the positive button.
         */
        fun showLogoutDialog(listenerAlertDialog: CommonDialog.OnDialogClickListener)
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        val user: User
    }
}
