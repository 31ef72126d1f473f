/*
 * Runs a replaceable suspend action on text written to state once the text has stayed unchanged
 * for 300 ms and differs from the last value acted on. The collector runs in the given scope.
 */
package app.debounce

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class)
class DebounceHelper<T>(scope: CoroutineScope) {

    val state = MutableStateFlow("")

    /**
     * action is read at each emission, so later assignments affect later values; the initial empty
     * string reaches whatever action is set when its 300 ms pass.
     */
    var action: suspend (String) -> Unit = {}

    init {
        // Runs the current action for each value that passes the flow operators.
        scope.launch {
            state
                .debounce(300L)
                .distinctUntilChanged()
                .collect { action(it) }
        }
    }
}
