/*
 * Defines the View and Repo for changing the user's phone number through a certification step. The
 * Repo asks for a cert number for a phone number, checks a phone number against a cert number, and
 * then submits the new number; each call returns an Observable. The View has a callback for each
 * of these outcomes.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.contract

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.network.api.mapping.LoginResult
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult

class ModifyUserPhoneNumberContract {
    interface View : BaseViewModelV2.BaseView {
        fun showMessage(message: String)
        fun showCertNumber(number: String)
        fun showLoading()
        fun onCertRequestSuccess()
        fun onCertRequestFailure()
        fun onCertSent()
        fun onCertFailed()
        fun onModifySuccess()
        fun onModifyFailure()
        fun onPhoneError()
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var phoneNumber: String
        var certNumber: String?
        var isRequestCertNumber: Boolean
        val loggedInUser: User?
        fun setMemberInfo(user: User)
        fun requestCertNumber(phoneNumber: String): Observable<PhoneCertResult>
        fun requestPhoneCert(phoneNumber: String, certNumber: String): Observable<PhoneCertResult>
        fun modifyUserPhoneNumber(phoneNumber: String): Observable<LoginResult>
    }

    /**
     * PhoneCertException carries a message, while ModifyPhoneNumberException carries none.
     */
    class PhoneCertException(s: String) : IllegalStateException(s)
    class ModifyPhoneNumberException : IllegalStateException()
}
