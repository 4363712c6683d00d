/*
 * Backs the nickname-editing screen. It keeps the name in the repo and re-checks validity on each
 * text change for the bound layout. On submit it checks the name again, calls the repo, and
 * updates the cached user on success. The name is stored only in repo.name, so the view model and
 * the repo always agree.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.controller

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.FormValidator
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserNameContract

class ModifyUserNameViewModel(view: ModifyUserNameContract.View, repo: ModifyUserNameContract.Repo) : BaseViewModelV2<ModifyUserNameContract.View, ModifyUserNameContract.Repo>(view, repo) {
    private var nameValid = false

    var name: String
        get() = repo.name
        set(name) {
            // The repo is written before observers are told, so a binding that reads name again
            // gets the new value.
            repo.name = name
            notifyPropertyChanged(85)
        }

    private var maxLength = 10

    /**
     * Never below 10: a 12-character name gives 12, and a 5-character name gives 10.
     */
    val inputLength: Int
        get() = if (repo.name.length > 10)
            repo.name.length
        else
            10

    fun isNameValid(): Boolean {
        return nameValid
    }

    /**
     * Takes the logged-in user's name, or an empty string when there is no user; going through the
     * setter also stores it in repo.name.
     */
    init {
        val user = repo.loggedInUser
        val name = user?.m_name ?: ""
        this.name = name
    }

    /**
     * @return 특수문자 제거 && 길이 >= 1 && !숫자
     */
    fun isValidName(name: String): Boolean {
        val length = name.length
        return length in 1..10 && !FormValidator.isDigitsOnly(name) && FormValidator.isAlphanumericOrHangul(name)
    }

    fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        nameValid = isValidName(s.toString())
        notifyPropertyChanged(44)
        if (s.length <= 10) {
            maxLength = 10
            notifyPropertyChanged(86)
        }
    }

    fun modifyName() {
        val name = this.name
        // The checks run in this order and stop at the first failure, so each case shows its own
        // alert.
        if (name.isEmpty()) {
            view.showAlert(R.string.msg_alert_input_nickname)
            return
        }

        if (FormValidator.isDigitsOnly(name)) {
            view.showAlert(R.string.msg_alert_invalidate_nickname_01)
            return
        }

        if (!FormValidator.isAlphanumericOrHangul(name)) {
            view.showAlert(R.string.msg_alert_invalidate_nickname_02)
            return
        }

        view.showLoading()
        // The request runs on the io scheduler and is disposed when the view is destroyed; results
        // come back on the main thread so they can touch the view.
        repo.requestModifyName()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSubscribe { disposable ->
                RxDisposeHelper.create(disposable)
                    .bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                if ("ok" == result.user.command) {
                    // Only an "ok" command counts as success; the cached user gets the new name
                    // and is written back to the repo.
                    val user = repo.loggedInUser
                    if (user != null) {
                        user.m_name = repo.name
                        repo.loggedInUser = user
                    }
                    view.onModifySuccess()
                } else {
                    view.onModifyFailure()
                }
            }, Consumer { e ->
                view.onError()
            })
    }
}
