/*
 * Exposes the consent flags from the repo to data binding and turns taps into repo updates,
 * property-change notifications and view callbacks.
 */
package norsavio.baedaltong.season2.app.ui.intro.controller

import norsavio.baedaltong.season2.BR
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.ui.intro.contract.IntroAgreeContract

class IntroAgreeViewModel(view: IntroAgreeContract.View, repo: IntroAgreeContract.Repo) : BaseViewModelV2<IntroAgreeContract.View, IntroAgreeContract.Repo>(view, repo) {

    fun isLocationAgreed(): Boolean {
        return repo.isLocationAgreed()
    }

    fun isPushAgreed(): Boolean {
        return repo.isPushAgreed()
    }

    fun isAllAgreed(): Boolean {
        return repo.isLocationAgreed() && repo.isPushAgreed()
    }

    /**
     * The toast depends only on push agreement, while saving the opt-in, requesting location and
     * sending the launch tracking event all require location agreement.
     */
    fun confirm() {
        if (repo.isPushAgreed()) view.showAgreeEventToast()
        if (repo.isLocationAgreed()) {
            repo.savePushOptIn(repo.isPushAgreed())
            view.requestLocation()
            val data = EventData().apply { put("launchPushAgree", repo.isPushAgreed()) }
            EventTrigger.LAUNCH_AGREE.tracking().withData(data).dispatch()
        }
    }

    /**
     * Sets both flags to the opposite of their combined state: location true and push false gives
     * all false, so both become true.
     */
    fun toggleAll() {
        val all = isAllAgreed()
        repo.setLocationAgreed(!all)
        repo.setPushAgreed(!all)
        // All three properties are notified because allAgreed is derived from the other two.
        notifyPropertyChanged(BR.allAgreed)
        notifyPropertyChanged(BR.locationAgreed)
        notifyPropertyChanged(BR.pushAgreed)
    }

    fun toggleLocation() {
        repo.setLocationAgreed(!repo.isLocationAgreed())
        // allAgreed can change whenever either single flag flips.
        notifyPropertyChanged(BR.allAgreed)
        notifyPropertyChanged(BR.locationAgreed)
    }

    fun togglePush() {
        repo.setPushAgreed(!repo.isPushAgreed())
        notifyPropertyChanged(BR.allAgreed)
        notifyPropertyChanged(BR.pushAgreed)
    }

    fun onTermsClicked() {
        view.openTerms()
    }
}
