/*
 * Defines what the nickname-editing screen and its data source must provide: the view model reads
 * and writes name and loggedInUser on Repo, and reports each outcome through the View callbacks.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.contract

import io.reactivex.Observable
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.network.api.mapping.LoginResult

class ModifyUserNameContract {
    interface View : BaseViewModelV2.BaseView {
        fun showAlert(message: Int)
        fun showLoading()
        fun onModifySuccess()
        fun onModifyFailure()
        fun onError()
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var name: String
        var loggedInUser: User?
        fun requestModifyName(): Observable<LoginResult>
    }
}
