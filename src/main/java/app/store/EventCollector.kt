package app.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Ui collector for dispatching events
 *
 * Be aware that call to action is not suspend and we dispatch everything to [scope]
 */
class EventCollector<E>(
    private val scope: CoroutineScope,
    private val collectAction: suspend (E) -> Unit,
) : FlowCollector<E> {
    /**
     * Each value runs in its own coroutine, so a slow action never holds up the next emission and
     * ordering between actions is not kept.
     */
    override suspend fun emit(value: E) {
        scope.launch {
            collectAction.invoke(value)
        }
    }
}
