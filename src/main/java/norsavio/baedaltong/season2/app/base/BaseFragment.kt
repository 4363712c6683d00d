package norsavio.baedaltong.season2.app.base

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import org.greenrobot.eventbus.EventBusException
import norsavio.baedaltong.season2.app.BaseRxCoroutineFragment
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.helper.isBlank
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.provider.Provider
import timber.log.Timber
import kotlin.reflect.KClass

abstract class BaseFragment : BaseRxCoroutineFragment() {
    protected var savedState: Bundle? = null
    protected val viewModelMap: MutableMap<String, KClass<out BaseViewModel<*>>> by lazy {
        mutableMapOf<String, KClass<out BaseViewModel<*>>>()
    }


    /**
     * EventBus 구독을 위해, ON 상태에서 구독, OFF 상태에서 구독 해제를 해준다.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        @Suppress("TimberArgCount")
        try {
            // Registered in onAttach and unregistered in onDetach. A failure, such as a subclass
            // without subscriber methods, is only logged.
            BdtEventCenter.getEventBus().register(this)
        } catch (e: EventBusException) {
            Timber.e(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        Provider.inject(this)
    }


    /**
     * viewModel에서 repo를 get하여 recoverable 데이터로 등록
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModelMap.forEach {
            // With the same key, the provider returns the instance already in use, so the repo
            // saved is the live one.
            val viewModel = getViewModel(it.value, it.key)
            // Each map key is also the bundle key of its repo. A model without a repo stores null
            // under that key.
            outState.putParcelable(it.key, viewModel.getRepo())
        }
    }

    override fun onDetach() {
        // Registrations last only while attached, so a re-attached fragment starts with an empty
        // map.
        viewModelMap.clear()
        super.onDetach()
        @Suppress("TimberArgCount")
        try {
            BdtEventCenter.getEventBus().unregister(this)
        } catch (e: EventBusException) {
            Timber.e(e)
        }
    }

    /**
     * customKey가 비어 있으면 클래스의 canonicalName을 키로 사용해 viewModel을 가져온다.
     */
    protected fun <VIEW_MODEL : BaseViewModel<out BaseRecoveryRepo>> getViewModel(viewModelClass: KClass<VIEW_MODEL>, customKey: String = ""): VIEW_MODEL {
        val keyString: String = if (customKey.isBlank()) {
            viewModelClass.java.canonicalName
        } else {
            customKey
        }
        // Key and class pick the same instance for as long as this fragment's ViewModelStore
        // lives. Two keys give two separate instances.
        return ViewModelProviders.of(this).get(keyString, viewModelClass.java)
    }
}
