/*
 * Keeps phone-verification state for the final sign-up step and issues two requests: one asks for
 * a code for m_tel, the other checks it with certifyNum. Each builds a BdtApi service on common
 * params and uses singleOrError, which fails if the stream ends empty or emits more than one item.
 */
package norsavio.baedaltong.season2.app.ui.signup.repo

import io.reactivex.Single

import org.parceler.Parcel

import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.ui.signup.contract.SignUpFinishContract
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.PhoneCertResult

@Parcel
class SignUpFinishRepo : SignUpFinishContract.Repo {

    lateinit override var preSignUpUser: UserInfo //회원가입 전 기존 유저 데이터

    override var certNumber: String = "" // 인증번호
    override fun requestCertNumber(phoneNumber: String): Single<PhoneCertResult> {
        return ApiManager.createService(BdtApi::class.java)
                .requestPhoneCert(ApiManager.commonParams().putParam("m_tel", phoneNumber))
                .singleOrError()
    }

    override var isRequestCertNumber: Boolean = false

    /**
     * Sends its certNumber argument, not the certNumber property.
     */
    override fun requestPhoneCert(phoneNumber: String, certNumber: String): Single<PhoneCertResult> {
        return ApiManager.createService(BdtApi::class.java)
                .confirmPhoneCert(ApiManager.commonParams().putParam("m_tel", phoneNumber).putParam("certifyNum", certNumber))
                .singleOrError()
    }



}
