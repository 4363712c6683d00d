/*
 * Lists the four screen states: loading, showing data, empty and error.
 */
package norsavio.baedaltong.season2.app.common

enum class UIState {
    LoadingState,
    EnableDataState,
    EmptyState,
    ErrorState
}
