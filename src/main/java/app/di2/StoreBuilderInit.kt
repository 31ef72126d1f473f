package app.di2

import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.ui.mappers.ScreenActionHandler
import app.ui.mappers.SearchTabsSideEffect
import app.ui.mappers.StateUpdateSideEffect
import org.koin.core.scope.Scope
import udf.composite.SideEffect

/**
 * Fills a store builder from [scope]: the scope's state and event channel, then the side effects
 * of the store selected by [kind]. Kind 1 is the search screen's store (its tabs, search and
 * navigation side effects, declared next to it in the same scope).
 */
class StoreBuilderInit(
    val scope: Scope,
    val kind: Int,
) : (FlowStore<Action, UiState2, UiEffect>) -> Unit {

    override fun invoke(store: FlowStore<Action, UiState2, UiEffect>) {
        store.state = scope.get(ObservableState::class)
        store.events = scope.get(EventChannel::class)
        val sideEffects = when (kind) {
            1 -> arrayOf<SideEffect<out Action>>(
                scope.get<SearchTabsSideEffect>(),
                scope.get<StateUpdateSideEffect>(),
                scope.get<ScreenActionHandler>(),
            )
            else -> throw IllegalArgumentException("No store setup of kind $kind")
        }
        store.actionQueue.addSideEffects(*sideEffects)
    }
}
