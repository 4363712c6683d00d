/*
 * Drives a two-step phone change. requestCertNumber asks the server to send a code to the number,
 * requestPhoneCert checks the entered code, and modifyUserPhoneNumber then saves the number marked
 * as certified. Session access goes through UserSession from Provider, and setMemberInfo replaces
 * the stored user with one the caller supplies. The fields keep the screen input and whether a
 * code was requested.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.repo

import io.reactivex.Observable
import org.parceler.Parcel
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserPhoneNumberContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.LoginResult
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult

@Parcel
class ModifyUserPhoneNumberRepo : ModifyUserPhoneNumberContract.Repo {
    override var phoneNumber: String = ""
    override var certNumber: String? = null
    /**
     * A flag kept only for the caller; no method in this class reads or sets it.
     */
    override var isRequestCertNumber: Boolean = false

    override val loggedInUser: User?
        get() = Provider.get<Any, UserSession>(UserSession::class.java).loggedInUser

    override fun setMemberInfo(user: User) {
        Provider.get<Any, UserSession>(UserSession::class.java).updateLoggedInUser(user)
    }

    override fun requestCertNumber(phoneNumber: String): Observable<PhoneCertResult> =
        ApiManager.currentSessionParams()
            .putParam("m_tel", phoneNumber)
            .run { ApiManager.createService(BdtApi::class.java).requestPhoneCert(this) }

    override fun requestPhoneCert(
        phoneNumber: String,
        certNumber: String
    ): Observable<PhoneCertResult> =
        ApiManager.currentSessionParams()
            .putParam("m_tel", phoneNumber)
            .putParam("certifyNum", certNumber)
            .run { ApiManager.createService(BdtApi::class.java).confirmPhoneCert(this) }

    /**
     * The certified flag is fixed to Y here with no check of its own, so the caller must keep the
     * order of the earlier two requests.
     */
    override fun modifyUserPhoneNumber(phoneNumber: String): Observable<LoginResult> =
        ApiManager.currentSessionParams()
            .putParam("m_tel", phoneNumber)
            .putParam("m_certify_yn", "Y")
            .run { ApiManager.createService(BdtApi::class.java).updateMember(this) }
}
