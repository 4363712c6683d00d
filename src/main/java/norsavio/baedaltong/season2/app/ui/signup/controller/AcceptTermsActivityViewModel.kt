/*
 * Backs the terms-acceptance screen with data-binding properties over the repo's four agreement
 * flags. Each setter writes one repo flag and raises a change notification, and toggling all flips
 * every flag together. The next button checks the three required flags, then picks a sign-up route
 * from the user's login code.
 */
package norsavio.baedaltong.season2.app.ui.signup.controller

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.ui.signup.contract.AcceptTermsActivityContract
import norsavio.baedaltong.season2.constant.Constants

class AcceptTermsActivityViewModel(
    view: AcceptTermsActivityContract.View,
    repo: AcceptTermsActivityContract.Repo,
) : BaseViewModelV2<AcceptTermsActivityContract.View, AcceptTermsActivityContract.Repo>(view, repo) {

    /**
     * True only when all four flags are set, including the optional event push; every read also
     * raises a change notification.
     */
    val isAllChecked: Boolean
        get() {
            val allChecked = repo.isCheckUseService
                    && repo.isCheckUsePersonalInfo
                    && repo.isCheckAboveFourteenYears
                    && repo.isCheckReceiveEventPush
            notifyPropertyChanged(39)
            return allChecked
        }

    val isUseServiceChecked: Boolean
        get() = repo.isCheckUseService

    fun setUseServiceChecked(checked: Boolean) {
        repo.isCheckUseService = checked
        notifyPropertyChanged(13)
    }

    val isPersonalInfoChecked: Boolean
        get() = repo.isCheckUsePersonalInfo

    fun setPersonalInfoChecked(checked: Boolean) {
        repo.isCheckUsePersonalInfo = checked
        notifyPropertyChanged(13)
    }

    val isAboveFourteenChecked: Boolean
        get() = repo.isCheckAboveFourteenYears

    fun setAboveFourteenChecked(checked: Boolean) {
        repo.isCheckAboveFourteenYears = checked
        notifyPropertyChanged(13)
    }

    val isEventPushChecked: Boolean
        get() = repo.isCheckReceiveEventPush

    fun setEventPushChecked(checked: Boolean) {
        repo.isCheckReceiveEventPush = checked
        notifyPropertyChanged(13)
    }

    /**
     * Compares the repo user's snsCode with the BDT login code; onNextClicked uses the result to
     * pick the route.
     */
    val isBdtLoginType: Boolean
        get() {
            val snsCode = repo.userInfo.snsCode
            return snsCode == Constants.LoginType.BDT.loginCode
        }

    fun toggleAllChecks() {
        // With three of four checked, isAllChecked is false, so all four become true; only when
        // all four are already checked does this clear them.
        val newValue = !isAllChecked
        setPersonalInfoChecked(newValue)
        setUseServiceChecked(newValue)
        setAboveFourteenChecked(newValue)
        setEventPushChecked(newValue)

        // Each setter raises only id 13, so these four further ids are raised here as well.
        notifyPropertyChanged(15)
        notifyPropertyChanged(16)
        notifyPropertyChanged(12)
        notifyPropertyChanged(14)
    }

    fun onNextClicked() {
        // The event push agreement is optional; the other three are required.
        val canProceed = repo.isCheckUseService
                && repo.isCheckUsePersonalInfo
                && repo.isCheckAboveFourteenYears

        if (!canProceed) {
            view.showTermsRequiredError()
            return
        }

        val userInfo = repo.userInfo
        // The BDT login code leads to navigateToSnsSignUp; any other code leads to
        // navigateToEmailSignUp.
        if (isBdtLoginType) {
            view.navigateToSnsSignUp(userInfo)
        } else {
            view.navigateToEmailSignUp(userInfo)
        }
    }
}
