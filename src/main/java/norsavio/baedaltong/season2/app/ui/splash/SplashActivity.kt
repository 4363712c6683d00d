/*
 * Runs the app's launch screen. On creation it clears a notification and the launcher badge,
 * passes the launch intent to the view model, reports an app-opened analytics event, and then asks
 * the view model to run its startup checks. The view model answers through the view callbacks,
 * which show toasts, dialogs or a web page, finish the activity, or schedule one of two
 * main-thread tasks after any delay the view model still reports. A started flag, set in onStart
 * and cleared in onStop, decides whether the main task forwards the deep link or only finishes. A
 * pending flag retries the intro fragment when it could not be added because state was already
 * saved.
 */
package norsavio.baedaltong.season2.app.ui.splash

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.google.android.gms.tagmanager.DataLayer

import timber.log.Timber

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.common.controller.UserViewModel
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog
import norsavio.baedaltong.season2.app.common.request.UserRepo
import norsavio.baedaltong.season2.app.common.view.UserView
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.helper.LauncherBadgeHelper
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.helper.runIfActive
import norsavio.baedaltong.season2.app.manager.banner.AdDialogManager
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.abtest.AbTest
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.intro.IntroAgreeFragment
import norsavio.baedaltong.season2.app.ui.main.MainActivity
import norsavio.baedaltong.season2.app.ui.splash.contract.SplashContract
import norsavio.baedaltong.season2.app.ui.splash.controller.SplashInitModule
import norsavio.baedaltong.season2.app.ui.splash.controller.SplashViewModel
import norsavio.baedaltong.season2.app.ui.splash.dialog.AppRequiredPermissionInfoDialog
import norsavio.baedaltong.season2.app.ui.splash.repo.SplashRepo
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest
import norsavio.baedaltong.season2.app.ui.webview.WebIntent
import norsavio.baedaltong.season2.constant.BdtWebRoute
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.mapping.ServiceCheckResult
import norsavio.baedaltong.season2.util.UriUtils

/**
 * Serves both as the splash view that the view model drives and as the listener the intro fragment
 * calls back through onRequest.
 */
class SplashActivity : BaseActivityV2<SplashViewModel, SplashRepo>(), SplashContract.View, IntroAgreeFragment.RequestListener {

  @Inject lateinit var app: App
  @Inject lateinit var userSession: UserSession
  @Inject lateinit var commonConfig: CommonConfig
  @Inject lateinit var apiConfig: ApiConfig
  @Inject lateinit var abTest: AbTest
  /**
   * True only between onStart and onStop; startMainTask reads it when it runs, so a task firing
   * while the screen is stopped finishes without calling handleDeepLink.
   */
  private var started = false

  // Set when the intro task fires after state was saved; onStart posts it again.
  private var introPending = false

  /**
   * Bound to the main looper, so both tasks run on the UI thread where fragment transactions and
   * finish belong; onDestroy removes any task still queued.
   */
  private val startHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

  // kept as Runnable instances so removeCallbacks can match the posted tasks
  private val startMainTask = Runnable {
    // Checked at run time rather than when posted, because the delay taken from
    // getRemainingDelayMs may span an onStop.
    if(started) {
      viewModel.handleDeepLink(this, intent)
      finish()
      // to not show animation
      overridePendingTransition(0, 0)
    }
    else
      finish()
  }
  private val startIntroTask = Runnable startIntro@{
    // A finishing activity gets no fragment, which also stops a retried post from adding one after
    // finish.
    if(isFinishing) return@startIntro
    // Committing after state is saved throws, so the add is deferred to the next onStart through
    // introPending.
    if (!supportFragmentManager.isStateSaved) {
      val introFragment = IntroAgreeFragment()
      // Tagged "intro" so onRequest can find and remove this same fragment later.
      supportFragmentManager.beginTransaction().add(R.id.container_intro, introFragment, "intro").commit()
    } else {
      introPending = true
    }
  }

  /**
   * Returns the application context rather than the activity, so callers through the contract get
   * a context that outlives this screen.
   */
  override val context: Context
    get() = this.applicationContext

