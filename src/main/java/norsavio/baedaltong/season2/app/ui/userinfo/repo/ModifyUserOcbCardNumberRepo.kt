/*
 * Backs the card-number edit flow. Four input parts are joined into ocbNumber. The number and
 * password are checked through checkOcb on the separate phpUrl base from ApiConfig, and
 * updateMember then saves the number together with the user id. The session user is read and
 * replaced through UserSession from Provider. No method here writes a server reply back into the
 * session, so the caller hands the new user to setUserInfo.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.repo

import io.reactivex.Observable
import org.parceler.Parcel
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserOcbCardNumberContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.DefaultResult
import norsavio.baedaltong.season2.network.api.mapping.LoginResult

@Parcel
class ModifyUserOcbCardNumberRepo : ModifyUserOcbCardNumberContract.Repo {
    // Full card number joined from its four input parts
    override val ocbNumber: String
        get() = firstOcbNumber + secondOcbNumber + thirdOcbNumber + forthOcbNumber

    override val loggedInUser: User?
        get() = Provider.get<Any, UserSession>(UserSession::class.java).loggedInUser

    override fun setUserInfo(userInfo: User) {
        Provider.get<Any, UserSession>(UserSession::class.java).updateLoggedInUser(userInfo)
    }

    override var firstOcbNumber: String = ""
    override var secondOcbNumber: String = ""
    override var thirdOcbNumber: String = ""
    override var forthOcbNumber: String = ""
    override var isCheckUseService: Boolean = false
    override var ocbPwd: String = ""

    override fun validateOcbPwd(ocbNumber: String, ocbPwd: String): Observable<DefaultResult> =
        ApiManager.currentSessionParams()
            .putParam("m_okcashbag_id", ocbNumber)
            .putParam("enc_passwd", ocbPwd)
            .run {
                // Builds the service for the phpUrl base instead of the default base that
                // updateMember uses below.
                ApiManager.createServiceForUrl(
                    Provider.get<Any, ApiConfig>(ApiConfig::class.java).phpUrl,
                    BdtApi::class.java
                ).checkOcb(this)
            }

    /**
     * The user id is read from the session at call time, so it reflects any user stored through
     * setUserInfo before this call.
     */
    override fun modifyOcbNumber(ocbNumber: String): Observable<LoginResult> =
        ApiManager.currentSessionParams()
            .putParam("m_okcashbag_id", ocbNumber)
            .putParam("m_usrid", loggedInUser?.m_usrid)
            .run { ApiManager.createService(BdtApi::class.java).updateMember(this) }
}
