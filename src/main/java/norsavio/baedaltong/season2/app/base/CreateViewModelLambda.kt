/*
 * Wraps an existing view model as a no-argument function so BaseFragment's factory can return that
 * exact instance.
 */
package norsavio.baedaltong.season2.app.base

import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel

/**
 * 이미 생성된 viewModel을 그대로 돌려준다.
 */
class CreateViewModelLambda(private val viewModel: BaseViewModel<out BaseRecoveryRepo>) : () -> BaseViewModel<out BaseRecoveryRepo> {
    /**
     * Returns the same instance on every call.
     */
    override fun invoke(): BaseViewModel<out BaseRecoveryRepo> = viewModel
}
