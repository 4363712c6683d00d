/*
 * Screen event for a window focus change, equal to another only when both flags match.
 */
package norsavio.baedaltong.season2.app.ui.home.controller

/**
 * 윈도우 focus 변경 시 발생하는 이벤트 클래스입니다.
 */
class WindowFocusEvent(
    val hasFocus: Boolean,
    val isFirstFocus: Boolean
) : ScreenEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowFocusEvent) return false

        if (hasFocus != other.hasFocus) return false
        if (isFirstFocus != other.isFirstFocus) return false

        return true
    }

    override fun hashCode(): Int {
        // Same 31-based fold as the other events: (true, true) gives 1, then 32, and (false, true)
        // gives 1.
        var result = if (hasFocus) 1 else 0
        result = 31 * result + (if (isFirstFocus) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "WindowFocusEvent(hasFocus=$hasFocus, isFirstFocus=$isFirstFocus)"
    }
}
