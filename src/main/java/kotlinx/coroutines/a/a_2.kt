@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("a_2")

package kotlinx.coroutines.a

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.resumeCancellable

/**
 * Creates the coroutine, intercepts it with its dispatcher and resumes it cancellably.
 * If creation fails, the failure is delivered to [completion].
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellable(Unit)

    } catch (e: Throwable) {
        // Anything thrown while creating, intercepting or starting the coroutine goes to the
        // completion rather than to the caller.
        completion.resumeWith(Result.failure(e))
    }
}
