package app.snackbar

import androidx.compose.material3.SnackbarHostState
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Shows [message] in this host with the look of [type]; suspends until the snackbar is dismissed.
 */
suspend fun SnackbarHostState.showSnackbarMessage(message: String, type: SnackbarType) {
    showSnackbar(SnackbarVisualsCustom(message, snackbarType = type))
}

/** Call form with the host as the first argument: shows [message] in [snackbarHostState]. */
@JvmName("showSnackbarMessageIn")
suspend fun showSnackbarMessage(snackbarHostState: SnackbarHostState, message: String, type: SnackbarType) =
    snackbarHostState.showSnackbarMessage(message, type)
