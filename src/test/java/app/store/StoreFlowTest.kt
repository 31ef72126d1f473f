/*
 * Builds a store with buildStore over an ObservableState and an EventChannel, registers
 * AddSideEffect and ResetSideEffect on its actionQueue, and sends actions through getSendAction on
 * a Dispatchers.Default scope. Handling runs off the test thread, so results are awaited with
 * first on the event or state flow, each under a five-second timeout. An optional
 * CompletableDeferred gate holds AddSideEffect after it counts a call, so a second equal action
 * can be sent while the first is still pending.
 */
package app.store

import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import udf.composite.SideEffect

/**
 * The store a screen builds with buildStore: actions go to the side effect registered for their
 * class, which updates the observable state and sends one-off effects to the screen.
 */
class StoreFlowTest {

    /**
     * Minimal types implementing the store's marker interfaces UiState2, Action and UiEffect.
     */
    data class CounterState(val count: Int) : UiState2
    data class Add(val amount: Int) : Action
    data object Reset : Action
    data class Reached(val count: Int) : UiEffect

    class AddSideEffect(
        private val state: ObservableState<CounterState>,
        private val events: EventChannel<Reached>,
        private val gate: CompletableDeferred<Unit>? = null,
    ) : SideEffect<Add> {
        /**
         * Incremented before the gate, so it counts calls that started even while they wait.
         */
        var handled = 0
        override suspend fun handle(action: Add) {
            handled++
            gate?.await()
            // The effect reads state.state after the update, so Reached carries the new total:
            // Add(2) then Add(3) gives 2, then 5.
            state.update { it.copy(count = it.count + action.amount) }
            events.handleEffect(Reached(state.state.count))
        }
    }

    class ResetSideEffect(private val state: ObservableState<CounterState>) : SideEffect<Reset> {
        override suspend fun handle(action: Reset) {
            // Replaces the state outright and sends no effect.
            state.state = CounterState(0)
        }
    }

    private fun newStore(gate: CompletableDeferred<Unit>? = null): Triple<JetpackStatefulStore<Action, CounterState, Reached>, AddSideEffect, EventChannel<Reached>> {
        val observable = ObservableState(CounterState(0))
        val events = EventChannel<Reached>()
        val add = AddSideEffect(observable, events, gate)
        // this.events picks the builder's property, because the local val has the same name.
        val store = buildStore<Action, CounterState, Reached> {
            state = observable
            this.events = events
            actionQueue.addSideEffects(add, ResetSideEffect(observable))
        }
        return Triple(store, add, events)
    }

    @Test
    fun sentActionsReachTheirSideEffectsAndUpdateStateAndEvents() = runBlocking {
        val (store, _, events) = newStore()
        // A Default-dispatcher scope, so handling does not depend on the runBlocking thread being
        // free.
        val send = store.getSendAction(CoroutineScope(Dispatchers.Default))

        send(Add(2))
        // Each first() takes the next effect from the channel, so the second call gets Reached(5)
        // and not Reached(2) again.
        assertEquals(Reached(2), withTimeout(5_000) { events.flow.first() })
        send(Add(3))
        assertEquals(Reached(5), withTimeout(5_000) { events.flow.first() })
        assertEquals(CounterState(5), store.stateObservable.stateFlow.value)

        // Each action class has its own side effect.
        send(Reset)
        // Reset emits no effect, so the test waits on the state flow reaching 0 instead.
        withTimeout(5_000) { store.stateObservable.stateFlow.first { it.count == 0 } }
        assertEquals(0, store.stateObservable.getState().count)
    }

    @Test
    fun anEqualActionIsDroppedWhileTheFirstIsStillPending() = runBlocking {
        val gate = CompletableDeferred<Unit>()
        val (store, add, events) = newStore(gate)
        val send = store.getSendAction(CoroutineScope(Dispatchers.Default))

        // Add(1) equals Add(1) as a data class; the second is dropped because the first is held at
        // the gate.
        send(Add(1))
        send(Add(1))
        gate.complete(Unit)
        assertEquals(Reached(1), withTimeout(5_000) { events.flow.first() })
        // Polls until the queue has no pending actions, so handled is final before the test checks
        // that it is 1.
        withTimeout(5_000) { while (store.pendingActions.isNotEmpty()) Thread.sleep(10) }
        assertEquals(1, add.handled)

        // Once handled, the same action may be sent again.
        send(Add(1))
        assertEquals(Reached(2), withTimeout(5_000) { events.flow.first() })
        assertEquals(2, add.handled)
    }

    @Test
    fun effectsSentBeforeAnyoneCollectsWaitAndArriveInOrder() = runBlocking {
        // No collector exists yet; effects from both handleEffect and dispatch wait, and take(3)
        // later gets them in send order.
        val events = EventChannel<Reached>()
        events.handleEffect(Reached(1))
        events.dispatch(Reached(2))
        events.handleEffect(Reached(3))

        assertEquals(
            listOf(Reached(1), Reached(2), Reached(3)),
            withTimeout(5_000) { events.flow.take(3).toList() },
        )
    }
}
