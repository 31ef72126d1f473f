package app.ui.twofa

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.ExceptionSnackbarHandler
import app.store.EventChannel
import app.twofa.SessionEvents
import app.twofa.SessionState

@Composable
fun EventHandler(
    eventDispatcher: EventChannel,
    snackbarHostState: SnackbarHostState,
    sendExternal: (SessionEvents) -> Unit,
    screenName: String,
) {
    val context = LocalContext.current

    // Every event is handled on the UI thread, so snackbars and callbacks may touch UI state.
    eventDispatcher.collectOnUi { event ->
        when (event) {
            is SessionState.Failure -> {
                // Failures stay on this screen as a snackbar and are never forwarded through
                // sendExternal.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.exception,
                    context = context,
                    screenName = screenName
                )
            }
            // Disable, confirm and close are only mapped to external events, leaving navigation to
            // the caller.
            SessionState.Disabled -> {
                sendExternal(SessionEvents.TwoFASettingsActionDisable)
            }
            SessionState.Confirmed -> {
                sendExternal(SessionEvents.TwoFASettingsActionConfirm)
            }
            SessionState.Closed -> {
                sendExternal(SessionEvents.TwoFASettingsActionClose)
            }
            is SessionState.OpenUrl -> {
                sendExternal(SessionEvents.TwoFASettingsActionOpenUrl(event.url))
            }
        }
    }
}
