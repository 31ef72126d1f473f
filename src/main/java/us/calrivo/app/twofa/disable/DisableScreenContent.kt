/*
 * Wires the fragment's two stores and an action handler bound to it into BrateNexScreen.
 */
package us.calrivo.app.twofa.disable

import androidx.compose.runtime.Composable
import us.calrivo.twofa.ui.disable.BrateNexScreen

@Composable
internal fun DisableScreenContent(fragment: BrateNexFragment) {
    BrateNexScreen(
        fragment.viewModel,
        DisableActionHandler(fragment),
        fragment.supportViewModel
    )
}
