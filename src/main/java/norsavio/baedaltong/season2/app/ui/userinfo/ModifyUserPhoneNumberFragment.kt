/*
 * Runs the screen for changing the user's phone number. It inflates a data-bound layout, gives it
 * the view model, and implements the contract's View callbacks, which the view model calls with
 * each result. An SMS receiver is started in onViewCreated and stopped in onDestroyView, and every
 * code it reports is passed to the view model through setCertNumber. Result callbacks use two
 * kinds of feedback: message dialogs bound to ON_VIEW_DESTROY, and one shared loading dialog that
 * onCertSent shows and several later callbacks dismiss. Several callbacks return early when the
 * fragment is not added, because the dialog helpers use activity!!, which throws once the fragment
 * is detached.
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
import norsavio.baedaltong.season2.app.common.widget.textwatcher.PhoneNumberTextWatcher
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtToolbarData
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.receiver.SmsBroadcastReceiver
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserPhoneNumberContract
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserPhoneNumberViewModel
import norsavio.baedaltong.season2.app.ui.userinfo.repo.ModifyUserPhoneNumberRepo
import norsavio.baedaltong.season2.databinding.FragmentModifyPhoneNumberBinding

/**
 * Modify phone number
 */

class ModifyUserPhoneNumberFragment :
        BaseFragmentV2<ModifyUserPhoneNumberViewModel, ModifyUserPhoneNumberContract.Repo>(),
        BdtToolbarData, ModifyUserPhoneNumberContract.View {

    /**
     * This is lazy and held in a field so that stop in onDestroyView acts on the same receiver
     * instance that start registered.
     */
    private val receiver: SmsBroadcastReceiver by lazy { SmsBroadcastReceiver() }
    /**
     * This is created on first use with the activity of that moment, and the same instance is
     * shown and dismissed later. A dismiss before any show still creates it.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(activity) }

    override fun getTitleResId() = R.string.title_modify_phone_num

    override fun getButtonType() = BdtTitleToolBar.Type.BTN_BACK

    /**
     * When the base class passes a null repo, a default ModifyUserPhoneNumberRepo is built.
     */
    override fun createViewModel(repo: ModifyUserPhoneNumberContract.Repo?): ModifyUserPhoneNumberViewModel =
            ModifyUserPhoneNumberViewModel(this, repo ?: ModifyUserPhoneNumberRepo())

    /**
     * The view model is set on the binding before the root is returned, so layout expressions can
     * reach it from the first bind.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = DataBindingUtil
            .inflate<FragmentModifyPhoneNumberBinding>(inflater, R.layout.fragment_modify_phone_number, container, false).also {
                it.setViewModel(viewModel)

                it.certificationNumberEdit.addTextChangedListener(PhoneNumberTextWatcher())
            }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This pairs with stop in onDestroyView. Each SMS result goes to setCertNumber, so the
        // view model gets the code without the user typing it.
        receiver.start(context) { viewModel.setCertNumber(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This runs after super, while the fragment is still attached, so the same context used
        // for start is still available.
        receiver.stop(context)
    }

    override fun showLoading() {
        // This skips the dialog and the tracking event when detached, because showResourceDialog
        // would fail on activity!!.
        if (!isAdded) return

        showResourceDialog(R.string.msg_not_req_cert_number)
        EventTrigger.PHONE_AUTH_INCOMPLETE.tracking().dispatch()
    }

    override fun onCertRequestSuccess() {
        context?.let { ToastManager.showShort(it, R.string.toast_msg_success_req_cert_num) }
    }

    override fun onCertRequestFailure() {
        dismissLoadingDialog()
    }

    override fun showMessage(message: String) {
        if (!isAdded) return
        // An empty message falls back to a resource string, and any other message is trimmed. For
        // example, " busy \n" is shown as "busy".
        showTextDialog(if (message.isEmpty()) getString(R.string.msg_fail_to_request_auth_number) else message.trim())
    }

    override fun onCertSent() {
        // This opens the shared loading dialog. It stays up until a later callback calls
        // dismissLoadingDialog.
        showLoadingDialog()
    }

    override fun showCertNumber(msg: String) {
        if (!isAdded) return
        dismissLoadingDialog()
        // This uses the same empty-or-trim rule as showMessage, with a different fallback string.
        showTextDialog(if (msg.isEmpty()) this@ModifyUserPhoneNumberFragment.getString(R.string.msg_fail_to_auth) else msg.trim())
        EventTrigger.PHONE_AUTH_WRONG.tracking().dispatch()
    }

    override fun onCertFailed() {
        if (!isAdded) return
        dismissLoadingDialog()
        ToastManager.showShort(activity!!, R.string.msg_success_modify_phone_number)
        // Popping the back stack brings back the previous fragment in the container. The host's
        // back-stack listener then applies that fragment's toolbar data again.
        fragmentManager?.popBackStack()
    }

    override fun onModifySuccess() {
        if (!isAdded) return

        dismissLoadingDialog()
        showResourceDialog(R.string.msg_userinfo_modify_fail)
    }

    override fun onModifyFailure() {
        showResourceDialog(R.string.msg_alert_phone_number_invalid)
    }

    override fun onPhoneError() {
        showResourceDialog(R.string.msg_alert_input_cert_number)
    }

    /**
     * Binding to ON_VIEW_DESTROY ties the dialog to this fragment's view lifecycle rather than to
     * the activity's.
     */
    private fun showResourceDialog(resourceId: Int) {
        CommonDialog.create(activity!!)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setMessageRes(resourceId)
                .show()
    }

    private fun showTextDialog(s: String) {
        CommonDialog.create(activity!!)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setMessage(s).show()
    }

    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }

    companion object {
        fun newInstance(): ModifyUserPhoneNumberFragment = ModifyUserPhoneNumberFragment()
    }
}
