/*
 * Defines the View and Repo for changing the account password; requestChangePassword returns an
 * Observable of the server result, and View reports it or shows a Throwable.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.contract

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.network.api.mapping.BaseData
import norsavio.baedaltong.season2.network.api.mapping.BaseResult

class ModifyUserPasswordContract {
    interface View : BaseViewModelV2.BaseView {
        fun showLoading()
        fun showAlert(message: Int)
        fun showError(exception: Throwable)
        fun onChangeSuccess()
        fun onChangeFailure()
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        val userId: String
        val secret: String
        /**
         * These three are nullable, so a caller must handle an unset value before it compares or
         * sends them.
         */
        var asIsPwd: String?
        var toBePwd: String?
        var confirmToBePwd: String?
        fun requestChangePassword(): Observable<BaseResult<BaseData>>
        fun refreshSecret()
    }
}
