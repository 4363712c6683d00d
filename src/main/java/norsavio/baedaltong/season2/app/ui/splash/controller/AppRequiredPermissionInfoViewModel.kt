package norsavio.baedaltong.season2.app.ui.splash.controller

import io.reactivex.processors.BehaviorProcessor

/**
 * 권한 처리를 담당하는 ViewModel
 */
class AppRequiredPermissionInfoViewModel {

    // 권한 승인 이벤트 스트림
    val permissionSubject: BehaviorProcessor<Class<Void>> = BehaviorProcessor.create()

    /**
     * 권한이 승인되었음을 구독자들에게 알림
     */
    fun notifyPermissionGranted() {
        // BehaviorProcessor replays the latest item, so subscribers that arrive after the grant
        // still receive this signal.
        permissionSubject.onNext(Void.TYPE)
    }
}
