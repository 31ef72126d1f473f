package timing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs only the last of a burst of submitted actions: each submit cancels the pending one and
 * waits [delayMillis] before running (the comments screen's "DEBOUNCE" definition).
 */
class Debouncer(private val scope: CoroutineScope, private val delayMillis: Long = 300L) {

    private var pending: Job? = null

    fun submit(action: suspend () -> Unit) {
        pending?.cancel()
        pending = scope.launch {
            delay(delayMillis)
            action()
        }
    }
}
