/*
 * Collects one-shot BrateNexEffect values from the store's channel and turns each into a UI side
 * effect. Dismiss shows a negative snackbar, Retry sends Confirm outward after a short pause, and
 * ShowCommonError goes to the shared exception handler. Every branch clears focus first.
 */
package app.twofa.disable2

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import app.errors.handleException
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import kotlinx.coroutines.delay
import bratenex.BrateNexAction
import bratenex.BrateNexEffect
import androidx.compose.material3.SnackbarHostState
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<BrateNexEffect>,
    sendExternal: (BrateNexAction) -> Unit,
    snackbarHostState: SnackbarHostState,
    screenName: String,
) {
    val focusManager = LocalFocusManager.current
    // Resolved during composition because stringResource is composable and cannot run inside the
    // suspending collector.
    val dismissalMessage = stringResource(R.string.twofa_disable_dialog_dismissal)
    val context = LocalContext.current
    eventDispatcher.collectOnUi { effect ->
        when (effect) {
            BrateNexEffect.Dismiss -> {
                focusManager.clearFocus(false)
                snackbarHostState.showSnackbarMessage(
                    message = dismissalMessage,
                    type = SnackbarType.NEGATIVE
                )
            }

            BrateNexEffect.Retry -> {
                focusManager.clearFocus(false)
                // Confirm goes out 100 ms after focus is cleared, not at once.
                delay(100L)
                sendExternal.invoke(BrateNexAction.Confirm)
            }

            is BrateNexEffect.ShowCommonError -> {
                focusManager.clearFocus(false)
                // Passes screenName and context along so the shared handler can tag the error and
                // show its message in this screen's snackbar host.
                handleException(
                    snackbarHostState,
                    effect.e,
                    context,
                    screenName
                )
            }
        }

    }
}
