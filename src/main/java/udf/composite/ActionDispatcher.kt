/*
 * Turns each dispatched view state into a new UI state: it reads the holder's current state,
 * applies the reducer and writes the result back.
 */
package udf.composite

import app.mvi.StateHolder
import app.mvi.UiState
import app.mvi.ViewState
import store.Dispatcher

public class ActionDispatcher<S: UiState, V : ViewState>(
    private val stateObservable: StateHolder<S>,
    private val reducer: S.(V) -> S
) : Dispatcher<V> {

    public override fun dispatch(sideAction: V) {
        val state = stateObservable.getState()
        val newState = reducer(state, sideAction)
        stateObservable.setState(newState)
    }
}
