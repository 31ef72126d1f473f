/*
 * Immutable UI state for the update screen; ScreenReducer replaces it through copy with a new
 * soft-update flag.
 */
package app.update

import eventing.BaseUIState

data class ForceUpdateState(
    val bannerId: Int,
    val isSoftUpdate: Boolean,
    val screenName: String,
    val debugMenuEnabled: Boolean,
) : BaseUIState
