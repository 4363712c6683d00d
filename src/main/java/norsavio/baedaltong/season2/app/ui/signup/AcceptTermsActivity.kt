/*
 * Shows the sign-up terms screen for a UserInfo passed in by start, and reports back to its caller
 * through the activity result. start wraps the UserInfo with Parceler under the class name as
 * extra key and launches with request code 1011; createViewModel unwraps it into a new repo. The
 * view model then calls back navigateToSnsSignUp, which opens SignUpFinishActivity,
 * navigateToEmailSignUp, which hands off to UserView, or showTermsRequiredError. When a screen
 * started with request code 1011 returns RESULT_OK, this activity sets RESULT_OK and finishes,
 * passing success up the chain.
 */
package norsavio.baedaltong.season2.app.ui.signup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.common.controller.UserViewModel
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.request.UserRepo
import norsavio.baedaltong.season2.app.common.view.UserView
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.signup.contract.AcceptTermsActivityContract
import norsavio.baedaltong.season2.app.ui.signup.controller.AcceptTermsActivityViewModel
import norsavio.baedaltong.season2.app.ui.signup.repo.AcceptTermsActivityRepo
import norsavio.baedaltong.season2.databinding.ActivityAcceptTermsBinding

class AcceptTermsActivity : BaseActivityV2<AcceptTermsActivityViewModel, AcceptTermsActivityContract.Repo>(), AcceptTermsActivityContract.View {

    @Inject
    lateinit var userSession: UserSession
    @Inject
    lateinit var app: App
    @Inject
    lateinit var commonConfig: CommonConfig

    private val userView: UserView by lazy {
        UserView(this, this).apply {
            setViewModel(UserViewModel(this, UserRepo(userSession, app, commonConfig)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults the result to cancelled, so leaving by the back button, the toolbar or the
        // disabled-sign-up dialog reports that no sign-up happened.
        setResult(Activity.RESULT_CANCELED)
        val binding = DataBindingUtil.setContentView<ActivityAcceptTermsBinding>(this, R.layout.activity_accept_terms)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.addLeftLayout(R.layout.button_back, View.OnClickListener { finish() })
        binding.setViewModel(viewModel)

        // When sign-up is disabled, the dialog cannot be cancelled and dismissing it closes the
        // screen, so the terms cannot be used.
        if (commonConfig.isSignUpDisabled) {
            CommonDialog.create(this)
                    .setMessageRes(R.string.msg_cannot_join)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .setCancelable(false)
                    .setOnDismissListener(DialogInterface.OnDismissListener { finish() })
                    .show()
        }
    }

    override fun onStart() {
        super.onStart()
        GoogleTracker.trackPage("user_account", "S2/Account/Signup_Agreement")
    }

    override fun createViewModel(repo: AcceptTermsActivityContract.Repo?): AcceptTermsActivityViewModel {
        var repo = repo
        // A null repo means a new one is created and filled from the intent extra; a repo passed
        // in is reused as is, without reading the intent again.
        if (repo == null) {
            repo = AcceptTermsActivityRepo()
            repo.userInfo = (Parcels.unwrap<UserInfo>(intent.getParcelableExtra<Parcelable>(AcceptTermsActivity::class.java!!.getName())))
        }
        return AcceptTermsActivityViewModel(this, repo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a successful result for request code 1011 is acted on; any other code or result
            // leaves this screen open.
            1011 -> if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun navigateToSnsSignUp(userInfo: UserInfo) {
        // SignUpFinishActivity is started for result with code 1011, so its success reaches
        // onActivityResult here.
        SignUpFinishActivity.start(this, userInfo)
    }

    override fun navigateToEmailSignUp(userInfo: UserInfo) {
        userView.showSignUpProgress(userInfo)
    }

    override fun showTermsRequiredError() {
        CommonDialog.create(this)
                .setMessageRes(R.string.txt_signup_need_required_accept_terms)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show()
    }

    companion object {

        fun start(activity: Activity, userInfo: UserInfo) {
            // Does nothing when the activity is not alive. The extra key must match the one read
            // in createViewModel.
            if (ActivityChecker.isAlive(activity)) {
                val intent = Intent(activity, AcceptTermsActivity::class.java)
                intent.putExtra(AcceptTermsActivity::class.java!!.getName(), Parcels.wrap(userInfo))
                activity.startActivityForResult(intent, 1011)
            }
        }
    }
}
