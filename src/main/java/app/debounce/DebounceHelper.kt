package app.debounce

import dc.CoroutineScope
import dc.b
import gc.MutableStateFlow
import gc.c
import gc.d
import gc.e

class DebounceHelper<T>(scope: CoroutineScope) {

    /**
     * Starts empty, so the first value the operators see is the empty string.
     */
    private val state = MutableStateFlow("")

    /**
     * Read on each emission, so reassigning it changes what runs for later values without
     * restarting collection.
     */
    var action: suspend (String) -> Unit = {}

    init {
        // Runs the current action for each value that passes the flow operators.
        scope.b {
            state
                .d()
                .e()
                .c { action(it) }
        }
    }
}
