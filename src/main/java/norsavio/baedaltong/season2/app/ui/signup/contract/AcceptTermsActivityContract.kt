/*
 * Declares what the terms-acceptance screen exchanges: the view gets navigation and error calls,
 * and the repo holds the four agreement flags and the user being signed up.
 */
package norsavio.baedaltong.season2.app.ui.signup.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.UserInfo

interface AcceptTermsActivityContract {

    interface View : BaseViewModelV2.BaseView {
        fun navigateToSnsSignUp(userInfo: UserInfo)
        fun navigateToEmailSignUp(userInfo: UserInfo)
        fun showTermsRequiredError()
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var isCheckUseService: Boolean
        var isCheckUsePersonalInfo: Boolean
        var isCheckAboveFourteenYears: Boolean
        var isCheckReceiveEventPush: Boolean
        /**
         * Read-only here; the view model passes it into whichever navigation call it picks.
         */
        val userInfo: UserInfo
    }
}
