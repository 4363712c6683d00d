/*
 * Holds the current, new and confirmation passwords, sends the current and new ones to
 * changePassword, and lets the caller refresh the session secret from the new password afterwards.
 * The UserSession is injected rather than looked up, so injectUserSession must run before userId,
 * secret or refreshSecret are used.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.repo

import io.reactivex.Observable
import org.parceler.Parcel
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserPasswordContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.BaseData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult

@Parcel
class ModifyUserPasswordRepo : ModifyUserPasswordContract.Repo {
    override var asIsPwd: String? = null
    override var toBePwd: String? = null
    override var confirmToBePwd: String? = null

    private lateinit var usrSession: UserSession

    override val userId: String get() = usrSession.loggedInUser.m_usrid
    override val secret: String get() = usrSession.secret

    fun injectUserSession(session: UserSession) {
        usrSession = session
    }

    override fun refreshSecret() {
        // Reads toBePwd, so call this only once that field holds the password the server accepted.
        usrSession.refreshSecret(toBePwd)
    }

    override fun requestChangePassword(): Observable<BaseResult<BaseData>> =
        ApiManager.currentSessionParams()
            .putParam("o_password", asIsPwd)
            .putParam("m_password", toBePwd)
            .run { ApiManager.createService(BdtApi::class.java).changePassword(this) }
}
