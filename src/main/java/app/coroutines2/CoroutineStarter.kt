/*
 * Starts a suspend block with a given receiver, so that its result, or any failure, reaches the
 * completion continuation.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

@OptIn(InternalCoroutinesApi::class)
fun startCoroutine(
    block: suspend Any?.() -> Unit,
    receiver: Any?,
    completion: Continuation<Unit>
) {
    try {
        // The coroutine is created without interception and then intercepted, so the first resume
        // goes through the interceptor in the completion's context.
        block.createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // A failure to start is reported to the completion and rethrown.
        completion.resumeWithException(e)
        // The caller also sees a failure to start, not only the completion.
        throw e
    }
}
