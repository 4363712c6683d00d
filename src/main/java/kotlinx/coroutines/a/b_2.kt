@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("b_2")

package kotlinx.coroutines.a

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs the block immediately in the caller's thread, with the thread context of [completion] applied.
 * A result that is not [COROUTINE_SUSPENDED] is passed to the completion right away.
 */
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            // Restored whether the block returns, suspends or throws, so the caller's thread gets
            // its own context back.
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        // For undispatched coroutines exceptions are handled as if they were thrown from the start of the block
        actualCompletion.resumeWith(Result.failure(e))
        // Returning here keeps the completion from also receiving a success below.
        return
    }
    // A suspended block resumes the completion itself later, so only an immediate value is
    // delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(result as T))
    }
}
