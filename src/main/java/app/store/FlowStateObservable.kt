/*
 * Keeps the current state in a field and mirrors each assignment into a MutableStateFlow.
 * getState, setState and update all pass through the one setter.
 */
package app.store

import app.mvi.StateHolder
import app.mvi.UiState2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the current state and publishes every change to [stateFlow].
 */
class ObservableState<S : UiState2>(
    initialState: S,
) : StateHolder<S> {
    private val mutableState = MutableStateFlow(initialState)
    var stateValue: S = initialState
        set(value) {
            field = value
            // StateFlow drops a value equal to the current one, so an update that changes nothing
            // emits nothing.
            mutableState.value = value
        }

    override fun getState(): S = stateValue

    override fun setState(newState: S) {
        stateValue = newState
    }

    override fun update(action: (S) -> S) {
        stateValue = action(stateValue)
    }

    val stateFlow: StateFlow<S>
        get() = mutableState
}
