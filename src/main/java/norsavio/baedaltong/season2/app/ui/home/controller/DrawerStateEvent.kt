/*
 * Screen event carrying the drawer's open state, compared by value, so events with the same flag
 * are equal and hash alike: 1 when open, 0 when closed.
 */
package norsavio.baedaltong.season2.app.ui.home.controller

class DrawerStateEvent(val isOpen: Boolean) : ScreenEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawerStateEvent) return false
        if (isOpen != other.isOpen) return false

        return true
    }

    override fun hashCode(): Int {
        return if (isOpen) 1 else 0
    }

    override fun toString(): String {
        return "DrawerStateEvent(isOpen=$isOpen)"
    }
}
