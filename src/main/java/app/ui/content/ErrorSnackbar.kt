/*
 * Shows a negative snackbar whose retry action calls the given callback. A
 * CommonException.NetworkException gets the network-error text, and every other throwable gets the
 * server-error text.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import app.snackbar.AppSnackbar
import app.snackbar.SnackbarActionData
import app.snackbar.SnackbarVisualsCustom
import resources.StringResources
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.R
import us.calrivo.entity.exceptions.CommonException

@Composable
fun showErrorSnackbar(retry: () -> Unit, error: Throwable) {
    AppSnackbar(
        snackbarVisuals = SnackbarVisualsCustom(
            message = StringResources.getString(
                resourceId = if (error is CommonException.NetworkException) R.string.network_error else R.string.server_error
            ),
            snackbarType = SnackbarType.NEGATIVE,
            actionData = SnackbarActionData(action = retry)
        )
    )
}
