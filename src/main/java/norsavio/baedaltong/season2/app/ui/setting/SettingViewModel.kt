/*
 * Drives the settings screen. It exposes the installed version, picks a version message and icon
 * by comparing dotted numbers with the market version, and turns clicks into tracking events
 * followed by View calls. Every version check goes through isUpdateAvailable, using fresh values
 * from the repo. A click on the version info opens the store page only when that check returns
 * false.
 */
package norsavio.baedaltong.season2.app.ui.setting

import android.content.Intent
import android.net.Uri
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.app.App

class SettingViewModel(view: SettingContract.View, repo: SettingContract.Repo) : BaseViewModelV2<SettingContract.View, SettingContract.Repo>(view, repo) {
    fun getVersion(): String = repo.getVersion()

    fun getVersionMessage(): String {
        // When the check is true, the fixed latest-version text is used; otherwise the update text
        // is formatted with the market version, for example "2.1.0".
        return if (isUpdateAvailable(repo.getVersion(), repo.getMarketVersion()))
            repo.getString(R.string.text_current_latest_version)
        else String.format(repo.getString(R.string.text_update_latest_version), repo.getMarketVersion())
    }

    fun getVersionIcon(): Int {
        return if (isUpdateAvailable(repo.getVersion(), repo.getMarketVersion())) R.drawable.bg_lastest_version
        else R.drawable.bg_old_version
    }

    // true when the installed version is not behind the market version, or when they cannot be compared
    fun isUpdateAvailable(version: String?, marketVersion: String?): Boolean {
        try {
            // A null goes to the catch through !!, and a non-numeric part goes there through
            // toInt, so "1.a" against "1.2" yields true.
            val currentVersionNumbers = version!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val latestVersionNumbers = marketVersion!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Parts compare as numbers, not text, so "1.10" against "1.9" stops at the pair 10 and
            // 9 and gives true.
            val differing = (currentVersionNumbers zip latestVersionNumbers).firstOrNull { it.first.toInt() != it.second.toInt() }
            if (differing != null) {
                return differing.first.toInt() > differing.second.toInt()
            }
            // All paired parts are equal, and zip stops at the shorter list, so any extra market
            // parts decide: "1.2" against "1.2.1" gives false, against "1.2.0" gives true.
            return latestVersionNumbers.drop(currentVersionNumbers.size).all { it.toInt() == 0 }
        } catch (e: Exception) {
            return true
        }
    }

    fun onVersionInfoClick() {
        EventTrigger.LAST_VERSION_INFO_CLICK.tracking().dispatch()

        if (!isUpdateAvailable(repo.getVersion(), repo.getMarketVersion())) {
            Provider.get<Any, App>(App::class.java).let { it.app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.installSource.storeUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            // Dispatched only after the store page has been launched.
            EventTrigger.APPVERSION_CLICKED.tracking().dispatch()
        }
    }

    fun onLocationSettingClick() {
        // The tracking event is dispatched before the view opens the next screen; the same order
        // holds for each click handler below.
        EventTrigger.LOCATION_SETTING_CLICK.tracking().dispatch()
        view.showLocationSetting()
    }

    fun onNotificationSettingClick() {
        EventTrigger.NOTIFICATION_SETTING_CLICK.tracking().dispatch()
        view.showNotificationSetting()
    }

    fun onStipulationClick() {
        EventTrigger.STIPULATION_CLICK.tracking().dispatch()
        view.showStipulation()
    }
}
