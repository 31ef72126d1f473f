package tracking

import app.mvi.UiState2
import app.store.ObservableState

/**
 * What the challenge creation flow has chosen so far, kept for its analytics events: whether
 * publishing is switched on (set by the publish store, albera.AlbeRaStore).
 */
class ConfigStore {

    val stateHolder: ObservableState<CreationState> = ObservableState(CreationState())

    /** The creation flow's choices; publishing starts switched off. */
    data class CreationState(val publishEnabled: Boolean = false) : UiState2
}
