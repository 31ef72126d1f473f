/*
 * Runs a suspending work block and shows a loader only when the work outlasts timeoutMillis, using
 * a timer coroutine on the IO dispatcher that checks a shared flag set once the work ends.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun startLongWork(
    timeoutMillis: Long,
    showLoader: suspend () -> Unit,
    hideLoader: suspend () -> Unit,
    work: suspend () -> Unit
) {
    var faster: Unit? = null
    val scope = CoroutineScope(Dispatchers.IO).apply {
        launch {
            delay(timeoutMillis)
            // Show the loader only when the work has not finished within the timeout
            if (faster == null) {
                showLoader()
            }
        }
    }
    try {
        work()
    } finally {
        faster = Unit
        // Cancelling and joining the timer means showLoader cannot start after hideLoader, which
        // runs on both success and failure.
        scope.coroutineContext[Job]?.children?.forEach {
            it.cancelAndJoin()
        }
        hideLoader()
    }
}
