/*
 * Drives the phone-verification step of sign-up. requestCertNumber asks for a code to be sent to
 * the cleaned phone number and, on a success result, marks the code as requested. requestPhoneCert
 * then sends that number with the typed code and, on success, marks the user verified and moves to
 * completion. Both calls run on the IO scheduler, deliver on the main thread, and tie their
 * subscription to the view's destroy event.
 */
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
        get() = repo.certNumber

    fun setCertNumber(code: String) {
        repo.certNumber = code
        notifyPropertyChanged(124)
        notifyPropertyChanged(109)
    }

    val phoneNumber: String
        get() {
            val phoneNum = repo.preSignUpUser.phoneNumber
            return phoneNum
        }

    fun setPhoneNumber(phoneNum: String) {
        repo.preSignUpUser.phoneNumber = phoneNum
        notifyPropertyChanged(100)
    }

    /**
     * This setter raises no notification, so the send success path raises id 109 by hand.
     */
    var isCertRequested: Boolean
        get() = repo.isRequestCertNumber
        set(value) {
            repo.isRequestCertNumber = value
        }

    val isCertValid: Boolean
        get() {
            // Whitespace and control characters are trimmed from both ends and every dash is
            // removed, so " 12-34 " is validated as "1234".
            val phone = phoneNumber.trim { it <= ' ' }.replace("-".toRegex(), "")
            return FormValidator.isValidPhoneNumber(phone) && isCertRequested && FormValidator.isFourDigits(repo.certNumber)
        }

    fun requestPhoneCert() {
        // Stops before any network call unless a code send has succeeded since the last reset.
        if (!isCertRequested) {
            view.showCertNotRequested()
            return
        }

        val phone = phoneNumber.trim { it <= ' ' }.replace("-".toRegex(), "")

        if (!FormValidator.isValidPhoneNumber(phone)) {
            view.showInvalidPhoneNumber()
            return
        }

        // Sends whatever code the repo holds, without the four-digit check that isCertValid
        // applies.
        repo.requestPhoneCert(phone, certNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PhoneCertResult> {
                override fun onSuccess(phoneCertResult: PhoneCertResult) {
                    // Any rstCd other than "suc" in any letter case counts as a failure, and the
                    // result's message is shown.
                    if ("suc".equals(phoneCertResult.rstCd, ignoreCase = true)) {
                        val userInfo = repo.preSignUpUser
                        userInfo.isCerify = true
                        view.navigateToSignUpComplete(userInfo)
                    } else {
                        view.showPhoneCertError(phoneCertResult.message)
                    }
                }

                override fun onError(e: Throwable) {
                    // A null message is passed for any thrown error.
                    view.showPhoneCertError(null)
                }

                override fun onSubscribe(d: Disposable) {
                    // Both the view and the lifecycle helper get the Disposable; the helper binds
                    // it to the view's ON_VIEW_DESTROY event.
                    view.bindDisposable(d)
                    RxDisposeHelper.create(d)
                        .bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                }
            })
    }

    fun requestCertNumber() {
        // Resetting first clears the earlier code and flag even if the phone check below fails.
        isCertRequested = false
        setCertNumber("")

        val phone = phoneNumber.trim { it <= ' ' }.replace("-".toRegex(), "")
        if (!FormValidator.isValidPhoneNumber(phone)) {
            view.showInvalidPhoneNumber()
            return
        }

        repo.requestCertNumber(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PhoneCertResult> {
                override fun onSuccess(phoneCertResult: PhoneCertResult) {
                    if ("suc".equals(phoneCertResult.rstCd, ignoreCase = true)) {
                        view.onCertNumberSent()
                        // The flag is set after onCertNumberSent runs, and id 109 is raised here
                        // because the isCertRequested setter raises nothing.
                        isCertRequested = true
                        notifyPropertyChanged(109)
                    } else {
                        view.showCertMessage(phoneCertResult.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    view.showCertMessage(null)
                }

                override fun onSubscribe(d: Disposable) {
                    view.bindDisposable(d)
                    RxDisposeHelper.create(d)
                        .bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                }
            })
    }
}
