package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import titlebar.BaseTitleBar

/**
 * Makes the [UiState] of a title bar, as a lazy initializer: it starts at the tool on top of the menu
 * and is registered with the editor's state handler, so it follows the tools that open and close.
 */
class UiStateProvider(private val owner: BaseTitleBar) : () -> UiState {
    override fun invoke(): UiState {
        val stateHandler: StateHandler = owner.stateHandler
        val uiState = UiState()
        uiState.toolId = stateHandler[UiStateMenu::class].q().id
        stateHandler.k(uiState)
        return uiState
    }
}
