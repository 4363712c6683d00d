/*
 * Declares the phone-verification step of sign-up: the repo holds the pre-sign-up user, the typed
 * code and a flag saying a code was sent, and returns Rx Singles for sending and checking codes;
 * the view gets results and binds each subscription's Disposable.
 */
package norsavio.baedaltong.season2.app.ui.signup.contract

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult

interface SignUpFinishContract {

    interface View : BaseViewModelV2.BaseView {
        fun bindDisposable(disposable: Disposable)
        fun showCertMessage(message: String?)
        fun navigateToSignUpComplete(userInfo: UserInfo)
        fun showPhoneCertError(message: String?)
        fun onCertNumberSent()
        fun showInvalidPhoneNumber()
        fun showCertNotRequested()

    }

    interface Repo : BaseViewModelV2.BaseRepo {
        val preSignUpUser: UserInfo
        /**
         * Set true only after a code send succeeds, and cleared at the start of each new send.
         */
        var isRequestCertNumber: Boolean
        fun requestPhoneCert(phoneNum: String, authno: String): Single<PhoneCertResult>
        fun requestCertNumber(phoneNum: String): Single<PhoneCertResult>
        var certNumber: String
    }
}
