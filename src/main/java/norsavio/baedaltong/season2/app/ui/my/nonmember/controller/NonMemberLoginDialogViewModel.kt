/*
 * Holds the non-member login form state and runs the login request. The user id, password and
 * loading flag are bindable properties that notify the layout when set.
 * onClickRequestNonMemberLogin throttles taps and calls performLogin, which requests login on an
 * IO thread and handles the reply on the main thread. A reply whose command is "ok" gets a
 * rewritten id, is saved to the session and reported as success through loginResult. Any other
 * command is reported as failure, and errors only clear the loading flag.
 */
package norsavio.baedaltong.season2.app.ui.my.nonmember.controller

import android.databinding.Bindable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.common.contract.UserContract
import norsavio.baedaltong.season2.app.helper.addDisposable
import norsavio.baedaltong.season2.app.helper.emptyIfBlank
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.session.UserSession

class NonMemberLoginDialogViewModel(private val userSession: UserSession, private val userRepo: UserContract.Repo, val loginResult: (Pair<Boolean, User>) -> Unit) : BaseViewModel<BaseRecoveryRepo>() {
    var userId: String? = null
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(101) // generated BR property id
        }

    var password: String? = null
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(99) // generated BR property id
        }

    var loading: Boolean = false
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(74) // generated BR property id
        }

    /**
     * Must be assigned before onClickLogin runs; NonMemberLoginDialog sets it right after
     * construction.
     */
    lateinit var onClickAlreadyMember: () -> Unit

    fun onClickRequestNonMemberLogin() {
        throttleClick { performLogin() }
    }

    fun onClickLogin() {
        throttleClick {
            onClickAlreadyMember()
            // The click is tracked only after the navigation callback has run.
            EventTrigger.LOGIN_CLICKED.tracking().dispatch()

        }
    }

    private fun performLogin() {
        loading = true
        // The subscription is kept in disposables so the base view model can dispose of it. A null
        // userId or password is passed to the repo unchanged.
        disposables.addDisposable(userRepo.requestLogin(userId, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val user = it.user
                    if ("ok" == user.command) {
                        user.m_usrid = "${userId.emptyIfBlank()}@nonmember.example"
                        userSession.saveUser(user)
                        loginResult.invoke(Pair(true, user))
                    } else {
                        loginResult.invoke(Pair(false, user))
                        // On success the flag stays true while the dialog is dismissed; only the
                        // failure and error paths reset it.
                        loading = false
                    }

                }, { loading = false }))

    }
}
