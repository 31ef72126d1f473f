/*
 * Actions for leaving the upload flow: confirm first, navigate back, or exit.
 */
package app.upload

import app.mvi.Action

sealed class ExitEvent : Action {
    data object ShowExitConfirmationDialog : ExitEvent()
    data object NavigateBack : ExitEvent()
    data object Exit : ExitEvent()
}
