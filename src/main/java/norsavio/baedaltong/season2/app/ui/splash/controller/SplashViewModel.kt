/*
 * Drives the splash start-up sequence. The constructor initializes the repository. checkStartup()
 * then blocks rooted or debugged devices for logged-out users, runs the init module, logs out
 * users without auto-login and starts the service check. That check chains switch info, a zipped
 * service check and login status, a maintenance dialog stream and a version dialog stream, and any
 * step can end it with an error. Only a result that reaches the end navigates to main or login,
 * and dialog taps are what resume the paused streams.
 */
package norsavio.baedaltong.season2.app.ui.splash.controller

import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.helper.EnvironmentUtil
import norsavio.baedaltong.season2.app.helper.RootUtil
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.isTruthy
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.gateway.BdtGateway
import norsavio.baedaltong.season2.app.manager.gateway.deeplink.BdtDeepLinkGateway
import norsavio.baedaltong.season2.app.ui.splash.contract.SplashContract
import norsavio.baedaltong.season2.network.api.mapping.ServiceCheckResult
import norsavio.baedaltong.season2.network.api.mapping.SwitchInfoResult
import norsavio.baedaltong.season2.util.YnUtils

/**
 * 스플래시 화면 ViewModel
 * View와 통신하여 UI 업데이트 지시
 */
