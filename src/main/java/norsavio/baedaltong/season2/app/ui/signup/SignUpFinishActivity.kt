/*
 * Hosts the final sign-up step, SignUpFinishFragment, for the UserInfo passed through start, under
 * a toolbar with a back button and without a view model of its own. It is launched for result with
 * request code 1011, and onCreate sets the result to RESULT_CANCELED at the start.
 */
package norsavio.baedaltong.season2.app.ui.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.model.UserInfo

class SignUpFinishActivity : BaseActivityV2<BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>, BaseViewModelV2.BaseRepo>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.activity_signup)
        val toolBar = findViewById<BdtTitleToolBar>(R.id.toolbar)
        setSupportActionBar(toolBar)
        toolBar.addLeftLayout(R.layout.button_back, View.OnClickListener { finish() })

        // The UserInfo is unwrapped and the fragment built only when the container is empty; after
        // recreation the restored fragment is kept and the intent is not read again.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val snsUserInfo = Parcels.unwrap<UserInfo>(intent.getParcelableExtra(SignUpFinishActivity::class.java!!.getName()))
            ActivityUtils.addFragmentToActivity(supportFragmentManager, SignUpFinishFragment.newInstance(snsUserInfo), R.id.container)
        }
    }

    override fun createViewModel(repo: BaseViewModelV2.BaseRepo?): Nothing? {
        return null
    }

    companion object {

        fun start(activity: FragmentActivity, userInfo: UserInfo) {
            // Skips launching when the activity is not alive. The extra key matches the one read
            // in onCreate.
            if (ActivityChecker.isAlive(activity)) {
                val intent = Intent(activity, SignUpFinishActivity::class.java)
                intent.putExtra(SignUpFinishActivity::class.java!!.getName(), Parcels.wrap(userInfo))
                activity.startActivityForResult(intent, 1011)
            }
        }
    }
}
