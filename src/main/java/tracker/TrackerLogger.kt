package tracker

import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import org.koin.core.scope.Scope
import storage.StorageCleaner
import storage.StorageFileCleaner
import storage.StorageSizeCleaner

/**
 * Sets up a screen store from [scope] (app.auth3.AppDefinitionFactory kind 6 builds it with
 * buildStore); [kind] 1 is the select-preview screen of the SelectPreviewFragment scope.
 */
class TrackerLogger(
    private val scope: Scope,
    private val kind: Int,
) : (FlowStore<Action, UiState2, UiEffect>) -> Unit {

    override fun invoke(store: FlowStore<Action, UiState2, UiEffect>) {
        when (kind) {
            // The scope's state and event channel, with the load, back and save-preview side effects.
            1 -> {
                store.state = scope.get(ObservableState::class)
                store.events = scope.get(EventChannel::class)
                store.actionQueue.addSideEffects(
                    scope.get<StorageCleaner>(),
                    scope.get<StorageFileCleaner>(),
                    scope.get<StorageSizeCleaner>(),
                )
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
