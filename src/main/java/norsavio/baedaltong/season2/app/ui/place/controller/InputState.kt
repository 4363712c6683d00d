package norsavio.baedaltong.season2.app.ui.place.controller

/**
 * States of the detail-address button, each mapped to its own label.
 */
enum class InputState {
    INPUT, WAIT, SUBMIT
}
