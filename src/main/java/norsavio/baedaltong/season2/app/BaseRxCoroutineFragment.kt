/*
 * Gives subclasses a coroutine scope that runs on the main dispatcher under a single Job, plus a
 * lazily made CompositeDisposable for Rx subscriptions. onDestroy cancels the job and clears the
 * disposables, so coroutines launched in this scope and subscriptions added to the container end
 * with the fragment. onStart and onStop report to ApplicationStateMonitor as activity start and
 * stop.
 */
package norsavio.baedaltong.season2.app

import android.support.v4.app.Fragment
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

@Instrumented
abstract class BaseRxCoroutineFragment : Fragment(), TraceFieldInterface, CoroutineScope {
    var trace: Trace? = null
    override fun _nr_setTrace(trace: Trace?) {
        try {
            this.trace = trace
        } catch (e: Exception) {
        }
    }

    /**
     * 코루틴 규격을 구현하기 위해 [CoroutineScope]를 필수적으로 상속한다.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * One Job for the fragment's whole life; it is never replaced, so after onDestroy cancels it,
     * any coroutine launched from this scope starts already cancelled.
     */
    private val job = Job()

    /**
     * 프래그먼트 종료시 Rx 옵져버들을 모아 Unsubscribe 시켜주기 위한 리스트이다.
     */
    val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    open override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        // clear() disposes every held subscription but leaves the container usable.
        disposables.clear()
    }

    open override fun onDestroyView() {
        super.onDestroyView()
    }

    open override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    open override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

}
