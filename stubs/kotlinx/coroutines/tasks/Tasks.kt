// Stand-in for kotlinx-coroutines-play-services (kotlinx.coroutines.tasks), not served here:
// suspends until a Play services Task completes and hands back its result or its failure.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    if (isComplete) return result()
    return suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            try {
                continuation.resume(task.result())
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }
}

private fun <T> Task<T>.result(): T {
    if (isCanceled) throw CancellationException("Task $this was cancelled")
    exception?.let { throw it }
    @Suppress("UNCHECKED_CAST")
    return result as T
}
