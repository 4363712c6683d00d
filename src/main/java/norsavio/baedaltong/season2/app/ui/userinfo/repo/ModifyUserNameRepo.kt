/*
 * Holds a new display name and sends it to the member-update endpoint, while reading and writing
 * the logged-in user through the UserSession obtained from Provider. The caller sets name, calls
 * requestModifyName, and then stores the updated user itself by assigning loggedInUser.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.repo

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserNameContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.LoginResult

class ModifyUserNameRepo : ModifyUserNameContract.Repo {
    /**
     * Must be assigned before requestModifyName runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var name: String

    /**
     * Each access looks up the session afresh from Provider rather than caching it.
     */
    override var loggedInUser: User?
        get() = Provider.get<Any, UserSession>(UserSession::class.java).loggedInUser
        set(userInfo) {
            Provider.get<Any, UserSession>(UserSession::class.java).updateLoggedInUser(userInfo)
        }

    /**
     * Sends only the new name with the session params. The stored session user changes only
     * through the loggedInUser setter.
     */
    override fun requestModifyName(): Observable<LoginResult> =
        ApiManager.currentSessionParams()
            .putParam("m_name", name)
            .run { ApiManager.createService(BdtApi::class.java).updateMember(this) }
}
