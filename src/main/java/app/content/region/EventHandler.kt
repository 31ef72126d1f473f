/*
 * Reacts to one-off dialog events from the channel. A cancel pops the back stack, and a
 * close-with-result sends a navigation result and then pops. A common error goes to the snackbar
 * handler together with the screen name. The context and nav controller come from the composition,
 * and the collector lambda captures them.
 */
package app.content.region

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.ExceptionSnackbarHandler
import app.extensions.navigatePopSafely
import app.store.EventChannel
import content.region.ContentRegionDialogAction
import content.region.ContentRegionDialogAction.CancelAction
import content.region.ContentRegionDialogAction.CloseWithResultAction
import content.region.ContentRegionDialogAction.ShowCommonErrorAction
import ui.navigation.rememberNavController
import ui.navigation.sendNavigationResult

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<ContentRegionDialogAction>,
    snackbarHostState: SnackbarHostState,
    screenName: String
) {
    // Read here because CompositionLocal values can only be read during composition, not inside
    // the collector.
    val context = LocalContext.current
    val navController = rememberNavController()
    eventDispatcher.collectOnUi { uiEvent ->
        when (uiEvent) {
            is CancelAction -> navController.navigatePopSafely()
            is CloseWithResultAction -> {
                navController.sendNavigationResult()
                navController.navigatePopSafely()
            }
            is ShowCommonErrorAction -> ExceptionSnackbarHandler.handleException(snackbarHostState, uiEvent.error, context, screenName)
        }
    }
}
