/*
 * Sealed ViewState type that carries a new soft-update flag, which ScreenReducer applies to
 * ForceUpdateState.
 */
package app.update

import app.mvi.ViewState

sealed class UpdateModeAction : ViewState {
    data class SetUpdateMode(val isSoftUpdate: Boolean) : UpdateModeAction()
}
