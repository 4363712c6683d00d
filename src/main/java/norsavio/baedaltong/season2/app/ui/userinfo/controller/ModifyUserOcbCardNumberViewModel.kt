/*
 * Keeps a four-part card number, its password and a service-consent flag as bindable properties
 * that write straight through to the repo, and sends the card number to the server or clears it.
 * The setters pass a neighbouring field's id to view.showAlert as a part fills or empties.
 * onClickFinish validates locally, then chains validateOcbPwd into modifyOcbNumber on an io thread
 * and handles the result on the main thread. On success the cached logged-in user is updated and
 * saved. Both requests bind their subscription to the view's ON_VIEW_DESTROY event.
 */
package norsavio.baedaltong.season2.app.ui.userinfo.controller

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserOcbCardNumberContract
import norsavio.baedaltong.season2.util.StringUtils
import norsavio.baedaltong.season2.util.YnUtils

class ModifyUserOcbCardNumberViewModel(
    view: ModifyUserOcbCardNumberContract.View,
    repo: ModifyUserOcbCardNumberContract.Repo
) : BaseViewModelV2<ModifyUserOcbCardNumberContract.View, ModifyUserOcbCardNumberContract.Repo>(view, repo) {

    /**
     * The assignments below go through the property setters, so each four-character part also
     * triggers that setter's view.showAlert and binding notifications during construction.
     */
    init {
        // Pre-fill the four input fields from the saved 16-digit card number
        repo.loggedInUser?.m_okcashbag_cardno?.let {
            // Only a stored number of exactly 16 characters is split, for example 1234567812345678
            // into 1234, 5678, 1234 and 5678; any other length leaves the repo's parts as they
            // are.
            if (it.isNullOrEmpty().not() && it.length == 16) {
                firstOcbNumber = it.substring(0, 4)
                secondOcbNumber = it.substring(4, 8)
                thirdOcbNumber = it.substring(8, 12)
                forthOcbNumber = it.substring(12, 16)
            }
        }
    }

    var firstOcbNumber: String
        get() = repo.firstOcbNumber
        set(value) {
            repo.firstOcbNumber = value
            // A length of four or more passes the second field's id to the view; the value is not
            // truncated here.
            if (value.length > 3) {
                view.showAlert(R.id.et_second_number)
            }
            // 142 is raised by all four number setters, alongside each part's own id.
            notifyPropertyChanged(47)
            notifyPropertyChanged(142)
        }

    var secondOcbNumber: String
        get() = repo.secondOcbNumber
        set(value) {
            repo.secondOcbNumber = value
            // A full part points the view at the next field, and an emptied one at the previous
            // field.
            if (value.length > 3) {
                view.showAlert(R.id.et_third_number)
            } else if (value.length == 0) {
                view.showAlert(R.id.et_first_number)
            }
            notifyPropertyChanged(119)
            notifyPropertyChanged(142)
        }

    var thirdOcbNumber: String
        get() = repo.thirdOcbNumber
        set(value) {
            repo.thirdOcbNumber = value
            if (value.length > 3) {
                view.showAlert(R.id.et_forth_number)
            } else if (value.length == 0) {
                view.showAlert(R.id.et_second_number)
            }
            notifyPropertyChanged(127)
            notifyPropertyChanged(142)
        }

    var forthOcbNumber: String
        get() = repo.forthOcbNumber
        set(value) {
            repo.forthOcbNumber = value
            // An emptied last part points back to the third field, and a full one points on to the
            // password field.
            if (value.length == 0) {
                view.showAlert(R.id.et_third_number)
            } else if (value.length > 3) {
                view.showAlert(R.id.et_ocb_password)
            }
            notifyPropertyChanged(50)
            notifyPropertyChanged(142)
        }

    var ocbPwd: String
        get() = repo.ocbPwd ?: ""
        set(value) {
            // The getter turns a null repo password into an empty string, but this setter stores
            // the value unchanged.
            repo.ocbPwd = value
            notifyPropertyChanged(143)
        }

    var isCheckUseService: Boolean
        get() = repo.isCheckUseService
        set(value) {
            repo.isCheckUseService = value
            notifyPropertyChanged(16)
        }

    fun isValidOcbNumber(): Boolean {
        // True only for exactly 16 characters that StringUtils.isDigits accepts, so 15 digits or a
        // letter in any position fails.
        return repo.ocbNumber.let {
            it.length > 0 && StringUtils.isDigits(it) && it.length == 16
        }
    }

    fun isValidOcbPwd(): Boolean {
        // The password must be exactly four characters, all digits.
        return repo.ocbPwd.let {
            it.length > 0 && StringUtils.isDigits(it) && it.length == 4
        }
    }

    fun hasOcbCardNumber(): Boolean {
        // Any non-empty stored number counts, whatever its length.
        return repo.loggedInUser?.m_okcashbag_cardno.let {
            it.isNullOrEmpty().not()
        }
    }

    /**
     * Checks run in order: card number, then password, then the consent flag. Only when all three
     * pass does the network chain start.
     */
    fun onClickFinish() {
        if (isValidOcbNumber().not()) {
            view.showLoading()
            return
        }

        // An invalid password calls onModifySuccess and stops. A valid password with the consent
        // flag unset returns without calling the view.
        if (isValidOcbPwd().not()) {
            view.onModifySuccess()
            return
        } else {
            if (isCheckUseService.not()) {
                return
            }
        }

        // This view call happens before the request is subscribed.
        view.onModifyFailure()

        // The number and password are read from the repo now, and the number is read again after
        // validation and when the cache is updated.
        repo.validateOcbPwd(repo.ocbNumber, repo.ocbPwd)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                RxDisposeHelper.create(it).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
            }
            .flatMap {
                // Only a result accepted by YnUtils.isYes goes on to modifyOcbNumber; any other
                // result becomes an OcbCheckException carrying the server's result and message.
                return@flatMap if (YnUtils.isYes(it.result)) {
                    repo.modifyOcbNumber(repo.ocbNumber)
                } else {
                    throw ModifyUserOcbCardNumberContract.OcbCheckException(it.result, it.message)
                }
            }
            .map {
                // A response whose user.command is not "ok" (case ignored) becomes a
                // ModifyOcbCardNumberException, which the error handler below routes separately.
                if ("ok".equals(it.user.command, true).not()) {
                    throw ModifyUserOcbCardNumberContract.ModifyOcbCardNumberException()
                }
                return@map it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Without a logged-in user, nothing is cached and no message is shown.
                repo.loggedInUser?.let {
                    it.m_okcashbag_cardno = repo.ocbNumber
                    repo.setUserInfo(it)
                    view.showInvalidField(R.string.msg_success_modify_ocb_card_num)
                }
            }, {
                // An OcbCheckException shows its alert message, a ModifyOcbCardNumberException
                // calls onCheckUseServiceSuccess, and any other error calls onError.
                if (it is ModifyUserOcbCardNumberContract.OcbCheckException) {
                    view.showMessage(it.alertMessage)
                } else if (it is ModifyUserOcbCardNumberContract.ModifyOcbCardNumberException) {
                    view.onCheckUseServiceSuccess()
                } else {
                    view.onError()
                }
            })
    }

    fun onClickTxtDeleteOcbCardNumber() {
        view.onModifyFailure()

        // Sending an empty string clears the number on the server; no local validation or password
        // check comes first.
        repo.modifyOcbNumber("")
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                RxDisposeHelper.create(it).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
            }
            .map {
                if ("ok".equals(it.user.command, true).not()) {
                    throw ModifyUserOcbCardNumberContract.ModifyOcbCardNumberException()
                }
                return@map it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The cached user's number is blanked to match the server before it is saved.
                repo.loggedInUser?.let {
                    it.m_okcashbag_cardno = ""
                    repo.setUserInfo(it)
                    view.showInvalidField(R.string.msg_success_delete_ocb_card_num)
                }
            }, {
                if (it is ModifyUserOcbCardNumberContract.ModifyOcbCardNumberException) {
                    view.onCheckUseServiceSuccess()
                } else {
                    view.onError()
                }
            })
    }
}
