/*
 * Hosts the menu's Compose content, connecting MenuScreen to the fragment's view-model store and
 * sending its effects to processExternalAction.
 */
package us.calrivo.app.menu

import androidx.compose.runtime.Composable
import us.calrivo.menu.ui.MenuScreen

class MenuContentLambda(
    private val menuFragment: MenuFragment,
) {

    @Composable
    fun Content() {
        MenuScreen(
            store = menuFragment.viewModel.store,
            menuFragment::processExternalAction
        )
    }
}
