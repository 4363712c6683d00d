/*
 * Shows the screen for changing the user's password and relays view-model callbacks to dialogs and
 * navigation. The default repo is given the injected UserSession before the view model is built
 * with this fragment as its View. showLoading stores a loading dialog in a shared field that
 * onChangeFailure dismisses, so showLoading must run first or the lateinit access throws. A
 * successful change shows a confirmation dialog whose button pops this screen and may finish the
 * activity.
 */
package norsavio.baedaltong.season2.app.ui.userinfo

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog
import norsavio.baedaltong.season2.app.common.dialog.LoadingDialog
import norsavio.baedaltong.season2.app.common.exception.BaseResultException
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtToolbarData
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserPasswordContract
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserPasswordViewModel
import norsavio.baedaltong.season2.app.ui.userinfo.repo.ModifyUserPasswordRepo
import norsavio.baedaltong.season2.databinding.FragmentModifyUserPasswordBinding

class ModifyUserPasswordFragment : BaseFragmentV2<ModifyUserPasswordViewModel, ModifyUserPasswordContract.Repo>(), BdtToolbarData, ModifyUserPasswordContract.View {

    companion object {
        fun newInstance() = ModifyUserPasswordFragment()
    }

    @Inject
    lateinit var session: UserSession

    /**
     * Replaced on each showLoading call, so only the latest loading dialog can be dismissed.
     */
    lateinit var dialog: CustomDialog<LoadingDialog>

    override fun createViewModel(repo: ModifyUserPasswordContract.Repo?): ModifyUserPasswordViewModel {
        // Only the default repo receives the session; a supplied repo is used as is.
        val repository = repo ?: ModifyUserPasswordRepo().apply { injectUserSession(session) }
        return ModifyUserPasswordViewModel(this, repository)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is not kept because the fragment never reaches its views after creation.
        val binding = DataBindingUtil.inflate<FragmentModifyUserPasswordBinding>(inflater, R.layout.fragment_modify_user_password, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun showAlert(id: Int) {
        showResourceDialog(id)
    }

    override fun showLoading() {
        ContextHelper.hideKeyboard(activity)
        // Bound to dismiss itself on view destruction, and stored so onChangeFailure can close it.
        dialog = CustomDialog.createLoading(activity!!)
                .bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)

        dialog.show()
    }

    override fun onChangeSuccess() {
        if(!isAdded) {
            return
        }

        // This local shadows the loading-dialog field, which is left untouched here.
        val dialog = CommonDialog.create(activity!!)

        dialog.run {
            this.setMessageRes(R.string.msg_password_update_finish)
                    .setPositiveListener(CommonDialog.OnDialogClickListener {
                        this@ModifyUserPasswordFragment.fragmentManager?.apply {
                            popBackStack()
                            // If backStackEntryCount reads 0 after the pop request, the hosting
                            // activity is finished too.
                            if(backStackEntryCount == 0) {
                                this@ModifyUserPasswordFragment.activity?.finish()
                            }
                        }
                    })
                    .bindLifecycleDispatcher(this@ModifyUserPasswordFragment, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show()
        }
    }

    override fun showError(t: Throwable) {
        if(!isAdded) {
            return
        }

        // Only BaseResultException messages are shown; other throwables are dropped, and a null
        // message makes !! throw.
        if(t is BaseResultException) {
            showTextDialog(t.message!!)
        }
    }

    override fun onChangeFailure() {
        dialog.dismiss()
    }

    override fun getButtonType() = BdtTitleToolBar.Type.BTN_BACK

    override fun getTitleResId() = R.string.title_modify_user_pwd

    /**
     * Unlike the callbacks above, this has no isAdded check, so activity!! throws when it is
     * called while detached.
     */
    private fun showResourceDialog(id: Int) {
        CommonDialog.create(activity!!)
                .setMessageRes(id)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show()
    }

    private fun showTextDialog(text: String) {
        CommonDialog.create(activity!!)
                .setMessage(text)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
