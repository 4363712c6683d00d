/*
 * Shows the login screen as a modal activity. It starts with a cancelled result, adds a title
 * toolbar with a close button, and places one login fragment under the tag "LOGIN". Leaving,
 * through the close button or back on an empty back stack, goes through finishLogin, which reports
 * OK only if the user session is logged in. Activity results go to the fragment before the
 * superclass sees them.
 */
package norsavio.baedaltong.season2.app.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import timber.log.Timber
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.session.UserSession

class LoginBaseActivity : BaseActivityV2<BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>, BaseViewModelV2.BaseRepo>() {
    private var closeButton: ImageButton? = null
    private var loginFragment: LoginViewFragment? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun createViewModel(repository: BaseViewModelV2.BaseRepo?): BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>? {
        // The activity supplies no view model.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting cancelled first means every exit that does not reach a logged-in session reports
        // a cancel to the caller.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.loginroot_activity)
        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close)
        // The toolbar lookup needs the content view set above, so this must follow setContentView.
        setupToolbar()
        setupFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult($requestCode, $resultCode)")
        loginFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupFragment() {
        // Reuses a fragment the manager restored after recreation, so two login fragments are not
        // created; commitNow attaches it before onCreate returns.
        var fragment = supportFragmentManager.findFragmentByTag("LOGIN") as LoginViewFragment?
        if (fragment == null) {
            fragment = LoginViewFragment()
        }
        loginFragment = fragment
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_login_content, fragment, "LOGIN")
                .commitNow()
    }

    private fun setupToolbar() {
        val toolbar = findCachedView(R.id.title_toolbar) as BdtTitleToolBar
        setSupportActionBar(toolbar)
        // Kept so setCloseButtonAction can later swap the icon and the click action.
        closeButton = toolbar.addLeftLayout(R.layout.button_close,
                View.OnClickListener { onBackPressed() }) as ImageButton
    }

    fun finishLogin() {
        val session = Provider.get<Any, UserSession>(UserSession::class.java)
        if (session.isLoggedIn()) {
            // The launching intent is handed back as the result data.
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close)
    }

    override fun onBackPressed() {
        val manager = supportFragmentManager
        val stackCount = manager.backStackEntryCount
        // An empty back stack means back closes the whole screen; otherwise it only pops a
        // fragment.
        if (stackCount == 0) {
            finishLogin()
        } else {
            super.onBackPressed()
        }
    }

    fun setCloseButtonAction(iconResId: Int, listener: View.OnClickListener) {
        // Does nothing if called before setupToolbar has run.
        closeButton?.apply {
            setImageResource(iconResId)
            setOnClickListener(listener)
        }
    }

    // Looks up a view once and keeps it for later calls with the same id.
    fun findCachedView(viewId: Int): View? {
        viewCache = viewCache ?: HashMap()
        val cache = viewCache
        val view = cache!![viewId]
        // A null from findViewById is stored but counts as a miss, so the view is looked up again
        // on the next call.
        if (view == null) {
            val view = findViewById<View>(viewId)
            cache[viewId] = view
            return view
        }
        return view
    }
}
