/*
 * Value-compared screen event holding focus, first-focus and open flags, each defaulting to false.
 */
package norsavio.baedaltong.season2.app.ui.home.controller

/**
 * 포커스 여부, 첫 포커스 여부, 열림 여부를 담는 화면 상태 이벤트입니다.
 */
class ResultEvent(
    val hasFocus: Boolean = false,
    val isFirstFocus: Boolean = false,
    val isOpen: Boolean = false
) : ScreenEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultEvent) return false

        if (hasFocus != other.hasFocus) return false
        if (isFirstFocus != other.isFirstFocus) return false
        if (isOpen != other.isOpen) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the flags with a factor of 31, each counted as 1 or 0: (true, false, true) gives
        // 1, then 31, then 962.
        var result = if (hasFocus) 1 else 0
        result = 31 * result + (if (isFirstFocus) 1 else 0)
        result = 31 * result + (if (isOpen) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ResultEvent(hasFocus=$hasFocus, isFirstFocus=$isFirstFocus, isOpen=$isOpen)"
    }
}
