/*
 * Routes each action to the TypedSideEffect registered for its exact runtime class. The effect
 * gets a callback that reduces each view state it emits into the next UI state on the main
 * dispatcher. The Builder registers effects by their actionClass() and creates the holder from
 * initialState through the factory. reducer, stateObservableFactory and initialState must all be
 * set before build(), or lateinit access throws.
 */
package udf.composite

import app.mvi.Action
import app.mvi.ActionHandler
import app.mvi.StateHolder
import app.mvi.UiState
import app.mvi.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class CompositeStatefulStoreLegacy<A : Action, V : ViewState, S: UiState>(
    private val stateObservable: StateHolder<S>,
    private val reducer: (state: S, action: V) -> S,
    private val actionRegistry: ActionRegistry<A, V>
): ActionHandler<A> {

    override suspend fun handleAction(action: A) {
        // The lookup matches the exact class, so a subclass of a registered action finds nothing.
        // It then throws IllegalArgumentException and so ends handleAction with an exception.
        val sideEffect = actionRegistry.sideEffectsByClass[action.javaClass] as? TypedSideEffect<A, V>
            ?: throw IllegalArgumentException("Can't find side effect for action ${action.javaClass}")

        sideEffect.handle(action, ::produceNextAction)
    }

    // Reduces the side action into the next state on the main dispatcher.
    private suspend fun produceNextAction(nextAction: V) {
        // Reading and writing on Main keeps every state update on the main thread, whatever thread
        // the effect runs on.
        withContext(Dispatchers.Main) {
            val state = stateObservable.getState()
            val newState = reducer(state, nextAction)
            stateObservable.setState(newState)
        }
    }

    class Builder<A : Action, V : ViewState, S: UiState> {
        lateinit var reducer: (state: S, action: V) -> S
        lateinit var stateObservableFactory: StateHolder.Factory
        lateinit var initialState: S
        private val actionRegistry = ActionRegistry.Builder<A, V>()

        fun addSideEffect(sideEffect: TypedSideEffect<A, V>) = apply {
            // A later effect for the same action class replaces the earlier one.
            actionRegistry.registry.sideEffectsByClass[sideEffect.actionClass()] = sideEffect
        }

        fun build(): CompositeStatefulStoreLegacy<A, V, S> {
            val storeReducer = reducer
            val stateObservable = stateObservableFactory.create(initialState)
            return CompositeStatefulStoreLegacy(stateObservable, storeReducer, actionRegistry.registry)
        }
    }
}
