package norsavio.baedaltong.season2.app.ui.splash.contract

import android.content.Context
import android.content.Intent
import io.reactivex.Observable
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.common.controller.UserViewModel
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.network.api.mapping.ServiceCheckResult
import norsavio.baedaltong.season2.network.api.mapping.SwitchInfoResult

/**
 * 스플래시 화면의 계약을 정의하는 컨트랙트
 */
interface SplashContract {
    
    /**
     * Repository 인터페이스
     * 데이터 처리 담당
     */
    interface Repo : BaseViewModelV2.BaseRepo {
        // 초기화
        fun initialize()

        // 사용자 ViewModel 접근 (상태 확인용)
        val userViewModel: UserViewModel

        // 서비스 상태 조회
        fun fetchSwitchInfo(): Observable<SwitchInfoResult>
        /**
         * The service check only finishes after this result and a login status value have both
         * been emitted.
         */
        fun fetchServiceCheck(): Observable<ServiceCheckResult>

        // 로그인 상태 확인
        fun isLoggedIn(): Boolean
        /**
         * Used only as a gate in the service check. Its value is dropped, but the check waits for
         * it to emit.
         */
        fun observeLoginStatus(): Observable<Boolean>

        // 서버 설정 처리
        fun handleServerSetting(intent: Intent)

        // 앱 설정
        val app: App
        /**
         * Receives the market app version during the version check. Its isUseGps flag chooses between
         * main and login.
         */
        val commonConfig: CommonConfig

        // 세션 초기화
        fun resetSession()
    }
    
    /**
     * View 인터페이스
     * UI 표시 담당
     */
    interface View : BaseViewModelV2.BaseView {
        // 화면 표시
        fun showInitialScreen()

        // 다이얼로그
        fun showNetworkError()
        /**
         * positiveLtn starts the update and stops startup. negativeLtn lets startup continue only
         * for result code RET01.
         */
        fun showAppUpdateDialog(appInfo: ServiceCheckResult.AppInfo, positiveLtn: CommonDialog.OnDialogClickListener, negativeLtn: CommonDialog.OnDialogClickListener)
        /**
         * ltn lets startup continue only when maintenance.startService is yes.
         */
        fun showMaintenanceDialog(maintenance: ServiceCheckResult.Maintenance, ltn: CommonDialog.OnDialogClickListener)
        fun showShutdownNotice()

        // 네비게이션
        fun navigateToLogin()
        fun navigateToMain()

        // 루팅 감지 팝업
        fun showRootedDeviceError()

        // 디버깅/에뮬레이터 감지 팝업
        fun showEmulatorError()

        // 게이트웨이 에러
        fun showGatewayError()

        // Context
        val context: Context
    }
    
    /**
     * 앱 시작 불가 예외
     * 점검 또는 업데이트로 앱을 시작할 수 없을 때 발생
     */
    class CannotStartAppException(msg: String) : RuntimeException(msg)
}
