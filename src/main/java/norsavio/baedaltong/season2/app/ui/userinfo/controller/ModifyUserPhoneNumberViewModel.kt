/*
 * Changes the user's phone number in two network steps: request a certificate number for the
 * entered phone, then verify it and save the new number. The phone number, certificate number and
 * requested flag live in the repo; the accessors here write through to it and notify bound
 * properties. onClickRequestCertNumber must succeed first, because onClickFinish checks the flag
 * it sets. Both flows run requests on an IO thread, tie the subscription to the view's destroy
 * event and answer the view on the main thread.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.controller

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.FormValidator
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserPhoneNumberContract
import norsavio.baedaltong.season2.network.api.mapping.LoginResult
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult
import norsavio.baedaltong.season2.util.StringUtils
import timber.log.Timber

class ModifyUserPhoneNumberViewModel(
    view: ModifyUserPhoneNumberContract.View,
    repo: ModifyUserPhoneNumberContract.Repo
) : BaseViewModelV2<ModifyUserPhoneNumberContract.View, ModifyUserPhoneNumberContract.Repo>(view, repo) {

    /**
     * Pre-fills the field from the stored number: 01012345678 gets a hyphen at index 3, then at
     * index 8 of the longer text, giving 010-1234-5678. The second insert needs a stored number of
     * at least 7 characters.
     */
    init {
        if (repo.loggedInUser?.m_tel?.isNotEmpty() == true) {
            val phoneNumber = StringBuilder(repo.loggedInUser!!.m_tel)
                .insert(3, '-')
                .insert(8, '-')
                .toString()
            setPhoneNumber(phoneNumber)
        }
    }

    fun getCertNumber(): String? {
        return repo.certNumber
    }

    fun setCertNumber(certNumber: String?) {
        repo.certNumber = certNumber
        notifyPropertyChanged(11)
        notifyPropertyChanged(140)
    }

    fun getPhoneNumber(): String {
        return repo.phoneNumber
    }

    fun setPhoneNumber(phoneNumber: String) {
        repo.phoneNumber = phoneNumber
        notifyPropertyChanged(101)
    }

    /**
     * 인증번호 요청 여부
     */
    fun isRequestCertNumber(): Boolean {
        return repo.isRequestCertNumber
    }

    fun setRequestCertNumber(isRequestCertNumber: Boolean) {
        repo.isRequestCertNumber = isRequestCertNumber
        notifyPropertyChanged(111)
    }

    fun hasCertNumber() = !StringUtils.isBlank(repo.certNumber)

    fun onClickRequestCertNumber() {
        // Hyphens from the displayed format are removed, so validation and the request use digits
        // only.
        val phoneNumber = getPhoneNumber().replace(Regex("-"), "")
        if (!FormValidator.isValidPhoneNumber(phoneNumber)) {
            view.onModifyFailure()
            return
        }
        // Only a result code equal to "suc", ignoring case, sets the requested flag. Any other
        // code or any error clears it, so onClickFinish waits for a new successful request.
        repo.requestCertNumber(phoneNumber)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { RxDisposeHelper.create(it).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: PhoneCertResult ->
                if ("suc".equals(result.rstCd, ignoreCase = true)) {
                    // 요청 성공
                    setRequestCertNumber(true)
                    view.onCertRequestSuccess()
                } else {
                    // 요청 실패
                    setRequestCertNumber(false)
                    view.showMessage(result.msg)
                }
            }, Consumer { throwable ->
                Timber.e(throwable)
                // 요청 실패
                setRequestCertNumber(false)
                view.onCertRequestFailure()
            })
    }

    /**
     * Checks run in order: requested flag, non-blank certificate number, valid phone number. The
     * first failing check ends the method without a network call.
     */
    fun onClickFinish() {
        val phoneNumber = getPhoneNumber().replace(Regex("-"), "")

        if (!repo.isRequestCertNumber) {
            // 인증 번호 전송 전 검증
            // 인증 번호 미요청 하면 전송 버튼 눌렀을 때
            view.showLoading()
            return
        } else {
            // 인증 번호 전송 후
            if (!hasCertNumber()) {
                // 인증 번호가 없는 상태에서 전송 버튼 눌렀을 때
                view.onPhoneError()
                return
            } else if (!FormValidator.isValidPhoneNumber(phoneNumber)) {
                view.onModifyFailure()
                return
            }
        }

        view.onCertSent()

        val certNumber = repo.certNumber
        // Verification and the profile update form one stream, so the update is requested only
        // after the certificate check returns "suc".
        repo.requestPhoneCert(phoneNumber, certNumber!!)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { RxDisposeHelper.create(it).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY) }
            .flatMap(Function { result: PhoneCertResult ->
                if ("suc".equals(result.rstCd, ignoreCase = true)) {
                    // 인증번호 검증 성공
                    repo.modifyUserPhoneNumber(phoneNumber)
                } else {
                    // Throwing skips the update and carries the server message to the error
                    // consumer below.
                    throw ModifyUserPhoneNumberContract.PhoneCertException(result.message)
                }
            })
            .map(Function { result: LoginResult ->
                if (!"ok".equals(result.user.command, ignoreCase = true)) {
                    // A reply whose command is not "ok" becomes an error even though the request
                    // completed.
                    throw ModifyUserPhoneNumberContract.ModifyPhoneNumberException()
                }

                result
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // 정보 수정 성공
                val userInfo = repo.loggedInUser
                userInfo?.let {
                    // The cached user keeps the digits-only number and is marked certified before
                    // being stored. With no logged-in user, nothing is stored and the view gets no
                    // callback.
                    it.m_tel = phoneNumber
                    it.m_certify_yn = "Y"

                    // 변경된 회원 정보 보관
                    repo.setMemberInfo(it)

                    view.onCertFailed()
                }
            }, Consumer { throwable ->
                when (throwable) {
                    is ModifyUserPhoneNumberContract.PhoneCertException -> {
                        // 전산 인증번호 확인 실패 후 에러 메시지 처리
                        view.showCertNumber(throwable.message ?: "")
                    }
                    is ModifyUserPhoneNumberContract.ModifyPhoneNumberException -> {
                        // 인증번호 인증 성공 하지만 수정 실패
                        view.onModifySuccess()
                    }
                    else -> {
                        // Any other error, such as a failed request, ends here.
                        view.onCertRequestFailure()
                    }
                }
            })
    }
}
