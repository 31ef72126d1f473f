package app.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import udf.composite.SideEffects
import app.mvi.Action
import app.mvi.ActionHandler
import app.mvi.UiEffect
import app.mvi.UiState2
import java.util.Collections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.EmptyCoroutineContext

class JetpackStatefulStore<A : Action, S : UiState2, E : UiEffect>(
    val stateObservable: ObservableState<S>,
    val eventDispatcher: EventChannel<E>,
    val sideEffects: SideEffects<A>,
) : ActionHandler<A> {

    /** A store starting from [initialState], with its own event channel and no side effects yet. */
    constructor(initialState: S) : this(ObservableState(initialState), EventChannel(), SideEffects())

    /**
     * Synchronized because callers add actions while coroutines on the dispatcher remove them.
     * Action equality decides which actions count as duplicates.
     */
    val pendingActions: MutableList<A> = Collections.synchronizedList(mutableListOf<A>())
    val lock = Mutex()

    // IO dispatcher limited to one running task at a time
    val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    @Suppress("UNCHECKED_CAST")
    fun getSendAction(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = this.dispatcher
    ): (A) -> Unit {
        // Kind 0 makes the lambda forward actions to this store. The cast narrows its Any?
        // parameter to A.
        return StoreLambda(this, scope, dispatcher, 0) as (A) -> Unit
    }

    /**
     * Composable form for screens: actions are sent from the composition's own coroutine scope.
     */
    @Composable
    fun getSendAction(): (A) -> Unit {
        val scope = rememberCoroutineScope()
        return remember(scope) { getSendAction(scope) }
    }

    override suspend fun handleAction(action: A) {
        try {
            sideEffects.dispatch(action)
        } finally {
            // The action is removed only after dispatch returns, so equal actions sent meanwhile are
            // dropped. One that throws or is cancelled with its scope (a screen that left) is
            // removed too, so the screen shown again sends it afresh.
            pendingActions.remove(action)
        }
    }

    @Composable
    fun collectState(): State<S> {
        val flow = stateObservable.stateFlow
        // Seeded with the current value so the first composition has state before collection
        // starts.
        val lifecycleAwareStateFlow = remember { mutableStateOf(flow.value) }

        // Collection restarts only when the flow instance changes.
        LaunchedEffect(flow, EmptyCoroutineContext) {
            flow.collect {
                lifecycleAwareStateFlow.value = it
            }
        }

        return lifecycleAwareStateFlow
    }

    /**
     * Makes the state holders of StatefulStore stores: a LiveData-backed holder starting at the
     * given state, which their view models observe.
     */
    class Factory : app.mvi.StateHolder.Factory {
        override fun <S : UiState2> create(initialState: S): app.mvi.StateHolder<S> = udfandroid.LiveDataStateObservable(initialState)
    }
}

inline fun <A : Action, S : UiState2, E : UiEffect> buildStore(
    build: FlowStore<A, S, E>.() -> Unit
): JetpackStatefulStore<A, S, E> {
    val builder = FlowStore<A, S, E>()
        .apply(build)
    return JetpackStatefulStore(
        builder.state,
        builder.events,
        builder.actionQueue.registry
    )
}
