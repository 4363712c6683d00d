/*
 * Hosts the first sign-up step, SignUpStartFragment, in its container under a toolbar with a close
 * button, and has no view model of its own. On creation it records the start of registration with
 * Appboy, and on start it tracks the page with GoogleTracker. A RESULT_OK for request code 1011
 * from a later sign-up screen finishes it with RESULT_OK; other results are passed to the hosted
 * fragment.
 */
package norsavio.baedaltong.season2.app.ui.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.manager.tracking.appboy.AppboyWrapper

class SignUpActivity : BaseActivityV2<BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>, BaseViewModelV2.BaseRepo>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        val toolBar = findViewById<BdtTitleToolBar>(R.id.toolbar)
        setSupportActionBar(toolBar)
        toolBar.addLeftLayout(R.layout.button_close, View.OnClickListener { finish() })


        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager restores the existing one and a second add would duplicate it.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            ActivityUtils.addFragmentToActivity(supportFragmentManager, SignUpStartFragment.newInstance(), R.id.container)
        }

        //AppPolicy for AppBoy Tracking
        AppboyWrapper.setCustomStringAttribute(this, "app_user_registration", "started")
        AppboyWrapper.logCustomEvent(this, "app_start_registration")

    }

    override fun onBackPressed() {
        // Hides the soft keyboard before the default back handling closes the screen.
        ContextHelper.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        GoogleTracker.trackPage("user_account", "S2/Account/Signup")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1011 is the request code the sign-up screens are started with
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            // Only a SignUpStartFragment in the container receives the forwarded result.
            if (fragment != null && fragment is SignUpStartFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun createViewModel(repo: BaseViewModelV2.BaseRepo?): Nothing? {
        return null
    }

}
