/*
 * Pairs the repository and view interfaces for the intro consent screen: the repo holds and
 * persists the agreement flags, and the view carries out the screen actions the view model
 * requests.
 */
package norsavio.baedaltong.season2.app.ui.intro.contract

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2

class IntroAgreeContract {

    interface Repo : BaseViewModelV2.BaseRepo {

        fun isLocationAgreed(): Boolean

        fun setLocationAgreed(isAgreed: Boolean)

        fun isPushAgreed(): Boolean

        fun setPushAgreed(isAgreed: Boolean)

        fun savePushOptIn(optIn: Boolean)
    }

    interface View : BaseViewModelV2.BaseView {

        fun requestLocation()

        fun showAgreeEventToast()

        fun openTerms()
    }
}