  /**
   * handleIntent runs before checkStartup, so the view model already holds the launch intent
   * before any startup result can call back into navigation.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_splash)
    clearNotifications()
    handleIntent()
    trackAppOpened()
    viewModel.checkStartup()
  }

  private fun clearNotifications() {
    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(1)
    LauncherBadgeHelper.setBadgeCount(this,0)
  }

  private fun handleIntent() {
    // If the activity has no intent, the view model is not given one.
    intent?.run { viewModel.handleIntent(this) }
  }

  private fun trackAppOpened() {
    intent?.also { newIntent ->
      val isCampaign = !ContextHelper.isLauncherIntent(this)
      val params = UriUtils.parseQueryParams(newIntent.getStringExtra("referrer"))
      // Each UTM field falls back to an empty string when its key is absent. For example, a map
      // holding only utm_source = x sends source x and empty campaign, medium and campaignCode.
      GoogleTracker.dispatchEvent("app.opened", DataLayer.mapOf(
        "isCampaign", isCampaign,
        "source", if (params.containsKey("utm_source")) params["utm_source"] else "",
        "campaign", if (params.containsKey("utm_campaign")) params["utm_campaign"] else "",
        "medium", if (params.containsKey("utm_medium")) params["utm_medium"] else "",
        "campaignCode", if (params.containsKey("utm_id")) params["utm_id"] else "",
        "shopCountry", "Korea"
      ))
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Intents delivered to a running instance go through the same view-model entry as the launch
    // intent, but without the tracking that onCreate does.
    viewModel.handleIntent(intent)
  }

  override fun onStart() {
    super.onStart()
    started = true
    // An intro deferred because state was saved is posted once here; the flag is cleared first so
    // it cannot be posted twice.
    if (introPending) {
      introPending = false
      startHandler.post(startIntroTask)
    }
    GoogleTracker.trackPage("splash", "S2/Splash")
  }

  override fun onStop() {
    super.onStop()
    started = false
  }

  override fun onRequest(eventId: Int, vararg args: Any?) {
    when (eventId) {
      // Only event id 10 is handled; any other id is ignored.
      10 -> {
        if(isFinishing) return
        AdDialogManager.setAdsSuppressed(true)
        // Removal is skipped when no fragment with the intro tag exists.
        supportFragmentManager.findFragmentByTag("intro")?.apply { supportFragmentManager.beginTransaction().remove(this).commit() }
        // From API 23 on, the permission info dialog is shown and tied to view destruction; older
        // versions go straight to showInitialScreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          CustomDialog.wrap(this, AppRequiredPermissionInfoDialog(this, this))
              .bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
              .show()
          GoogleTracker.trackPage("landing", "S2/Permission_optin_popup")
        } else {
          showInitialScreen()
        }
      }
    }
  }

  override fun showInitialScreen() {
    // Showing the initial screen means continuing as a guest in the view model.
    viewModel.proceedAsGuest()
  }

  override fun showRootedDeviceError() {
    // The toast uses the application context, so it can outlive the activity that finishes on the
    // next line.
    ToastManager.showShort(applicationContext, R.string.txt_root_detected)
    finish()
  }

  override fun showEmulatorError() {
    ToastManager.showShort(applicationContext, R.string.txt_debugger_detected)
    finish()
  }

  override fun showMaintenanceDialog(maintenance: ServiceCheckResult.Maintenance, clickListener: CommonDialog.OnDialogClickListener) {
    // Not cancelable, so the user has to press the positive button, whose action the caller
    // supplies.
    CommonDialog.create(this)
        .setTitle(maintenance.popupTitle)
        .setMessage(maintenance.popupMsg)
        .setCancelable(false)
        .setPositiveListener(clickListener)
        .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
        .show()
  }

  override fun showAppUpdateDialog(appInfo: ServiceCheckResult.AppInfo, positive: CommonDialog.OnDialogClickListener, negative: CommonDialog.OnDialogClickListener) {
    // Both button actions come from the caller; the dialog itself only binds to view destruction.
    CommonDialog.createWithNegative(this)
        .setTitleRes(R.string.title_dialog_noti_app_update)
        .setMessage(appInfo.popupMsg)
        .setPositiveButtonRes(R.string.btn_update)
        .setNegativeButtonRes(R.string.btn_cancel)
        .setCancelable(false)
        .setPositiveListener(positive)
        .setNegativeListener(negative)
        .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
        .show()
  }

  override fun navigateToLogin() {
    val waitingTime = viewModel.getRemainingDelayMs()
    // A positive remaining delay postpones the intro and anything else posts it right away. For
    // example, 300 ms left waits 300 ms, while 0 or -50 posts immediately.
    if(waitingTime > 0) startHandler.postDelayed(startIntroTask, waitingTime) else startHandler.post(startIntroTask)
  }

  override fun navigateToMain() {
    val waitingTime = viewModel.getRemainingDelayMs()
    Timber.d("delayedTime = ${waitingTime}ms")
    // Uses the same delay rule as navigateToLogin, but for the main task.
    if(waitingTime > 0) startHandler.postDelayed(startMainTask, waitingTime) else startHandler.post(startMainTask)
  }

  override fun onDestroy() {
    // Both queued tasks are dropped before teardown, so neither fires after destruction.
    startHandler.removeCallbacks(startIntroTask)
    startHandler.removeCallbacks(startMainTask)
    super.onDestroy()
  }

  override fun showNetworkError() {
    // Ends the splash without showing any message.
    finish()
  }

  override fun showShutdownNotice() {
    runIfActive { con ->
      con.startActivity(WebIntent.Builder(con, BdtWebActivity::class.java)
          .setRequest(BdtWebRequest.Builder()
              .setRoute(BdtWebRoute.SHUT_DOWN)
              .setParams(ApiManager.currentSessionParams())
              .build())
          .setOptions(BdtWebOptions.Builder(con)
              .setTitleResId(R.string.title_dialog_common)
              .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
              .build())
          .build())
      // finish sits inside the runIfActive block, so if the block does not run, the activity stays
      // open.
      finish()
    }
  }

  override fun showGatewayError() {
    // Opens the main screen but leaves the splash running, unlike the other outcomes, which finish
    // it.
    startActivity(MainActivity.createIntent(this))
  }

  override fun createViewModel(repo: SplashRepo?): SplashViewModel {
    // Falls back to a new SplashRepo when none is passed in.
    val splashRepo = repo ?: SplashRepo()
    // UserView and UserViewModel refer to each other, so the view is built first and receives its
    // view model afterwards; the repo gets that view model in init before SplashViewModel is built
    // on the repo.
    val userContractView = UserView(this, this)
    val userViewModel = UserViewModel(userContractView, UserRepo(userSession, app, commonConfig))
    userContractView.setViewModel(userViewModel)
    splashRepo.init(app, userSession, commonConfig, apiConfig, userViewModel)
    return SplashViewModel(this, splashRepo, SplashInitModule(this, abTest))
  }

  companion object
}
