/*
 * Collects password results from the event channel and reacts to each one on the UI. A failure
 * clears focus, then goes to the shared snackbar exception handler tagged with the screen name. A
 * success clears focus, waits briefly and hands the hash outward wrapped as a success result.
 * Because delay is a suspending call, the block given to collectOnUi must run in a coroutine.
 */
package app.validation.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import app.errors.ExceptionSnackbarHandler
import app.store.EventChannel
import kotlinx.coroutines.delay
import password.validation2.PasswordHashResult
import password.validation2.PasswordResult

/**
 * Obsługa eventów password.validation wewnątrz Ekranu
 */
@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<PasswordResult>,
    sendExternal: (PasswordHashResult) -> Unit,
    snackbarHostState: SnackbarHostState,
    screenName: String,
) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    eventDispatcher.collectOnUi { e ->
        when (e) {
            is PasswordResult.PasswordException -> {
                focusManager.clearFocus()
                // The context and screen name are passed along so the handler can build and label
                // the snackbar message.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = e.error,
                    context = context,
                    screenName = screenName,
                )
            }

            is PasswordResult.Success -> {
                focusManager.clearFocus()
                // Leaves 100 ms between clearing focus and sending the result out of the screen.
                delay(100)
                sendExternal(
                    PasswordHashResult.Success(e.hash)
                )
            }
        }
    }
}
