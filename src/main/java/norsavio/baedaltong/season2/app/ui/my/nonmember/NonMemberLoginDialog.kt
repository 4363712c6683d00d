/*
 * Shows a dialog for logging in with non-member credentials. onCreate inflates the login layout,
 * builds a UserRepo from the session, app and config, and binds a NonMemberLoginDialogViewModel to
 * it. The view model reports each login outcome through a callback. Success opens the order list
 * for the returned user and closes the dialog; failure shows a message dialog tied to this
 * dialog's lifecycle. The already-member action sends the user to the regular login screen.
 */
package norsavio.baedaltong.season2.app.ui.my.nonmember

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.dialog.BdtThemeDialog
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.request.UserRepo
import norsavio.baedaltong.season2.app.model.bindToUserRecentOrder
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity
import norsavio.baedaltong.season2.app.ui.my.nonmember.controller.NonMemberLoginDialogViewModel
import norsavio.baedaltong.season2.app.ui.orderlist.OrderListActivity
import norsavio.baedaltong.season2.databinding.PopupLoginBinding

class NonMemberLoginDialog(private val activity: Activity, private val userSession: UserSession, private val app: App, private val commonConfig: CommonConfig) : BdtThemeDialog(activity, true) {
    override fun onCreate(savedInstanceState: Bundle?) {

        // If inflateBinding returns null, no view model is bound and onCreate still completes.
        inflateBinding<PopupLoginBinding>(R.layout.popup_login)?.let { binding ->
            binding.waitingLayout.setBackgroundResource(R.drawable.dialog_background)
            UserRepo(userSession, app, commonConfig).let { repo ->
                binding.setViewModel(NonMemberLoginDialogViewModel(userSession, repo) {
                    if (it.first) {
                        // createIntent may return null, in which case no activity starts but the
                        // dialog is still dismissed.
                        OrderListActivity.createIntent(context, it.second.bindToUserRecentOrder())?.let {
                            context.startActivity(it)
                        }
                        dismiss()
                    } else {
                        CommonDialog.create(activity)
                                .setMessageRes(R.string.msg_need_valid_nonmember_info)
                                .bindLifecycle(lifecycle)
                                .show()
                    }
                }.also {
                    // Assigned right after construction because the view model declares this
                    // callback lateinit; onClickLogin would throw if it were left unset.
                    it.onClickAlreadyMember = {
                        context.startActivity(Intent(context, LoginBaseActivity::class.java))
                        dismiss()
                    }
                })
            }
        }

        super.onCreate(savedInstanceState)
    }
}
