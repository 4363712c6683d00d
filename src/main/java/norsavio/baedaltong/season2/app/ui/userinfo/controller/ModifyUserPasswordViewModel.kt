/*
 * Holds the current, new and confirmation passwords as bindable properties that write through to
 * the repo, and sends a password-change request. requestChange first runs validateForm, which
 * reports the first rule that fails through view.showAlert. After the repo's requestChangePassword
 * succeeds, the repo's stored secret is refreshed. The subscription is bound to the view's
 * ON_VIEW_DESTROY event.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.controller

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.FormValidator
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.isNotBlank
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserPasswordContract

class ModifyUserPasswordViewModel(
    view: ModifyUserPasswordContract.View,
    repo: ModifyUserPasswordContract.Repo
) : BaseViewModelV2<ModifyUserPasswordContract.View, ModifyUserPasswordContract.Repo>(view, repo) {

    var asIsPwd: String?
        get() = repo.asIsPwd
        set(value) {
            repo.asIsPwd = value
            notifyPropertyChanged(4)
            // 144 is raised by all three setters, so any bindings that use it are re-evaluated on
            // every keystroke.
            notifyPropertyChanged(144)
        }


    var toBePwd: String?
        get() = repo.toBePwd
        set(value) {
            repo.toBePwd = value
            notifyPropertyChanged(129)
            notifyPropertyChanged(144)
        }

    var confirmToBePwd: String?
        get() = repo.confirmToBePwd
        set(value) {
            repo.confirmToBePwd = value
            notifyPropertyChanged(19)
            notifyPropertyChanged(144)
        }

    /**
     * This silent check covers only presence and matching; it skips the FormValidator rules, so it
     * can return true for input that validateForm rejects.
     */
    fun isValidForm(): Boolean = asIsPwd.isNotBlank() && asIsPwd == repo.secret
            && toBePwd.isNotBlank()
            && confirmToBePwd.isNotBlank()
            && toBePwd == confirmToBePwd

    /**
     * Returns without a request when validation fails; the alert has already been shown.
     */
    fun requestChange() {
        if (validateForm().not()) return

        repo.requestChangePassword()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Runs on the thread that calls requestChange, before the io work starts.
                view.showLoading()
                RxDisposeHelper.create(it).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
            }
            .doFinally { view.onChangeFailure() }
            .subscribe({
                // The secret is refreshed before the view is told of success. The doFinally above
                // calls onChangeFailure after either handler runs.
                repo.refreshSecret()
                view.onChangeSuccess()
            }, { view.showError(it) })
    }

    /**
     * Rules are tested top to bottom and only the first failure is shown, so an empty current
     * password hides every later problem.
     */
    private fun validateForm(): Boolean {
        when {
            asIsPwd.isNullOrEmpty() -> {
                view.showAlert(R.string.msg_as_is_pwd_must_insert)
                return false
            }
            // The entered current password must equal repo.secret exactly, with case significant.
            repo.secret != asIsPwd -> {
                view.showAlert(R.string.msg_failed_password_not_equal)
                return false
            }
            toBePwd.isNullOrEmpty() -> {
                view.showAlert(R.string.msg_to_be_pwd_must_insert)
                return false
            }
            confirmToBePwd.isNullOrEmpty() -> {
                view.showAlert(R.string.msg_confirm_to_be_pwd_must_insert)
                return false
            }
            toBePwd != confirmToBePwd -> {
                view.showAlert(R.string.msg_failed_confirm_password)
                return false
            }
            // The FormValidator checks run only after the new password is present and confirmed,
            // in this order: the user id, repeated characters, invalid characters and the general
            // password rule.
            FormValidator.containsEmailId(repo.userId, toBePwd) -> {
                view.showAlert(R.string.msg_alert_not_contain_id_in_password)
                return false
            }

            FormValidator.hasRepeatedChars(toBePwd) -> {
                view.showAlert(R.string.msg_alert_dont_repeat_four_time_same_character)
                return false
            }
            FormValidator.hasInvalidChars(toBePwd) -> {
                view.showAlert(R.string.msg_password_include_invalid_special_character)
                return false
            }
            FormValidator.isValidPassword(toBePwd).not() -> {
                view.showAlert(R.string.msg_alert_invalidate_password)
                return false
            }
        }

        return true
    }
}
