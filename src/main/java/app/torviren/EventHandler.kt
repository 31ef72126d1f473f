/*
 * Reacts to password-screen effects from an event channel: cancelling closes the host activity,
 * advancing finishes it with an authorization result, and a common error goes with the snackbar
 * host and screen name to the shared exception handler.
 */
package app.torviren

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.handleException
import app.extensions.finishWithAuthResult
import app.password.PasswordEffect
import app.store.EventChannel
import app.ui.compose.findActivity
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.material3.SnackbarHostState
import us.calrivo.coreui.AuthProvider

@Composable
internal fun handleEvents(
    eventDispatcher: EventChannel<PasswordEffect>,
    snackbarHostState: SnackbarHostState,
    screenName: String
) {
    val focusManager: FocusManager = LocalFocusManager.current
    val context = LocalContext.current
    // requireNotNull throws IllegalArgumentException when the context has no activity, so this
    // composable needs an activity-backed context.
    val activity = requireNotNull(context.findActivity())

    eventDispatcher.collectOnUi { event ->
        when (event) {
            PasswordEffect.OnCancelAuthorization -> {
                activity.finish()
            }
            PasswordEffect.OnNextScreen -> {
                focusManager.clearFocus(false)
                // Finishing waits 100 ms after focus is cleared, and clearFocus(false) does not
                // force focus off.
                delay(100)
                activity.finishWithAuthResult(AuthProvider.AuthType.AUTHORIZATION)
            }
            is PasswordEffect.CommonError -> {
                focusManager.clearFocus(false)
                handleException(snackbarHostState, event.exception, context, screenName)
            }
        }
    }
}
