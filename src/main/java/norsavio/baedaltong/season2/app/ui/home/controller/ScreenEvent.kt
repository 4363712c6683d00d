package norsavio.baedaltong.season2.app.ui.home.controller

/**
 * 화면 상태 이벤트의 상위 클래스입니다.
 */
sealed class ScreenEvent
