package udf.composite

import app.mvi.Action
import app.mvi.ActionHandler
import app.mvi.StateHolder
import app.mvi.UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Store of a screen: each action goes to the side effect registered for its exact class, and the
 * side actions that effect produces are reduced, one at a time on the main thread, into the next
 * state of [stateObservable].
 */
class StatefulStore private constructor(
    val stateObservable: StateHolder<UiState>,
    private val reducer: (UiState, Any) -> UiState,
    private val sideEffects: Map<Class<*>, TypedSideEffect<Action, *>>,
) : ActionHandler<Action> {

    override suspend fun handleAction(action: Action) {
        @Suppress("UNCHECKED_CAST")
        val sideEffect = sideEffects[action.javaClass] as? TypedSideEffect<Action, app.mvi.ViewState>
            ?: throw IllegalArgumentException("Can't find side effect for action ${action.javaClass}")
        sideEffect.handle(action, ::produceNextAction)
    }

    private suspend fun produceNextAction(nextAction: Any) {
        withContext(Dispatchers.Main) {
            stateObservable.setState(reducer(stateObservable.getState(), nextAction))
        }
    }

    class Builder<S : UiState, V : Any> {
        private var reducer: ((S, V) -> S)? = null
        private var initialState: S? = null
        private var stateObservableFactory: StateHolder.Factory? = null
        private val sideEffects = LinkedHashMap<Class<*>, TypedSideEffect<Action, *>>()

        fun setReducer(reducer: (S, V) -> S) = apply { this.reducer = reducer }

        fun setInitialState(initialState: S) = apply { this.initialState = initialState }

        fun setStateObservableFactory(factory: StateHolder.Factory) = apply { stateObservableFactory = factory }

        /**
         * A later side effect for the same action class replaces the earlier one.
         */
        @Suppress("UNCHECKED_CAST")
        fun addSideEffect(sideEffect: TypedSideEffect<*, *>) = apply {
            sideEffects[sideEffect.actionClass()] = sideEffect as TypedSideEffect<Action, *>
        }

        /**
         * Throws if the reducer, initial state or state observable factory was never set.
         */
        @Suppress("UNCHECKED_CAST")
        fun build(): StatefulStore {
            val reduce = checkNotNull(reducer) { "reducer is not set" }
            val state = checkNotNull(initialState) { "initialState is not set" }
            val factory = checkNotNull(stateObservableFactory) { "stateObservableFactory is not set" }
            return StatefulStore(
                factory.create(state) as StateHolder<UiState>,
                { current, action -> reduce(current as S, action as V) },
                sideEffects,
            )
        }
    }
}
