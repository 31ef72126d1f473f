package screen

import app.mvi.UiState

/**
 * A screen's state that also names the screen, for tracking.
 */
interface ScreenState : UiState {
    val screenName: String
}
