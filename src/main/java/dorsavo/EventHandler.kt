/*
 * Turns each PinErrorEvent received from the channel into a UI effect. CommonError goes to the
 * shared exception handler and ErrorRetry shows a negative snackbar. ErrorDismissed,
 * ErrorNavigateBack and ErrorSkipped are each translated into a PinSettingsEvent sent through
 * sendExternal. The snackbar text and the context are read during composition, so the collector
 * lambda only works with values already in hand.
 */
package dorsavo

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.errors.handleException
import us.calrivo.R
import app.pin.PinErrorEvent
import app.pin.PinSettingsEvent
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<PinErrorEvent>,
    sendExternal: (PinSettingsEvent) -> Unit,
    snackbarHostState: SnackbarHostState,
    screenName: String
) {
    // This is resolved once per composition through stringResource, and the ErrorRetry branch
    // reuses it instead of looking it up for each event.
    val failAuthDifferentMessage: String = stringResource(id = R.string.fail_auth_different)
    val context: Context = LocalContext.current
    eventDispatcher.collectOnUi { event ->
        when (event) {
            is PinErrorEvent.CommonError -> {
                // The screen name goes along with the error so handleException can tie its output
                // to this screen.
                handleException(
                    snackbarHostState,
                    event.error,
                    context,
                    screenName
                )
            }

            // A dismissed error closes the settings flow instead of keeping the user on this
            // screen.
            PinErrorEvent.ErrorDismissed -> {
                sendExternal(PinSettingsEvent.SettingsClosed)
            }

            is PinErrorEvent.ErrorNavigateBack -> {
                // Sent once a new PIN was set up: the settings are told it was created, while
                // ErrorSkipped (edit mode) tells them it was changed.
                sendExternal(PinSettingsEvent.OpenSettings(editMode = false))
            }

            is PinErrorEvent.ErrorSkipped -> {
                sendExternal(PinSettingsEvent.OpenSettings(editMode = true))
            }

            // A retry shows only the fail_auth_different message in a negative snackbar and sends
            // no navigation event, so the user stays on the current screen to enter the code
            // again.
            PinErrorEvent.ErrorRetry -> {
                showSnackbarMessage(
                    snackbarHostState,
                    failAuthDifferentMessage,
                    SnackbarType.NEGATIVE
                )
            }
        }
    }
}
