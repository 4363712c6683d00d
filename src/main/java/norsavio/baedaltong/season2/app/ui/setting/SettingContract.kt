/*
 * Defines the settings screen's two sides: a View that opens the location, notification and
 * stipulation screens, and a Repo that gives strings and both version texts.
 */
package norsavio.baedaltong.season2.app.ui.setting

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2

class SettingContract {
    interface View : BaseViewModelV2.BaseView {
        fun showLocationSetting()
        fun showNotificationSetting()
        fun showStipulation()
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        fun getString(resId: Int): String
        fun getVersion(): String
        fun getMarketVersion(): String
    }
}
