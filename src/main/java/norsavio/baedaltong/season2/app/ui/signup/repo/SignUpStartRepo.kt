/*
 * Holds the first sign-up step's state: a new UserInfo preset to the BDT login code with
 * auto-login on, whether the chosen ID is free, and the password-confirmation text.
 */
package norsavio.baedaltong.season2.app.ui.signup.repo

import org.parceler.Parcel

import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.ui.signup.contract.SignUpStartContract
import norsavio.baedaltong.season2.constant.Constants

@Parcel
class SignUpStartRepo : SignUpStartContract.Repo {

    override val preSignUpUser = UserInfo().apply {
        snsCode = Constants.LoginType.BDT.loginCode
        isAutoLogin = true
    }
    override var isUserIdUsable = false
    override var pwdCheck: String = ""
}
