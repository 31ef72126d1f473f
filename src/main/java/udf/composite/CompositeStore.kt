/*
 * Forwards every action to SideEffects, which picks the effect registered under the action's class
 * name. This store never writes state itself; that is left to the effects or to whoever else holds
 * stateObservable.
 */
package udf.composite

import app.mvi.Action
import app.mvi.ActionHandler
import app.mvi.StateHolder
import app.mvi.UiState

public class CompositeStore<A : Action, S: UiState>(
    val stateObservable: StateHolder<S>,
    private val sideEffects: SideEffects<A>
): ActionHandler<A> {

    override suspend fun handleAction(action: A) {
        sideEffects.dispatch(action)
    }

    class Builder<A : Action, S: UiState> {
        lateinit var stateObservable: StateHolder<S>
        private val sideEffects = SideEffects.Builder<A>()

        fun addSideEffect(sideEffect: SideEffect<A>) = apply {
            sideEffects.register(sideEffect)
        }
    }
}
