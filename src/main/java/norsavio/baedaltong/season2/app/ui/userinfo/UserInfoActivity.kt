/*
 * Hosts the user-info fragments in R.id.container and keeps the title toolbar matched to whichever
 * fragment is on top. onCreate sets the layout and modal enter animation, sets up the toolbar,
 * makes sure a content fragment exists, and applies its toolbar data. It then registers for
 * back-stack changes, so each later push or pop applies the top fragment's data again. The toolbar
 * button hides the keyboard and goes through onBackPressed, and finish plays the matching exit
 * animation.
 */
package norsavio.baedaltong.season2.app.ui.userinfo

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager.OnBackStackChangedListener
import android.view.View
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2.BaseRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2.BaseView
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtToolbarData
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker

class UserInfoActivity :
        BaseActivityV2<BaseViewModelV2<BaseView, BaseRepo>, BaseRepo>(),
        OnBackStackChangedListener {

    /**
     * This is assigned in initToolbar. Any call to applyToolbarData before that would throw an
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleToolBar: BdtTitleToolBar

    // This screen has no view model of its own.
    override fun createViewModel(repo: BaseRepo?): Nothing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close)

        // This must come before ensureContentFragment's result is applied, since applyToolbarData
        // writes to titleToolBar.
        initToolbar()
        ensureContentFragment().let {
            if (it is BdtToolbarData) {
                applyToolbarData(it)
            }
        }

        // This is registered after the first apply, so the initial fragment is covered by the
        // explicit call above and later changes by onBackStackChanged.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onStart() {
        super.onStart()
        GoogleTracker.trackPage("user_account", "S2/ChangeMyInfo")
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close)
    }

    override fun onBackStackChanged() {
        // If the new top fragment does not implement BdtToolbarData, the toolbar keeps the
        // previous title and button.
        val f = supportFragmentManager.findFragmentById(R.id.container)
        if (f is BdtToolbarData) {
            applyToolbarData(f)
        }
    }

    private fun ensureContentFragment(): Fragment? {
        // After recreation the FragmentManager restores the fragment, so this is non-null and no
        // second fragment is added.
        var fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment == null) {
            // If the intent is null or the extra is missing, this compares false, so only an
            // explicit true opens the password fragment.
            fragment = when (intent?.getBooleanExtra("go_to_password_update", false) == true) {
                true -> ModifyUserPasswordFragment.newInstance()
                false -> UserInfoFragment.newInstance()
            }
            ActivityUtils.addFragment(supportFragmentManager, fragment, R.id.container)
        }
        return fragment
    }

    private fun initToolbar() {
        titleToolBar = findViewById(R.id.title_toolbar)
        setSupportActionBar(titleToolBar)
    }

    private fun applyToolbarData(data: BdtToolbarData) {
        // The activity title and the toolbar title come from the same resource.
        setTitle(data.getTitleResId())
        titleToolBar.setTitleAndButton(data.getTitleResId(),
                                       data.getButtonType(),
                                       View.OnClickListener { closeActivity() })
    }

    private fun closeActivity() {
        ContextHelper.hideKeyboard(this)
        // With entries on the back stack this pops back to the previous fragment. With none it
        // finishes the activity.
        onBackPressed()
    }

    companion object
}
