/*
 * Supplies the snackbar renderer, which casts each SnackbarData's visuals to SnackbarVisualsCustom
 * and throws ClassCastException for any other visuals type.
 */
package app.snackbar

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

internal object SnackbarComposables {
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
        val snackbarWithNote = snackbarData.visuals as SnackbarVisualsCustom
        AppSnackbar(snackbarWithNote)
    }
}
