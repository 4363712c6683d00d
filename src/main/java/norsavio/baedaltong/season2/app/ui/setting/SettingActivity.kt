/*
 * Hosts the settings screen as a modal. It opens and closes with the modal enter and exit
 * animations, shows a title toolbar whose close button goes back, and places SettingFragment in
 * the container. It uses no view model of its own, since createViewModel returns null, so the
 * fragment carries the screen's logic. Each time the activity becomes visible, a page view is sent
 * to GoogleTracker.
 */
package norsavio.baedaltong.season2.app.ui.setting

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.activity_setting.*

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker

class SettingActivity : BaseActivityV2<BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>, BaseViewModelV2.BaseRepo>() {
    override fun createViewModel(repo: BaseViewModelV2.BaseRepo?): BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Replaces the default opening transition with the modal enter animations.
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close)
        initToolbar()

        // The fragment is added only on a fresh start; after a restore the fragment manager brings it back.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(supportFragmentManager, SettingFragment(), R.id.container)
        }
    }

    override fun onStart() {
        super.onStart()
        // Sent from onStart, so coming back to this screen from another one counts again.
        GoogleTracker.trackPage("other", "S2/Setting")
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<BdtTitleToolBar>(R.id.title_toolbar))
        title_toolbar.addLeftLayout(R.layout.button_close, View.OnClickListener { onBackPressed() })
    }

    override fun finish() {
        super.finish()
        // Must come after super.finish() so the exit animations apply to this activity closing.
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close)
    }
}
