/*
 * Shows the screen for editing the stored OCB card number and turns view-model callbacks into UI
 * actions. The layout is data-bound to a view model that receives this fragment as its View and a
 * repo. The view model calls the contract methods, and the fragment answers with focus changes,
 * dialogs, a toast or a back-stack pop. The binding kept from onCreateView is shared with
 * onViewCreated and showAlert, and one lazily built loading dialog is shared by the show and hide
 * paths.
 */
package norsavio.baedaltong.season2.app.ui.userinfo

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.dialog.LoadingDialog
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtToolbarData
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.ui.userinfo.contract.ModifyUserOcbCardNumberContract
import norsavio.baedaltong.season2.app.ui.userinfo.controller.ModifyUserOcbCardNumberViewModel
import norsavio.baedaltong.season2.app.ui.userinfo.repo.ModifyUserOcbCardNumberRepo
import norsavio.baedaltong.season2.databinding.FragmentModifyOcbCardNumberBinding

class ModifyUserOcbCardNumberFragment : BaseFragmentV2<ModifyUserOcbCardNumberViewModel, ModifyUserOcbCardNumberContract.Repo>(), BdtToolbarData, ModifyUserOcbCardNumberContract.View {

    companion object {
        fun newInstance() = ModifyUserOcbCardNumberFragment()
    }

    /**
     * Nullable and set only in onCreateView; every use goes through safe calls, so calls made
     * before the view exists do nothing.
     */
    private var binding : FragmentModifyOcbCardNumberBinding? = null
    // 로딩 다이얼로그
    private val loadingDialog by lazy {
        // Built on first access from whatever activity is attached at that moment, so a first call
        // to hideLoadingDialog creates the dialog just to dismiss it.
        LoadingDialog(activity)
    }

    override fun createViewModel(repo: ModifyUserOcbCardNumberContract.Repo?): ModifyUserOcbCardNumberViewModel {
        // A repo passed in is used as is; only a null one falls back to a new default repo.
        return ModifyUserOcbCardNumberViewModel(this, repo ?: ModifyUserOcbCardNumberRepo())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false: container only supplies layout params, and the returned root is
        // attached by the fragment framework.
        val binding = DataBindingUtil.inflate<FragmentModifyOcbCardNumberBinding>(inflater, R.layout.fragment_modify_ocb_card_number, container, false)
        // Kept in the field for later lookups, while the non-null local is used for the setup
        // below.
        this.binding = binding
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.deleteText?.run {
            // Tapping the span opens a confirmation first, so deletion only starts from that
            // dialog's positive button.
            addClickSpan(View.OnClickListener { showDeleteConfirmDialog() }, 23, 27, true, null)
            // Without LinkMovementMethod a TextView does not deliver taps to its clickable spans.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /*
        EditText에 포커스를 맞추는 기능을 구현
     */
    override fun showAlert(id: Int) {
        // The id comes from the view model; if no view has it, or it is not an EditText, nothing
        // happens.
        binding?.root?.findViewById<View>(id)?.run {
            if( this is EditText ) {
                requestFocus()
                // Puts the caret after the last character, e.g. 10 characters of text gives
                // selection 10.
                setSelection(length())
            }
        }
    }

    // OCB 카드번호 삭제 확인 다이얼로그 표시
    private fun showDeleteConfirmDialog() {

        // activity!! throws if the fragment is detached, and the dialog is dismissed when the view
        // is destroyed. The negative button gets no listener here.
        CommonDialog.create(activity!!)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setMessageRes(R.string.msg_alert_delet_ocb_number)
                .setPositiveButtonRes(R.string.msg_confirm)
                .setNegativeButtonRes(R.string.dialog_button_cancel)
                .setPositiveListener(CommonDialog.OnDialogClickListener { viewModel.onClickTxtDeleteOcbCardNumber() })
                .show()
    }

    private fun showResourceDialog(id: Int) {
        CommonDialog.create(activity!!)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setMessageRes(id)
                .show()
    }

    private fun showTextDialog(text: String) {
        CommonDialog.create(activity!!)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setMessage(text)
                .show()
    }

    override fun showLoading() {
        showResourceDialog(R.string.msg_not_vaild_ocb_number)
    }

    override fun onModifySuccess() {
        showResourceDialog(R.string.msg_not_vaild_ocb_pwd)
    }

    override fun onModifyFailure() {
        loadingDialog.show()
    }

    /**
     * Only closes the loading dialog; no message is shown.
     */
    override fun onError() {
        hideLoadingDialog()
    }

    override fun showInvalidField(id: Int) {
        // Callbacks can arrive after the fragment left its activity, where activity!! below would
        // throw.
        if(!isAdded) {
            return
        }

        hideLoadingDialog()

        // Shows the message as a toast and then leaves this screen by popping the back stack.
        ToastManager.showShort(activity!!, id)
        fragmentManager?.popBackStack()
    }

    override fun onCheckUseServiceSuccess() {
        if(!isAdded) {
            return
        }

        hideLoadingDialog()
        showResourceDialog(R.string.msg_validate_ocb_pwd_fail)
    }

    override fun showMessage(msg: String) {
        if(!isAdded) {
            return
        }

        hideLoadingDialog()
        showTextDialog(msg)
    }

    /**
     * Public, so code holding the fragment can close the shared loading dialog too.
     */
    fun hideLoadingDialog(){
        loadingDialog.dismiss()
    }

    /**
     * Toolbar shows a back button and this screen's title.
     */
    override fun getButtonType(): BdtTitleToolBar.Type = BdtTitleToolBar.Type.BTN_BACK

    override fun getTitleResId(): Int = R.string.title_modify_ocb_card_num

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
