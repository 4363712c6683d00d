package norsavio.baedaltong.season2.app.ui.signup.controller

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.FormValidator
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.ui.signup.contract.SignUpFinishContract
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult

class SignUpFinishViewModel(
    view: SignUpFinishContract.View,
    repo: SignUpFinishContract.Repo,
) :
    BaseViewModelV2<SignUpFinishContract.View, SignUpFinishContract.Repo>(view, repo) {

    val certNumber: String
        get() = getRepo().certNumber

    fun setCertNumber(code: String) {
        getRepo().certNumber = code
        notifyChanged(124)
        notifyChanged(109)
    }

    val phoneNumber: String
        get() {
            val phoneNum = getRepo().preSignUpUser.phoneNumber
            return phoneNum
        }

    fun setPhoneNumber(phoneNum: String) {
        getRepo().preSignUpUser.phoneNumber = phoneNum
        notifyChanged(100)
    }

    var isCertRequested: Boolean
        get() = getRepo().isRequestCertNumber
        set(value) {
            getRepo().isRequestCertNumber = value
        }

    val isCertValid: Boolean
        get() {
            // Strips leading and trailing characters at or below a space, and every hyphen. For
            // example, " 010-1234-5678 " becomes "01012345678".
            val phone = phoneNumber.trim { it <= ' ' }.replace("-".toRegex(), "")
            // All three must hold: a valid phone number, a cert number request that succeeded, and
            // a four-digit code.
            return FormValidator.isValidPhoneNumber(phone) && isCertRequested && FormValidator.isFourDigits(getRepo().certNumber)
        }

    fun requestPhoneCert() {
        // Refuses to submit a code until a cert number request has succeeded.
        if (!isCertRequested) {
            getView().showCertNotRequested()
            return
        }

        val phone = phoneNumber.trim { it <= ' ' }.replace("-".toRegex(), "")

        if (!FormValidator.isValidPhoneNumber(phone)) {
            getView().showInvalidPhoneNumber()
            return
        }

        // The result is observed on the Android main thread, so the callbacks below can touch the
        // view.
        getRepo().requestPhoneCert(phone, certNumber)
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .a(object : SingleObserver<PhoneCertResult> {
                override fun onSuccess(phoneCertResult: PhoneCertResult) {
                    // Success is the result code "suc", compared case-insensitively. Any other
                    // code shows the server's message.
                    if ("suc".equals(phoneCertResult.rstCd, ignoreCase = true)) {
                        val userInfo = getRepo().preSignUpUser
                        // The user is marked as verified before being handed to the completion
                        // screen.
                        userInfo.cerify = true
                        getView().navigateToSignUpComplete(userInfo)
                    } else {
                        getView().showPhoneCertError(phoneCertResult.message)
                    }
                }

                override fun onError(e: Throwable) {
                    // Failures in the request itself show the error with no message.
                    getView().showPhoneCertError(null)
                }

                // The subscription is given to the view and bound to its ON_VIEW_DESTROY lifecycle
                // event.
                override fun onSubscribe(d: Disposable) {
                    getView().bindDisposable(d)
                    RxDisposeHelper.create(d)
                        .bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                }
            })
    }

    fun requestCertNumber() {
        // Cleared before validation, so an earlier success and its code are dropped even when the
        // number is invalid and nothing is sent.
        isCertRequested = false
        setCertNumber("")

        val phone = phoneNumber.trim { it <= ' ' }.replace("-".toRegex(), "")
        if (!FormValidator.isValidPhoneNumber(phone)) {
            getView().showInvalidPhoneNumber()
            return
        }

        getRepo().requestCertNumber(phone)
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .a(object : SingleObserver<PhoneCertResult> {
                override fun onSuccess(phoneCertResult: PhoneCertResult) {
                    if ("suc".equals(phoneCertResult.rstCd, ignoreCase = true)) {
                        getView().onCertNumberSent()
                        // Only a successful request enables code submission.
                        isCertRequested = true
                        notifyChanged(109)
                    } else {
                        getView().showCertMessage(phoneCertResult.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    getView().showCertMessage(null)
                }

                override fun onSubscribe(d: Disposable) {
                    getView().bindDisposable(d)
                    RxDisposeHelper.create(d)
                        .bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                }
            })
    }
}
