/*
 * Holds an error, a title resource id and an optional composable action button.
 */
package app.ui.error

import androidx.compose.runtime.Composable

data class CustomError(
    val error: Throwable?,
    val titleRes: Int,
    val actionButton: @Composable (() -> Unit)?
)
