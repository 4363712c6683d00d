/*
 * Exposes the logged-in user from the UserSession held by Provider, read anew on each access of
 * user.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.repo

import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.userinfo.contract.UserInfoContract

class UserInfoRepo : UserInfoContract.Repo {
    override val user: User
        get() = Provider.get<Any, UserSession>(UserSession::class.java).loggedInUser
}
