/*
 * Adapts a plain state callback to a flow collector and calls it synchronously for each emitted
 * state.
 */
package app.store

import app.mvi.UiState2
import kotlinx.coroutines.flow.FlowCollector

class StateValueCollector<S : UiState2>(
    private val action: (S) -> Unit,
) : FlowCollector<S> {

    override suspend fun emit(value: S) {
        action(value)
    }
}
