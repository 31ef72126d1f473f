package app.mvi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseStore<A : Action, V : ViewState, S : UiState>(
    initialState: S,
    stateObservableFactory: StateHolder.Factory
) : ActionHandler<A> {

    /**
     * Created once per store from the initial state; all later changes go through setState.
     */
    val stateHolder: StateHolder<S> = stateObservableFactory.create(initialState)

    // Each store decides what an incoming action leads to
    abstract suspend fun onAction(action: A)

    /**
     * Final so every action passes through onAction.
     */
    final override suspend fun handleAction(action: A) {
        onAction(action)
    }

    /**
     * Reads and writes state on the main dispatcher, so successive reductions see each other's
     * results in order.
     */
    suspend fun produceNextAction(action: V) = withContext(Dispatchers.Main) {
        stateHolder.setState(reduce(stateHolder.getState(), action))
    }

    // Computes the state that follows the current one for the given action
    abstract fun reduce(currentState: S, newAction: V): S
}
