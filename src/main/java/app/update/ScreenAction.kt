/*
 * Actions for the update screen: one initializes it with a soft-update flag, the other carries no
 * data.
 */
package app.update

import app.mvi.Action

sealed class ScreenAction : Action {
    data class InitializeScreen(val isSoftUpdate: Boolean) : ScreenAction()

    object DefaultScreenAction : ScreenAction()
}
