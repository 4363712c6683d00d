/*
 * Supplies the splash screen with app readiness, a server environment taken from a launch intent,
 * login state and two server calls made against the PHP base URL. Every dependency arrives through
 * init. The fields are lateinit, so any method that reads them before init runs throws. Login
 * handling and switch fetching both write to the shared session and config objects as side effects
 * while they produce their results.
 */
package norsavio.baedaltong.season2.app.ui.splash.repo

import android.content.Intent
import io.reactivex.Observable
import io.reactivex.functions.Function
import norsavio.baedaltong.season2.app.common.controller.UserViewModel
import norsavio.baedaltong.season2.app.helper.isTruthy
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.app.provider.config.ApiConfig.Environment
import norsavio.baedaltong.season2.app.provider.config.ApiEnv
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.splash.contract.SplashContract
import norsavio.baedaltong.season2.log.TestEnvironmentNotification
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.network.api.mapping.ServiceCheckResult
import norsavio.baedaltong.season2.network.api.mapping.SwitchInfoResult
import timber.log.Timber

class SplashRepo : SplashContract.Repo {
    override lateinit var app: App
    override lateinit var commonConfig: CommonConfig
    lateinit var api: ApiConfig
    override lateinit var userViewModel: UserViewModel
    private lateinit var userSession: UserSession

    /**
     * Set to true only by init, so callers can check whether the lateinit fields are assigned.
     */
    var initialized = false
        private set

    fun init(app: App,
             userSession: UserSession,
             commonConfig: CommonConfig,
             apiConfig: ApiConfig,
             userViewModel: UserViewModel) {
        this.app = app
        this.userSession = userSession
        this.commonConfig = commonConfig
        this.api = apiConfig
        this.userViewModel = userViewModel
        initialized = true
    }

    override fun initialize() {
        app.isReady = true
        app.timestamp = System.currentTimeMillis()
    }

    override fun handleServerSetting(intent: Intent) {
        // A missing extra falls back to the DEV ordinal, so an intent without the setting selects
        // the DEV environment.
        val envIndex = intent.getIntExtra("server_setting", Environment.DEV.ordinal)
        val env = Environment.fromCode(envIndex)
        when (env) {
            // CUSTOM reads a full set of endpoints from the intent's extras. Every other value
            // switches to a predefined environment.
            Environment.CUSTOM ->
                api.applyApiEnvs(ApiEnv.parseFromIntent(intent))
            else ->
                api.setEnvironment(env)
        }
        // The label is set after both branches, so it always names the chosen enum value, CUSTOM
        // included.
        api.environmentLabel = env.name

        TestEnvironmentNotification().showNotification()
    }

    override fun isLoggedIn(): Boolean = userSession.isLoggedIn

    override fun observeLoginStatus(): Observable<Boolean> {
        // A saved session tries auto login. On error it clears the session, logs out and still
        // emits true, so a failed auto login doesn't stop the splash flow.
        return if (userSession.isLoggedIn) {
            userViewModel.autoLogin()
                .onErrorResumeNext(Function<Throwable, Observable<Boolean>> { throwable ->
                    Timber.e(throwable)
                    userSession.clear()
                    userViewModel.logout()
                    Observable.just(true) // 자동 로그인 실패해도 success
                })
        } else {
            // Guest path: the member type is set to 0 and a push-consent event is sent right away
            // when this method is called, not on subscription.
            GoogleTracker.setMemberType(0)

            val eventData = EventData().apply {
                put("app_push_opt_in", commonConfig.isAppEventPushEnabled)
            }

            EventTrigger.CHANGE_AGREE_EVENT_PUSH
                .tracking()
                .withData(eventData)
                .dispatch()

            Observable.just(true)
        }

    }

    override fun fetchServiceCheck(): Observable<ServiceCheckResult> {
        // Builds a new API service for phpUrl on each call, so it uses whatever environment
        // handleServerSetting last chose.
        return ApiManager.createServiceForUrl(api.phpUrl, BdtApi::class.java)
            .getAppInfo(ApiManager.commonParams())
    }

    override fun resetSession() {
        // Only turns GPS use back on. No session data is cleared here.
        commonConfig.isUseGps = true
    }

    override fun fetchSwitchInfo(): Observable<SwitchInfoResult> {
        return ApiManager.createServiceForUrl(api.phpUrl, BdtApi::class.java)
            .getSwitchInfo(ApiManager.commonParams())
            .map { switchInfoResult ->
                commonConfig.isSignUpDisabled = switchInfoResult.signupDisableYn.isTruthy()
                commonConfig.isPointDisabled = switchInfoResult.pointDisableYn.isTruthy()
                commonConfig.isConsultingDisabled = switchInfoResult.consultingDisable.isTruthy()

                switchInfoResult
            }
    }

}
