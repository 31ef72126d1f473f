package app.store

import app.mvi.StateHolder
import app.mvi.UiState2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the current state and publishes every change to [stateFlow].
 */
class FlowStateObservable<S : UiState2>(
    initialState: S,
) : StateHolder<S> {
    private val state = MutableStateFlow(initialState)
    /**
     * The field and the flow are both set on each write; reads use the field, not the flow.
     */
    override var stateValue: S = initialState
        set(value) {
            field = value
            // StateFlow drops a value equal to the current one, so collectors see no repeat
            // emission.
            state.value = value
        }

    override fun update(action: (S) -> S) {
        stateValue = action(stateValue)
    }

    val stateFlow: StateFlow<S>
        get() = state
}
