/*
 * Shows the screen for changing the user's name. The layout is bound to a view model that is given
 * the supplied repo, or a new ModifyUserNameRepo when none is supplied. The view model reports
 * back through the contract callbacks. Loading shows a dialog. Success dismisses it, shows a toast
 * and pops the back stack. Failure dismisses it and shows an alert dialog.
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
import norsavio.baedaltong.season2.app.common.dialog.LoadingDialog
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtToolbarData
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserNameContract
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserNameViewModel
import norsavio.baedaltong.season2.app.ui.userinfo.repo.ModifyUserNameRepo
import norsavio.baedaltong.season2.databinding.FragmentModifyUserNameBinding

class ModifyUserNameFragment :
        BaseFragmentV2<ModifyUserNameViewModel, ModifyUserNameContract.Repo>(),
        BdtToolbarData, ModifyUserNameContract.View {

    companion object {
        /**
         * Takes no arguments, so the fragment carries no bundle state.
         */
        fun newInstance(): ModifyUserNameFragment {
            val fragment = ModifyUserNameFragment()
            return fragment
        }
    }

    /**
     * The toolbar shows a back button with the screen's title resource.
     */
    override fun getButtonType(): BdtTitleToolBar.Type {
        return BdtTitleToolBar.Type.BTN_BACK
    }

    override fun getTitleResId(): Int {
        return R.string.title_modify_user_name
    }

    /**
     * A null repo falls back to a default ModifyUserNameRepo.
     */
    override fun createViewModel(repo: ModifyUserNameContract.Repo?): ModifyUserNameViewModel {
        return ModifyUserNameViewModel(this, repo ?: ModifyUserNameRepo())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentModifyUserNameBinding>(inflater, R.layout.fragment_modify_user_name, container, false)
        // Lets the layout's binding expressions reach the view model.
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun onModifySuccess() {
        // 나가고 이후 처리 시 에러 발생을 방지하기 위함
        if (!isAdded) return
        dismissLoadingDialog()
        // The activity is expected to be present here because isAdded passed above.
        ToastManager.showShort(activity!!, R.string.msg_success_modify_user_name)
        // Leaves this screen after a successful change.
        fragmentManager?.popBackStack()
    }

    override fun onModifyFailure() {
        // 나가고 이후 처리 시 에러 발생을 방지하기 위함
        if (!isAdded) return
        dismissLoadingDialog()
        showAlert(R.string.msg_userinfo_modify_fail)
    }

    /**
     * Unlike the other callbacks, this one skips the isAdded check and shows no message.
     */
    override fun onError() {
        dismissLoadingDialog()
    }

    override fun showAlert(messageRes: Int) {
        // The dialog is bound to the view-destroy event of this fragment's lifecycle dispatcher.
        CommonDialog
                .create(activity!!)
                .setMessageRes(messageRes)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show()
    }

    /**
     * Created on first show or dismiss using the activity at that moment. The same instance is
     * then reused for every later call.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(activity) }

    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
