/*
 * Runs the last sign-up step, where the user's phone number is verified with a code. newInstance
 * stores the UserInfo in the arguments. createViewModel reads it back, replaces its phone number
 * with the device's number, and hands it to the repo. An SMS receiver runs while the view exists
 * and passes each code it receives to the view model. The view model reports back through the
 * contract methods: bindDisposable shows a cancellable loading dialog, and the other callbacks
 * close it before showing a toast or dialog or handing the user to UserView.
 */
package norsavio.baedaltong.season2.app.ui.signup

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.disposables.Disposable
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.common.controller.UserViewModel
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog
import norsavio.baedaltong.season2.app.common.request.UserRepo
import norsavio.baedaltong.season2.app.common.view.UserView
import norsavio.baedaltong.season2.app.common.widget.textwatcher.PhoneNumberTextWatcher
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.UserInfo
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.receiver.SmsBroadcastReceiver
import norsavio.baedaltong.season2.app.ui.signup.contract.SignUpFinishContract
import norsavio.baedaltong.season2.app.ui.signup.controller.SignUpFinishViewModel
import norsavio.baedaltong.season2.app.ui.signup.repo.SignUpFinishRepo
import norsavio.baedaltong.season2.databinding.FragmentSignupFinishBinding

class SignUpFinishFragment : BaseFragmentV2<SignUpFinishViewModel, SignUpFinishRepo>(), SignUpFinishContract.View {

  /**
   * Holds at most one loading dialog; dismissProgress closes it and clears the field, so each
   * request replaces the previous one.
   */
  private var progressDialog: Dialog? = null

  private val receiver by lazy { SmsBroadcastReceiver() }

  @Inject lateinit var usrSession: UserSession
  @Inject lateinit var app: App
  @Inject lateinit var deviceInfo: DeviceInfo
  @Inject lateinit var commonConfig: CommonConfig

  private lateinit var binding: FragmentSignupFinishBinding
  private lateinit var userView: UserView

  fun isActivityAlive(): Boolean {
    return ActivityChecker.isAlive(this)
  }
  companion object {
    fun newInstance(user: UserInfo): SignUpFinishFragment {
      return SignUpFinishFragment().apply {
        val bundle = Bundle()
        // The "user_data" key must match the one createViewModel reads.
        bundle.putParcelable("user_data", Parcels.wrap(user))
        this.arguments = bundle
      }
    }
  }

  override fun createViewModel(repo: SignUpFinishRepo?): SignUpFinishViewModel {
    return SignUpFinishViewModel(
        this@SignUpFinishFragment,
        repo ?: SignUpFinishRepo().let {
          // arguments!! throws if the fragment was built without newInstance.
          val userInfo = Parcels.unwrap<UserInfo>(arguments!!.getParcelable("user_data"))
          // Format the device number as XXX-XXXX-XXXX
          userInfo.phoneNumber = deviceInfo.phoneNumber.let { devicePhoneNumber ->
            if (devicePhoneNumber.isNotEmpty() && devicePhoneNumber.length > 10) {
              // Example: "01012345678" (11 chars) becomes "010-12345678" after the first insert;
              // the second insert at index 8 counts that dash and gives "010-1234-5678". Numbers
              // of 10 chars or fewer are kept as they are.
              devicePhoneNumber.run { StringBuilder(this).insert(3, '-').insert(8, '-') }.toString()
            } else devicePhoneNumber
          }
          // The pre-sign-up user is set only when no repo is passed in; a repo that is passed in
          // is used unchanged.
          it.preSignUpUser = userInfo
          it
        })
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // UserView needs the activity, so it is built here; navigateToSignUpComplete depends on it
    // having been initialised.
    val userRepo = UserRepo(usrSession, app, commonConfig)
    userView = UserView(activity!!,
        this@SignUpFinishFragment)
    userView.setViewModel(UserViewModel(userView, userRepo))
    // binding is already set, because onCreateView runs before onActivityCreated.
    binding.secondEditText.addTextChangedListener(PhoneNumberTextWatcher())
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(
        inflater,
        R.layout.fragment_signup_finish,
        container,
        false
    )
    binding.setViewModel(viewModel)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Each code the receiver gets is written into the view model. The stop in onDestroyView keeps
    // the receiver's registration tied to the view's lifetime.
    receiver.start(context) { viewModel?.setCertNumber(it) }
  }

  override fun onStart() {
    super.onStart()
    GoogleTracker.trackPage("user_account","S2/Account/Signup_Verification")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    receiver.stop(context)
  }

  private fun dismissProgress() {
    progressDialog?.dismiss()
    progressDialog = null
  }

  override fun onCertNumberSent() {
    // Every view callback returns early once the activity is no longer alive, so no UI is touched
    // on a dead activity.
    if (!isActivityAlive()) return
    dismissProgress()
    // Marks that a code was sent; showCertMessage sets the flag back to false when the request
    // fails.
    viewModel.isCertRequested = true
    context?.let { ToastManager.showShort(it, R.string.toast_msg_success_req_cert_num) }
  }

  override fun showCertMessage(phoneCertMessage: String?) {
    if (!isActivityAlive()) return
    dismissProgress()
    val message = phoneCertMessage?.trim()
    viewModel.isCertRequested = false
    activity?.let {
      // A message that is null, or empty after trimming, falls back to the default failure text.
      CommonDialog
          .create(it)
          .setMessage(if (message.isNullOrEmpty()) getString(
              R.string.msg_fail_to_request_auth_number) else message)
          .bindLifecycleDispatcher(this@SignUpFinishFragment,
              ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
          .show()
    }
  }

  override fun showPhoneCertError(phoneCertError: String?) {
    if (!isActivityAlive()) return
    dismissProgress()
    // An empty or null error shows the generic failure text; any other error is trimmed before
    // display.
    CommonDialog
        .create(activity!!)
        .setMessage(if (phoneCertError.isNullOrEmpty()) getString(
            R.string.msg_fail_to_auth) else phoneCertError!!.trim())
        .bindLifecycleDispatcher(this@SignUpFinishFragment,
            ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
        .show()
  }

  override fun showInvalidPhoneNumber() {
    if (!isActivityAlive()) return
    activity?.let {
      // Pressing OK puts the cursor at the end of the phone number field so the user can edit the
      // number.
      CommonDialog
          .create(it)
          .setMessageRes(R.string.msg_alert_phone_number_invalid)
          .bindLifecycleDispatcher(this@SignUpFinishFragment,
              ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
          .setPositiveListener { binding.secondEditText.setSelection(viewModel.phoneNumber.length) }
          .show()
    }
  }

  override fun showCertNotRequested() {
    if (!isActivityAlive()) return
    // Shown when verification is tried before a code was requested.
    CommonDialog
        .create(activity!!)
        .setMessageRes(R.string.msg_not_req_cert_number)
        .bindLifecycleDispatcher(this@SignUpFinishFragment,
            ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
        .show()
  }

  override fun bindDisposable(disposable: Disposable) {
    // Any earlier loading dialog is closed first so it is not left on screen.
    dismissProgress()
    progressDialog = CustomDialog.createLoading(activity!!)
        .bindDismissOnLifecycle(this@SignUpFinishFragment,
            ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
        .setOnCancelListener {
          // Cancelling the dialog disposes the request only if it is still running. The dialog
          // also closes by itself when the view is destroyed.
          if (!disposable.isDisposed) disposable.dispose()
        }
        .show()
  }

  override fun navigateToSignUpComplete(userInfo: UserInfo) {
    dismissProgress()
    // UserView takes over the rest of sign-up with the verified user.
    userView.showSignUpProgress(userInfo)
  }
}
