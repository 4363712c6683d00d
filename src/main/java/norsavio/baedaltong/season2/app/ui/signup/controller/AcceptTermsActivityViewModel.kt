package norsavio.baedaltong.season2.app.ui.signup.controller

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.ui.signup.contract.AcceptTermsActivityContract
import norsavio.baedaltong.season2.constant.Constants

class AcceptTermsActivityViewModel(
    view: AcceptTermsActivityContract.View,
    repo: AcceptTermsActivityContract.Repo,
) : BaseViewModelV2<AcceptTermsActivityContract.View, AcceptTermsActivityContract.Repo>(view, repo) {

    /**
     * Includes the optional event push flag, so this is true only when all four boxes are checked.
     */
    val isAllChecked: Boolean
        get() {
            val allChecked = getRepo().isCheckUseService
                    && getRepo().isCheckUsePersonalInfo
                    && getRepo().isCheckAboveFourteenYears
                    && getRepo().isCheckReceiveEventPush
            notifyChanged(39)
            return allChecked
        }

    val isUseServiceChecked: Boolean
        get() = getRepo().isCheckUseService

    fun setUseServiceChecked(checked: Boolean) {
        getRepo().isCheckUseService = checked
        notifyChanged(13)
    }

    val isPersonalInfoChecked: Boolean
        get() = getRepo().isCheckUsePersonalInfo

    fun setPersonalInfoChecked(checked: Boolean) {
        getRepo().isCheckUsePersonalInfo = checked
        notifyChanged(13)
    }

    val isAboveFourteenChecked: Boolean
        get() = getRepo().isCheckAboveFourteenYears

    fun setAboveFourteenChecked(checked: Boolean) {
        getRepo().isCheckAboveFourteenYears = checked
        notifyChanged(13)
    }

    val isEventPushChecked: Boolean
        get() = getRepo().isCheckReceiveEventPush

    fun setEventPushChecked(checked: Boolean) {
        getRepo().isCheckReceiveEventPush = checked
        notifyChanged(13)
    }

    val isBdtLoginType: Boolean
        get() {
            val snsCode = getRepo().userInfo.snsCode
            return snsCode == Constants.LoginType.BDT.code
        }

    fun toggleAllChecks() {
        // Computed before any setter runs, because flipping one flag first would change
        // isAllChecked mid-way. If any box is unchecked, all four become checked. Otherwise all
        // four are cleared.
        val newValue = !isAllChecked
        setPersonalInfoChecked(newValue)
        setUseServiceChecked(newValue)
        setAboveFourteenChecked(newValue)
        setEventPushChecked(newValue)

        // Each setter above has already notified id 13. These are extra notifications sent once
        // per toggle.
        notifyChanged(15)
        notifyChanged(16)
        notifyChanged(12)
        notifyChanged(14)
    }

    fun onNextClicked() {
        // The event push agreement is optional; the other three are required.
        val canProceed = getRepo().isCheckUseService
                && getRepo().isCheckUsePersonalInfo
                && getRepo().isCheckAboveFourteenYears

        // Event push is left out here, so leaving it unchecked never blocks this step.
        if (!canProceed) {
            getView().showTermsRequiredError()
            return
        }

        val userInfo = getRepo().userInfo
        if (isBdtLoginType) {
            getView().navigateToSnsSignUp(userInfo)
        } else {
            getView().navigateToEmailSignUp(userInfo)
        }
    }
}
