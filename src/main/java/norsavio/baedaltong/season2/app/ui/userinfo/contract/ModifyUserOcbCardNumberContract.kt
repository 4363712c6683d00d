/*
 * Defines the View callbacks and Repo operations for changing the user's OCB card number, plus two
 * exceptions for failures. The Repo holds the number as four part fields and a password, and
 * exposes a read-only ocbNumber. It has separate calls to validate a number with its password and
 * to submit a new number, each returning an Observable. An isCheckUseService flag sits beside
 * these.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.contract

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.network.api.mapping.DefaultResult
import norsavio.baedaltong.season2.network.api.mapping.LoginResult

class ModifyUserOcbCardNumberContract {
    interface View : BaseViewModelV2.BaseView {
        fun showAlert(message: Int)
        fun showMessage(message: String)
        fun showInvalidField(id: Int)
        fun showLoading()
        fun onModifySuccess()
        fun onModifyFailure()
        fun onError()
        fun onCheckUseServiceSuccess()
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var firstOcbNumber: String
        var secondOcbNumber: String
        var thirdOcbNumber: String
        var forthOcbNumber: String
        var ocbPwd: String
        val loggedInUser: User?
        val ocbNumber: String
        fun setUserInfo(user: User)
        fun modifyOcbNumber(ocbNumber: String): Observable<LoginResult>
        fun validateOcbPwd(ocbNumber: String, ocbPwd: String): Observable<DefaultResult>
        var isCheckUseService: Boolean
    }

    /**
     * Carries no message, so only its type tells a handler what failed.
     */
    class ModifyOcbCardNumberException : IllegalStateException()
    /**
     * Keeps alertMessage apart from the exception message, so a handler can show its own alert
     * text.
     */
    class OcbCheckException(message: String, val alertMessage: String) : IllegalStateException(message)
}
