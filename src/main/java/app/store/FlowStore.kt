/*
 * Groups one store's state holder, effect channel and action queue. state must be assigned before
 * it is first read.
 */
package app.store

import udf.composite.SideEffects
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2

class FlowStore<A : Action, S : UiState2, E : UiEffect> {

    lateinit var state: ObservableState<S>
    var events: EventChannel<E> = EventChannel<E>()
    val actionQueue: udf.composite.SideEffects.Builder<A> = SideEffects.Builder()
}
