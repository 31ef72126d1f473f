/*
 * Three composable lambdas render Infoblock with sample text in the success, negative and info
 * snackbar types, for use as preview content.
 */
package app.compose.components

import androidx.compose.runtime.Composable
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

object SnackbarPreviews {
    val snackbarSuccessPreview =
        @Composable {
            Infoblock(text = "This is a success message", type = SnackbarType.SUCCESS)
        }

    val snackbarErrorPreview =
        @Composable {
            // The error sample uses the NEGATIVE type.
            Infoblock(text = "This is a error message", type = SnackbarType.NEGATIVE)
        }

    val snackbarInfoPreview =
        @Composable {
            Infoblock(text = "This is a info message", type = SnackbarType.INFO)
        }
}