class SplashViewModel(
    view: SplashContract.View,
    repo: SplashContract.Repo,
    private val initModule: SplashInitModule?
) : BaseViewModelV2<SplashContract.View, SplashContract.Repo>(view, repo) {

    /**
     * The repository is initialized at construction, so this precedes any call to checkStartup,
     * handleIntent or handleDeepLink.
     */
    init {
        prepareRepo()
    }

    /**
     * 남은 딜레이 시간 계산
     */
    fun getRemainingDelayMs(): Long {
        // Example: with repo.app.timestamp 200 ms ago this gives 500 - 200 = 300, while at 600 ms
        // ago it gives -100.
        return FIXED_DELAY_MS - (System.currentTimeMillis() - repo.app.timestamp)
    }

    /**
     * 스플래시 시작 로직
     */
    fun checkStartup() {
        // 루팅 감지 검증 - 로그인되지 않은 상태에서만 체크
        if (!repo.isLoggedIn() && RootUtil.isDeviceRooted(view.context)) {
            // Both device checks are skipped once the user is logged in, and each failure shows
            // its error and returns before any init or network work starts.
            view.showRootedDeviceError()
            return
        }

        // 디버깅/에뮬레이터 감지 검증 - 로그인되지 않은 상태에서만 체크
        if (!repo.isLoggedIn() && EnvironmentUtil.isDebuggerAttached()) {
            view.showEmulatorError()
            return
        }

        // These three steps run in this order, and only after both device checks have passed.
        runInitModule()
        syncUserState()
        checkServiceStatus()
    }

    /**
     * 1. Repository 초기화
     */
    private fun prepareRepo() {
        repo.initialize()
    }

    /**
     * 2. InitModule 실행
     */
    private fun runInitModule() {
        initModule?.init()
    }

    /**
     * 3. UserViewModel 상태 동기화
     */
    fun syncUserState() {
        val userViewModel = repo.userViewModel

        // A session that is still logged in but has auto-login off is ended here, before the
        // service check observes the login status.
        if (userViewModel.isUserLoggedIn && !userViewModel.isAutoLoginEnabled) {
            userViewModel.logout()
        }
    }

    /**
     * 4. 서비스 상태 확인 (switch, maintenance)
     */
    fun checkServiceStatus() {
        // Switch info is fetched first. A truthy shutdownYn throws inside flatMap, which RxJava
        // delivers to onError, so the service check is never requested.
        repo.fetchSwitchInfo()
            .flatMap<ServiceCheckResult> { switchInfo: SwitchInfoResult ->
                if (switchInfo.shutdownYn.isTruthy()) throw ShutDownException()

                // zip waits for both the service check and the first login-status value, but it
                // keeps only the service check, so login status affects timing only.
                Observable.zip(
                    repo.fetchServiceCheck(),
                    repo.observeLoginStatus(),
                    BiFunction { serviceCheckResult, _ -> serviceCheckResult }
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { checkResult -> createMaintenanceStream(checkResult) }
            .flatMap { checkResult -> createVersionStream(checkResult) }
            .subscribe(object : Observer<ServiceCheckResult> {
                override fun onSubscribe(d: Disposable) {
                    // The view must implement Dispatchable for this cast to succeed. Disposal on
                    // ON_VIEW_DESTROY is why the dialog listeners check isDisposed before
                    // emitting.
                    RxDisposeHelper.create(d).bindLifecycle(view as ViewLifecycleDispatcher.Dispatchable, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                }

                override fun onNext(t: ServiceCheckResult) {
                    // This runs only after both the maintenance stream and the version stream let
                    // the result through.
                    navigateAfterCheck()
                }

                override fun onError(e: Throwable) {
                    // Only ShutDownException shows the shutdown notice. Every other error,
                    // including CannotStartAppException from a dialog, shows the network error.
                    Timber.e(e)
                    when (e) {
                        is ShutDownException -> view.showShutdownNotice()
                        else -> view.showNetworkError()
                    }
                }

                override fun onComplete() {
                    // no action
                }
            })
    }

    /**
     * 5. 딥링크/서버설정 처리
     */
    fun handleIntent(intent: Intent?) {
        // A null intent, or one without the server_setting extra, does nothing.
        if (intent?.hasExtra("server_setting") == true) {
            repo.handleServerSetting(intent)
        }
    }

    /**
     * 점검 팝업 처리 스트림 생성
     */
    private fun createMaintenanceStream(result: ServiceCheckResult): Observable<ServiceCheckResult> {
        return Observable.create { subscriber: ObservableEmitter<ServiceCheckResult> ->
            // 시스템 점검 확인
            if (YnUtils.isYes(result.maintenance.popupOpenYn)) {
                // Each path that shows a blocking dialog sets ready to false before showing it.
                repo.app.setReady(false)

                // View에 점검 표시 지시
                val action = result.maintenance
                view.showMaintenanceDialog(action, CommonDialog.OnDialogClickListener {
                    // The emitter stays pending until the user taps, so a tap after the view is
                    // destroyed is ignored.
                    if (subscriber.isDisposed) return@OnDialogClickListener
                    // A startService value of Y continues start-up past maintenance. Any other
                    // value ends the chain with CannotStartAppException, which onError reports as
                    // a network error.
                    if (YnUtils.isYes(result.maintenance.startService)) {
                        // 서비스 계속 진행
                        subscriber.onNext(result)
                        subscriber.onComplete()
                    } else {
                        // 서비스 중단
                        subscriber.onError(
                            SplashContract.CannotStartAppException("maintenance.startService value is 'N'")
                        )
                    }
                })
            } else if (!subscriber.isDisposed) {
                // With no maintenance popup, the result passes straight through.
                subscriber.onNext(result)
                subscriber.onComplete()
            }
        }
    }

    /**
     * 버전 업데이트 처리 스트림 생성
     */
    private fun createVersionStream(result: ServiceCheckResult): Observable<ServiceCheckResult> {
        return Observable.create { subscriber: ObservableEmitter<ServiceCheckResult> ->
            val info = result.appinfo
            val resultCode = info.resultCode
            val newestVersion = info.newestAppVersion
            // An empty newestAppVersion falls back to the installed version name before it is
            // stored as the market version.
            val marketAppVersion = if (newestVersion.isEmpty()) repo.app.getVersionName() else info.newestAppVersion

            repo.commonConfig.setMarketAppVersion(marketAppVersion)

            // 업데이트 결과 코드 검증 (강제 업데이트, 선택적 업데이트)
            if ("RET01".equals(resultCode, true) || "RET02".equals(resultCode, true)) {
                // RET01 and RET02 are matched case-insensitively, so "ret02" also shows the
                // dialog. Any other code, an empty one included, passes through without a popup.
                handleVersionUpdatePopup(subscriber, result)
            } else {
                subscriber.onNext(result)
                subscriber.onComplete()
            }
        }
    }

    /**
     * 버전 업데이트 팝업 처리
     */
    private fun handleVersionUpdatePopup(
        subscriber: ObservableEmitter<ServiceCheckResult>,
        result: ServiceCheckResult
    ) {
        repo.app.setReady(false)

        // View에 업데이트 표시 지시
        view.showAppUpdateDialog(
            result.appinfo,
            // 업데이트 버튼 클릭
            CommonDialog.OnDialogClickListener {
                // The update button opens the install source's store URL in a new task. It then
                // ends the chain with an error, so neither main nor login follows.
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(repo.app.installSource.storeUrl))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                if (subscriber.isDisposed) return@OnDialogClickListener
                subscriber.onError(
                    SplashContract.CannotStartAppException("User touch the update button. so the app service should be stopped.")
                )
            },
            // 다음에 버튼 클릭
            CommonDialog.OnDialogClickListener {
                if (subscriber.isDisposed) return@OnDialogClickListener
                // RET01이면 계속 진행, 그 외에는 업데이트 필요
                if ("RET01".equals(result.appinfo.resultCode, true)) {
                    subscriber.onNext(result)
                    subscriber.onComplete()
                } else {
                    // For RET02 both buttons end in CannotStartAppException, so the flow cannot
                    // get past this dialog without an update.
                    subscriber.onError(
                        SplashContract.CannotStartAppException("This app version must be updated to new version.")
                    )
                }
            }
        )
    }

    /**
     * 최종 네비게이션 결정
     */
    private fun navigateAfterCheck() {
        // isUseGps alone picks the destination. Only the login path also clears the ready flag.
        if (repo.commonConfig.isUseGps) {
            // 메인으로 이동
            view.navigateToMain()
        } else {
            repo.app.setReady(false)
            view.navigateToLogin()
        }
    }

    /**
     * 세션 초기화 후 메인으로 이동
     */
    fun proceedAsGuest() {
        // Repository 통해 세션 초기화
        repo.resetSession()
        // Unlike navigateAfterCheck, this path goes to main without consulting isUseGps.
        view.navigateToMain()
    }

    /**
     * 딥링크 처리 및 게이트웨이 상태 관리
     *
     * 흐름:
     * 1. 이전 게이트웨이 만료 처리 (clearExpiry)
     * 2. 딥링크 데이터가 있으면 Intent에 gateway_type 설정
     * 3. BdtGateway.dispatchIntent()로 게이트웨이 처리
     *
     * @param context 게이트웨이 처리에 사용할 컨텍스트
     * @param intent 딥링크 정보를 담은 Intent
     */
    fun handleDeepLink(context: Context, intent: Intent?) {
        // The previous expiry is cleared on every call, even when the intent is null.
        BdtDeepLinkGateway.clearExpiry()

        if (intent?.data != null) {
            // Only intents that carry a data URI get this extra. Others are dispatched with
            // whatever extras they already had.
            intent.putExtra("gateway_type", 2)
        }

        // The intent, possibly null, goes to the gateway as is. Only a successful dispatch clears
        // the ready flag.
        if (!BdtGateway.dispatchIntent(context, intent)) {
            // 게이트웨이 실패
            view.showGatewayError()
        } else {
            // 게이트웨이 성공
            repo.app.setReady(false)
        }
    }

    /**
     * 서비스 종료 예외 (Internal)
     * 스위치 정보에 서비스 종료가 설정된 경우 발생
     */
    private class ShutDownException : RuntimeException()

    /**
     * FIXED_DELAY_MS is the baseline that getRemainingDelayMs subtracts the elapsed time from.
     */
    companion object {
        /** 스플래시 고정 딜레이 시간 (ms) */
        const val FIXED_DELAY_MS = 500L
    }
}
