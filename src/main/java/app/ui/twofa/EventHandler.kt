package app.ui.twofa

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.ExceptionSnackbarHandler
import app.store.EventChannel
import app.onboarding3.SessionEvents
import app.twofa.contract.TwoFaEvent

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<TwoFaEvent>,
    snackbarHostState: SnackbarHostState,
    sendExternal: (SessionEvents) -> Unit,
    screenName: String,
) {
    val context = LocalContext.current

    // Every event is handled on the UI thread, so snackbars and callbacks may touch UI state.
    eventDispatcher.collectOnUi { event ->
        when (event) {
            is TwoFaEvent.Error -> {
                // Failures stay on this screen as a snackbar and are never forwarded through
                // sendExternal.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.e,
                    context = context,
                    screenName = screenName
                )
            }
            // Disable, confirm and close are only mapped to external events, leaving navigation to
            // the caller.
            // Two-factor is on: the switch asks to turn it off.
            TwoFaEvent.NavigateToSettings -> {
                sendExternal(SessionEvents.TwoFASettingsActionDisable)
            }
            // Turning it on goes through the user's e-mail or phone, or first adds an e-mail.
            TwoFaEvent.EnableThroughEmail, TwoFaEvent.EnableThroughPhone -> {
                sendExternal(SessionEvents.TwoFASettingsActionConfirm)
            }
            TwoFaEvent.AddEmail -> {
                sendExternal(SessionEvents.TwoFASettingsActionClose)
            }
            is TwoFaEvent.OpenWebLink -> {
                sendExternal(SessionEvents.OpenOnboarding(event.url))
            }
        }
    }
}
